/*
 * Settings screen with a "系统设置" toolbar whose rows each respond to a tap. The update row hands off
 * to BaiyyyUpdateAgent.checkUpdateIgnore. The password, nickname, feedback and about rows each
 * start their own activity on top of this one, which stays open beneath.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.update.BaiyyyUpdateAgent;

public class SystemSettingActivity extends BaseActivity {

    private RelativeLayout update;

    private RelativeLayout feedback;

    private RelativeLayout about;
    private RelativeLayout modifyPass;
    private RelativeLayout modifyNickName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        initHToolBar("系统设置");
        initView();
    }

    /**
     * Looks up each row in the layout set by onCreate, so it must run after setContentView; an id
     * missing from that layout would make findViewById return null and the following
     * setOnClickListener call throw.
     */
    private void initView() {
        update = (RelativeLayout)findViewById(R.id.updateLayout);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs with this activity as its context; what it shows or downloads is
                // decided inside BaiyyyUpdateAgent.
                BaiyyyUpdateAgent.checkUpdateIgnore(SystemSettingActivity.this);
            }
        });

        modifyPass = (RelativeLayout) findViewById(R.id.modify_password);
        modifyPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish() follows any of these launches, so pressing back on the opened screen
                // returns here.
                startActivity(new Intent(SystemSettingActivity.this,ModifyPasswordActivity.class));
            }
        });

        modifyNickName = (RelativeLayout) findViewById(R.id.modify_nickName);
        modifyNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemSettingActivity.this,ModifyNickNameActivity.class));
            }
        });

        feedback = (RelativeLayout)findViewById(R.id.feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemSettingActivity.this,FeedBackActivity.class));
            }
        });

        about = (RelativeLayout)findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SystemSettingActivity.this,AboutActivity.class));
            }
        });

    }


}
