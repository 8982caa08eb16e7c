/*
 * Logs a user in with a phone number and an SMS code, or hands off to the account-login screen.
 * Requesting a code first checks the number with UserTask.checkMobile, then calls
 * UserTask.getCode. On success it starts a one-second countdown, in which setTime and the handler
 * share the time field and keep btnCode disabled until the count runs out. Logging in calls
 * UserTask.loginCode, stores the returned user fields through SharePreUtils, and finishes with
 * result 102, the same result sent when the account-login screen reports success.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * ================================================
 * 验证码登录
 * <p/>
 * ================================================
 */
public class LoginCodeActivity extends BaseActivity {
    private TextView tvLogin;
    private EditText etCode,etPhone;
    private Button btnCode,btnLogin;
    /**
     * Seconds left in the resend countdown; setTime counts it down to 0 and then puts it back to
     * 60 so the next request starts fresh.
     */
    private int time=60;

    /**
     * One countdown step: while time is above 0 it is decremented and message 1 shows the new
     * value; at 0 it is reset and message 2 restores the button. Starting from 60, the button
     * shows 59 down to 0, and the 61st step re-enables it.
     */
    private void setTime(){
        if(time>0){
            time--;
            handler.sendEmptyMessage(1);
        }else {
            time=60;
            handler.sendEmptyMessage(2);
        }
    }
    /**
     * Runs on the main thread, so it can change the button. Case 1 schedules the next setTime a
     * second later, which keeps the loop going until setTime sends 2 instead.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    btnCode.setText("重新获取("+time+")");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTime();
                        }
                    },1000);
                    break;
                case 2:
                    btnCode.setText("获取验证码");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    btnCode.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        initHToolBar("登录护考课堂");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown steps so no delayed setTime touches the button after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        tvLogin = (TextView) findViewById(R.id.tv_account_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginCodeActivity.this, LoginAccountActivity.class);
                // Request code 502 is matched in onActivityResult.
                startActivityForResult(intent, 502);
            }
        });
        etCode=(EditText) findViewById(R.id.et_code);
        etPhone=(EditText) findViewById(R.id.et_phone);
        btnCode=(Button) findViewById(R.id.btn_code);
        btnLogin=(Button) findViewById(R.id.btn_login);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginCode();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101 result from the account-login screen counts as a login there. This screen
        // then passes the same data on with 102 and closes, so the caller sees one result code
        // whichever way the user logged in.
        if (requestCode == 502) {
            if (resultCode == 101) {
                setResult(102, data);
                finish();
            }
        }
    }

    private void getCode(){
        if(TextUtils.isEmpty(etPhone.getText().toString().trim())){
            Toast.makeText(LoginCodeActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        }else {
            UserTask.checkMobile(etPhone.getText().toString().trim(), true, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    // Guards against a second check returning after a first one already disabled
                    // the button, for example from two quick taps, so only one code request and
                    // one countdown run.
                    if(!btnCode.isEnabled()){
                        return;
                    }
                    btnCode.setEnabled(false);
                    btnCode.setText("获取中...");
                    btnCode.setTextColor(0xffffffff);
                    // The number is read again from the field here, so an edit made while the
                    // check was pending is the number that receives the code.
                    UserTask.getCode(etPhone.getText().toString().trim(), new HttpCallBack.CommonCallback<String>() {
                        @Override
                        public void onSuccessData(String result) {
                            Toast.makeText(LoginCodeActivity.this, result, Toast.LENGTH_LONG).show();
                            // The first countdown step comes a second after the send succeeds;
                            // from then on the handler keeps rescheduling.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setTime();
                                }
                            },1000);
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            // A failed send puts the button straight back to its idle state, with
                            // no countdown.
                            btnCode.setEnabled(true);
                            btnCode.setText("获取验证码");
                            btnCode.setTextColor(0xffffffff);
                            return false;
                        }
                    });
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // The button was not disabled before the check, so there is nothing to restore
                    // when it fails.
                    return false;
                }
            });
        }
    }

    private void loginCode(){
        // Both fields must be non-blank after trimming; otherwise no request is made and a toast
        // is shown instead.
        if(!TextUtils.isEmpty(etPhone.getText().toString().trim())&&!TextUtils.isEmpty(etCode.getText().toString().trim())){
            showAlert(LoginCodeActivity.this, "正在登录");
            UserTask.loginCode(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), new HttpCallBack.CommonCallback<User>() {
                @Override
                public void onSuccessData(User result) {
                    hidenAlert();
                    ToastUtils.longMsg(LoginCodeActivity.this,"登录成功");
                    //登录成功后需要保存的数据
                    SharePreUtils.setName(LoginCodeActivity.this, result.getName());
                    SharePreUtils.setNickName(LoginCodeActivity.this, result.getNick_name());
                    SharePreUtils.setMobile(LoginCodeActivity.this, result.getMobile());
                    SharePreUtils.setEmail(LoginCodeActivity.this, result.getEmail());
                    SharePreUtils.setUserHead(LoginCodeActivity.this, result.getHead_img());
                    SharePreUtils.setAccessToken(LoginCodeActivity.this, result.getAccess_token());
                    // The user id is stored as the session key.
                    SharePreUtils.setSessionKey(LoginCodeActivity.this, result.getId());
                    SharePreUtils.setHasBuy(LoginCodeActivity.this, result.getHas_classes());
                    SharePreUtils.setMoney(LoginCodeActivity.this, result.getMoney());
                    setResult(102);
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // Only the progress dialog is closed, so the screen stays open with its input
                    // for a retry.
                    hidenAlert();
                    return false;
                }
            });
        }else {
            Toast.makeText(LoginCodeActivity.this, "账号或验证码不能为空", Toast.LENGTH_LONG).show();
        }
    }
}
