/*
 * Provides the account-and-password login screen. login trims both fields, rejects empty input,
 * shows a progress alert and calls UserTask.login. On success it stores the user's profile fields
 * in preferences and finishes with result 101 and no data. Registration opens with request code
 * 502, and a 101 result from it is passed on to this screen's caller along with its data.
 * Forgot-password opens without waiting for a result.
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

public class LoginAccountActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etPass;
    private TextView tvBack;
    private Button btnLogin;
    private TextView tvLostPass;
    private TextView tvReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        initHToolBar("登录护考课堂");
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
            }
        });
        tvReg = (TextView) findViewById(R.id.tv_account_reg);
        tvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 502 lets onActivityResult recognise the registration result.
                startActivityForResult(new Intent(LoginAccountActivity.this, RegActivity.class), 502);
            }
        });

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvLostPass = (TextView) findViewById(R.id.tv_lost_pass);
        tvLostPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginAccountActivity.this, LostPassActivity.class));
            }
        });
    }

    private void login() {
        // Trimming makes input of only spaces count as empty, so it gets the toast instead of a
        // request.
        String userName = etPhone.getText().toString().trim();
        String userPass = etPass.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPass)) {
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_LONG).show();
        } else {
            // The alert is shown before the request, and both callbacks hide it.
            showAlert(this, "正在登录");
            UserTask.login(userName, userPass, new HttpCallBack.CommonCallback<User>() {
                @Override
                public boolean onError(ErrorStatus status) {
                    hidenAlert();
                    // On failure the screen stays open with the user's input.
                    return false;
                }

                @Override
                public void onSuccessData(User result) {
                    hidenAlert();
                    ToastUtils.longMsg(LoginAccountActivity.this, "登录成功");
                    // These keys are the same ones that HomeActivity's logout receiver clears.
                    SharePreUtils.setName(LoginAccountActivity.this, result.getName());
                    SharePreUtils.setNickName(LoginAccountActivity.this, result.getNick_name());
                    SharePreUtils.setMobile(LoginAccountActivity.this, result.getMobile());
                    SharePreUtils.setEmail(LoginAccountActivity.this, result.getEmail());
                    SharePreUtils.setUserHead(LoginAccountActivity.this, result.getHead_img());
                    SharePreUtils.setAccessToken(LoginAccountActivity.this, result.getAccess_token());
                    // The session key stores the user id.
                    SharePreUtils.setSessionKey(LoginAccountActivity.this, result.getId());
                    // has_classes becomes the has-buy flag. HomeActivity shows the purchased
                    // fragment only when this value is "1".
                    SharePreUtils.setHasBuy(LoginAccountActivity.this, result.getHas_classes());
                    SharePreUtils.setMoney(LoginAccountActivity.this, result.getMoney());

                    // Result 101 goes to whoever started this screen for a result.
                    setResult(101);
                    finish();

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration that ends in 101 counts as a login. Its data goes to the caller under the
        // same code a direct login uses.
        if (requestCode == 502 && resultCode == 101) {
            setResult(101, data);
            finish();
        }
    }
}
