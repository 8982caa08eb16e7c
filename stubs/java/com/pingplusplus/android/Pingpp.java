// Stand-in for the Ping++ payment SDK: hands the charge to PaymentActivity, which always answers unpaid (no payment service here).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    /** Request code the payment result comes back with; no other screen of the app uses it. */
    public static final int REQUEST_CODE_PAYMENT = 0x3F1;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
