/*
 * Plays one audio file. The caller passes its URL as an intent extra, and the screen wraps an
 * AudioPlayFragment that receives the URL with isShowDown set to false.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.fragment.AudioPlayFragment;

/**
 * 说明:音频播放页面
 */
public class AudioPlayActivity extends BaseActivity {

    private String url;

    public static void startActivity(Context context,String url){
        Intent intent = new Intent(context, AudioPlayActivity.class);
        intent.putExtra("url", url);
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
        bundle.putString("url", url);
        bundle.putBoolean("isShowDown", false);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the fragment it already holds, and adding another would stack a second player
        // in fl_content.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.fl_content,fragment).commit();
        }
    }

}
