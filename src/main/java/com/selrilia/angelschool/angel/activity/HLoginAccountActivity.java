/*
 * Signs a user in with a phone number and password, saves the returned profile and token through
 * SharePreUtils, and reports result code 101 to the screen that started it before closing. Guest
 * viewing returns the same 101 without signing in. A registration started from here that ends with
 * 101 is passed back with its data, so the caller gets the same code from all three exits.
 * Password recovery opens as a plain screen with no result.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.umeng.analytics.dplus.UMADplus;

/**
 * 账号登录界面
 */
public class HLoginAccountActivity extends BaseActivity{
    private EditText etPhone,etPass;//手机号 密码
    private Button btnLogin;//登录

    private TextView tvReg,tvLostPass,tvLook;//快速注册 忘记密码 游客查看


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_login_account);
        initHToolBar("登录");
        initView();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPass = (EditText) findViewById(R.id.et_pass);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
                // The analytics event is recorded on every tap, including taps that fail the
                // empty-field check.
                UMADplus.track(HLoginAccountActivity.this, "login");
            }
        });
        tvReg = (TextView) findViewById(R.id.tv_account_reg);
        tvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 502 is matched in onActivityResult to pass a completed registration
                // on to this screen's caller.
                startActivityForResult(new Intent(HLoginAccountActivity.this,HRegActivity.class),502);
            }
        });
        tvLostPass = (TextView) findViewById(R.id.tv_lost_pass);
        tvLostPass .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HLoginAccountActivity.this,HLostPassActivity.class));
            }
        });
        tvLook = (TextView) findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests leave with the same 101 as a real login, so the code alone does not tell
                // the caller which one happened.
                setResult(101);
                finish();
            }
        });
    }

    private void login() {
        final String userName = etPhone.getText().toString().trim();
        String userPass = etPass.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPass)) {
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_LONG).show();
        } else {

            showAlert(this, "正在登录");
            UserTask.login(userName, userPass, new HttpCallBack.CommonCallback<User>() {
                @Override
                public void onSuccessData(User result) {
                    hidenAlert();
                    ToastUtils.longMsg(HLoginAccountActivity.this, "登录成功");
                    // Every profile field is written before setResult, so the caller already finds
                    // the stored session when it handles the 101.
                    SharePreUtils.setName(HLoginAccountActivity.this, result.getName());
                    SharePreUtils.setNickName(HLoginAccountActivity.this, result.getNick_name());
                    SharePreUtils.setMobile(HLoginAccountActivity.this, result.getMobile());
                    SharePreUtils.setEmail(HLoginAccountActivity.this, result.getEmail());
                    SharePreUtils.setUserHead(HLoginAccountActivity.this, result.getHead_img());
                    SharePreUtils.setAccessToken(HLoginAccountActivity.this, result.getAccess_token());//accessToken本地保存
                    // The user id is what gets stored as the session key.
                    SharePreUtils.setSessionKey(HLoginAccountActivity.this, result.getId());
                    SharePreUtils.setHasBuy(HLoginAccountActivity.this, result.getHas_classes());
                    SharePreUtils.setMoney(HLoginAccountActivity.this, result.getMoney());
                    setResult(101);
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // Only the progress alert is closed; the fields keep their text for another
                    // try.
                    hidenAlert();
                    return false;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from registration, or none, leaves this screen open.
        if (requestCode == 502 && resultCode == 101) {
            setResult(101, data);
            finish();
        }
    }
}
