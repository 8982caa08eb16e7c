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
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.ToastUtils;

public class HLostPassActivity extends BaseActivity {

    private EditText etMobile ;
    private EditText etCode ;
    private EditText etNewPass ;
    private Button submit ;
    private Button btnCode ;
    /**
     * Countdown in seconds shown on the code button. setTime puts it back to 60 when it reaches 0,
     * so the next request starts a full countdown.
     */
    private int time = 60 ;

    /**
     * Handles countdown ticks on the main thread. what=1 shows the remaining seconds and schedules
     * the next tick. what=2 ends the countdown and re-enables the button.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    btnCode.setText("重新获取("+time+")");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    // Each tick schedules the next setTime one second later. The chain only stops
                    // when setTime sends what=2 or onDestroy removes the handler's callbacks.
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
     * Runs once per second. Example: starting at 60, the label reads 59 one second after the code
     * arrives and 0 at sixty seconds. One second after that, the button is reset and enabled
     * again.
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
        setContentView(R.layout.activity_h_lost_pass);
        initHToolBar("忘记密码");
        etMobile = (EditText) findViewById(R.id.mobile);
        etCode = (EditText) findViewById(R.id.et_code);
        etNewPass = (EditText) findViewById(R.id.et_newpass);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPass();
            }
        });
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        /**
         * 验证手机不能为空
         */
        if(TextUtils.isEmpty(etMobile.getText().toString().trim())){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_LONG).show();
        }else {
            // A code is requested only after the mobile check succeeds. If the check fails, the
            // button is enabled again.
            btnCode.setEnabled(false);
            UserTask.checkMobile(etMobile.getText().toString().trim(), true, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {

                    // Disabled before the request, so repeated taps cannot start a second request
                    // or a second countdown chain.
                    btnCode.setEnabled(false);
                    btnCode.setText("获取中...");
                    btnCode.setTextColor(Color.WHITE);

                    UserTask.getCode(etMobile.getText().toString().trim(),new HttpCallBack.CommonCallback<String>() {
                        @Override
                        public void onSuccessData(String result) {
                            Toast.makeText(HLostPassActivity.this,result,Toast.LENGTH_LONG).show();
                            // The first tick comes one second after the server replies, not one
                            // second after the tap.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setTime();
                                }
                            },1000);
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {

                            // On failure the button is restored at once and no countdown starts.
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

    /**
     * 重置密码
     */
    private void resetPass() {

        String mobile = etMobile.getText().toString().trim() ;
        String code = etCode.getText().toString().trim() ;
        String pass = etNewPass.getText().toString().trim() ;

        // Fields are checked in on-screen order. Only the first empty one is reported, and nothing
        // is sent.
        if (TextUtils.isEmpty(mobile)){
            ToastUtils.shotMsg(this,"手机号不能为空");
        }else if (TextUtils.isEmpty(code)){
            ToastUtils.shotMsg(this,"验证码不能为空");
        }else if (TextUtils.isEmpty(pass)){
            ToastUtils.shotMsg(this,"新密码不能为空");
        }else {
            showAlert(this,"正在提交");
            UserTask.setNewPass(mobile, code, pass, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    // The progress dialog is hidden on both success and error.
                    hidenAlert();
                    ToastUtils.shotMsg(HLostPassActivity.this,"新密码设置成功");
                    // The fields are cleared before the screen closes.
                    etMobile.setText("");
                    etCode.setText("");
                    etNewPass.setText("");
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
