/*
 * Settings screen with three entries: password change opens ModifyPasswordActivity, account change
 * opens AlterPhoneNumberActivity, and logout calls UserTask.logout. When the server confirms
 * logout, the stored user profile and tokens are blanked, result code 301 is set and the screen
 * closes. On failure only the progress alert is removed and nothing stored locally changes.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.view.user.AlterPhoneNumberActivity;

/**
 * 我的设置
 */
public class MySettingActivity extends BaseActivity {

    private Button btnLogout;
    /**
     * The two rows act as buttons leading to the password and phone-number screens.
     */
    private RelativeLayout rlPass, rlAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initHToolBar("我的设置");
        initView();
    }

    private void initView() {
        btnLogout = (Button) findViewById(R.id.btn_logout);
        rlPass = (RelativeLayout) findViewById(R.id.rl_alter_paass);
        rlAccount = (RelativeLayout) findViewById(R.id.rl_alter_account);

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        rlPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MySettingActivity.this, ModifyPasswordActivity.class));
            }
        });

        rlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MySettingActivity.this, AlterPhoneNumberActivity.class));
            }
        });
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The alert is hidden in both callbacks, so it lasts as long as the request.
        showAlert(this, "退出登录");
        UserTask.logout(new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object o) {
                hidenAlert();
                // Each stored field is overwritten with an empty string rather than removed, and
                // the app item value is reset to 0, so later reads see blank values.
                SharePreUtils.setName(MySettingActivity.this, "");
                SharePreUtils.setNickName(MySettingActivity.this, "");
                SharePreUtils.setMobile(MySettingActivity.this, "");
                SharePreUtils.setEmail(MySettingActivity.this, "");
                SharePreUtils.setUserHead(MySettingActivity.this, "");
                SharePreUtils.setAccessToken(MySettingActivity.this, "");
                SharePreUtils.setSessionKey(MySettingActivity.this, "");
                SharePreUtils.setHasBuy(MySettingActivity.this, "");
                SharePreUtils.setMoney(MySettingActivity.this, "");
                SharePreUtils.setAppItem(MySettingActivity.this, 0);
                // The result is set before finish so that a caller which started this screen for a
                // result receives code 301.
                setResult(301);
                finish();
                Toast.makeText(MySettingActivity.this, "退出成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // Local user data is kept when logout fails, so the user stays signed in on this
                // device.
                hidenAlert();

                return false;
            }
        });
    }
}
