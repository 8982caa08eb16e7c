package com.selrilia.angelschool.angel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;

public class HRegActivity extends BaseActivity {

    private EditText etPhone ;
    private EditText etCode ;
    private EditText etName ;
    private EditText etPass ;
    private Button btnCode ;
    private Button btnSubmit ;
    /**
     * Countdown in seconds for the code button. It goes back to 60 when the countdown finishes.
     */
    private int time = 60 ;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    btnCode.setText("重新获取("+time+")");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    // Each tick schedules the next setTime one second later. The chain stops only
                    // when setTime sends what=2 at zero.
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

    /**
     * Decrements before displaying, so the first value shown is 59. The button is re-enabled one
     * second after 0 is shown.
     */
    private void setTime() {

        if (time>0){
            time--;
            handler.sendEmptyMessage(1);
        }else {
            time = 60 ;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_reg);
        initHToolBar("注册慧生医学");
        initView();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etName = (EditText) findViewById(R.id.et_name);
        etPass = (EditText) findViewById(R.id.et_pass);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    Toast.makeText(HRegActivity.this,"手机不能为空",Toast.LENGTH_LONG).show();
                }else {
                    // Passes false here, where the forgotten-password screen passes true. A code
                    // is requested only if this check succeeds; the button is disabled while the
                    // check runs and enabled again if it fails.
                    btnCode.setEnabled(false);
                    UserTask.checkMobile(etPhone.getText().toString().trim(), false, new HttpCallBack.CommonCallback() {
                        @Override
                        public void onSuccessData(Object result) {
                            btnCode.setText("获取中...");
                            btnCode.setTextColor(Color.WHITE);
                            // Disabled before requesting, so repeated taps cannot start parallel
                            // countdown chains.
                            btnCode.setEnabled(false);
                            UserTask.getCode(etPhone.getText().toString().trim(),new HttpCallBack.CommonCallback<String>() {
                                @Override
                                public void onSuccessData(String result) {
                                    // The countdown starts one second after the code request
                                    // succeeds, not one second after the tap.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setTime();
                                        }
                                    },1000);
                                    Toast.makeText(HRegActivity.this,result, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public boolean onError(ErrorStatus status) {

                                    // On failure the button is restored immediately and no
                                    // countdown runs.
                                    btnCode.setEnabled(true);
                                    btnCode.setText("获取验证码");
                                    btnCode.setTextColor(Color.WHITE);
                                    return false;
                                }
                            });
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            btnCode.setEnabled(true);
                            return false;
                        }
                    });
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reg();
            }
        });
    }

    private void reg() {

        String userName = etPhone.getText().toString().trim() ;
        String code = etCode.getText().toString().trim() ;
        String nickName = etName.getText().toString().trim() ;
        String pass = etPass.getText().toString().trim() ;

        // All four fields are required. One shared message is shown without saying which field is
        // empty, and nothing is sent.
        if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(code)
                ||TextUtils.isEmpty(nickName)||TextUtils.isEmpty(pass)){
            Toast.makeText(this,"必填项不能为空",Toast.LENGTH_LONG).show();
        }else {

            showAlert(this,"正在注册");
            UserTask.reg(userName, code, nickName, pass, new HttpCallBack.CommonCallback<String>() {
                @Override
                public void onSuccessData(String result) {
                    // The progress dialog is hidden on both outcomes. Login starts only after
                    // registration succeeds.
                    hidenAlert();
                    ToastUtils.shotMsg(HRegActivity.this,"注册成功");
                    autoLogin();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    hidenAlert();
                    return false;
                }
            });
        }
    }

    /**
     * 注册成功后自动登录
     */
    private void autoLogin() {

        // Phone and password are read from the fields again rather than passed in from reg(). If a
        // field is empty now, login is skipped with a toast and the screen stays open.
        String userName = etPhone.getText().toString().trim();
        String userPass = etPass.getText().toString().trim();

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPass)) {
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_LONG).show();
        } else {
            showAlert(this, "正在登录");
            UserTask.login(userName, userPass, new HttpCallBack.CommonCallback<User>() {
                @Override
                public void onSuccessData(User result) {

                    hidenAlert();
                    ToastUtils.longMsg(HRegActivity.this, "登录成功");

                    /**
                     * 保存用户信息到Share
                     */
                    SharePreUtils.setName(HRegActivity.this, result.getName());
                    SharePreUtils.setNickName(HRegActivity.this, result.getNick_name());
                    SharePreUtils.setMobile(HRegActivity.this, result.getMobile());
                    SharePreUtils.setEmail(HRegActivity.this, result.getEmail());
                    SharePreUtils.setUserHead(HRegActivity.this, result.getHead_img());
                    SharePreUtils.setAccessToken(HRegActivity.this, result.getAccess_token());
                    // The session key saved here is the user's id.
                    SharePreUtils.setSessionKey(HRegActivity.this, result.getId());
                    SharePreUtils.setHasBuy(HRegActivity.this, result.getHas_classes());
                    SharePreUtils.setMoney(HRegActivity.this, result.getMoney());

                    // Result code 101 is set only when registration and login both succeed. A
                    // failed login leaves the result unset and the screen open.
                    setResult(101);
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    hidenAlert();
                    return false;
                }
            });
        }
    }
}
