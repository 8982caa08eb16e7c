// Stand-in for the Umeng push SDK's notification-click screen: hands the launching intent to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push message arrives as the intent that opened this screen.
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
