/*
 * Start screen with three tiles and an About link. Tapping the nurse tile opens HomeActivity and
 * records item 1 in shared preferences. It uses setAppItem when a user is logged in and
 * setYoukeItem otherwise. Back presses go through a two-second double-press check before the
 * screen closes.
 */
package com.selrilia.angelschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.utils.ClientUtil;
import com.selrilia.angelschool.utils.SharePreUtils;

public class HMainActivity extends BaseActivity {
    private TextView baseTitle, heightTitle, baseInfo, heightInfo;
    private LinearLayout llDoctorHeight, llDoctorBase, llDoctorNurse;
    private TextView tvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_select);
        heightTitle = (TextView) findViewById(R.id.tv_height_title);
        heightInfo = (TextView) findViewById(R.id.tv_height_info);
        heightLine = findViewById(R.id.v_height_line);
        baseTitle = (TextView) findViewById(R.id.tv_base_title);
        baseInfo = (TextView) findViewById(R.id.tv_base_info);
        baseLine = findViewById(R.id.v_base_line);
        llDoctorHeight = (LinearLayout) findViewById(R.id.ll_doctor_hight);
        llDoctorBase = (LinearLayout) findViewById(R.id.ll_doctor_base);
        llDoctorNurse = (LinearLayout) findViewById(R.id.ll_nurse);
        llDoctorHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llDoctorBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llDoctorNurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HMainActivity.this, HomeActivity.class));
                // Login state is read at the moment of the tap, and only one of the two setters
                // runs per tap.
                if (ClientUtil.isUserLogin()) {
                    SharePreUtils.setAppItem(HMainActivity.this, 1);
                } else {
                    SharePreUtils.setYoukeItem(HMainActivity.this, 1);
                }
            }
        });
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HMainActivity.this, HAboutActivity.class));
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint. A value of 0 means no press yet.
     */
    private long lastBackPressDate;
    private View heightLine;
    private View baseLine;

    @Override
    public void onBackPressed() {
        // A press closes the screen only within 2000 ms of the previous hint. For example, with a
        // hint at 0 ms, a press at 1500 ms closes the screen. A press at 2500 ms instead shows the
        // hint again and restarts the window from 2500 ms.
        if (lastBackPressDate == 0) {
            lastBackPressDate = System.currentTimeMillis();
            Toast.makeText(this, "再次点击退出", Toast.LENGTH_LONG).show();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressDate > 2000) {
                Toast.makeText(this, "再次点击退出", Toast.LENGTH_LONG).show();
                lastBackPressDate = currentTimeMillis;
            } else {
                super.onBackPressed();
            }
        }
    }
}
