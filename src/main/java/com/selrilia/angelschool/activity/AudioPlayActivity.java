/*
 * Hosts an AudioPlayFragment that plays the audio at the URL passed to startActivity. The URL
 * travels in the intent extra "url" and is copied into the fragment's arguments, together with
 * isShowDown set to false.
 */
package com.selrilia.angelschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.fragment.AudioPlayFragment;

public class AudioPlayActivity extends BaseActivity {

    private String url;

    public static void startActivity(Context context,String url){
        Intent intent =new Intent(context,AudioPlayActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        initHToolBar("音频播放");
        url = getIntent().getStringExtra("url");
        AudioPlayFragment fragment = new AudioPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putBoolean("isShowDown",false);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier fragment, and adding another would put a second one into
        // fl_content.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.fl_content,fragment).commit();
        }
    }
}
