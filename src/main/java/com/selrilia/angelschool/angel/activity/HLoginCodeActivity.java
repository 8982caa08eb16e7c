/*
 * Signs a user in with a phone number and a verification code, and locks the code button for 60
 * seconds after each code request. Requesting a code first checks the number with the server and
 * only then asks for the code. The handler and setTime then take turns once per second to count
 * down the button label and re-enable the button. A successful login, guest viewing, the back
 * icon, or a 101 from the password-login or registration screen all go through startResult, which
 * uses the launch flag to choose between opening the main screen and returning code 102.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 快速登录界面
 */
public class HLoginCodeActivity extends BaseActivity{
    /**
     * Any value other than 0 makes startResult return 102 instead of opening the main screen.
     */
    private int flag;//启动该界面的标志    0-启动页
    private TextView tvLogin,tvReg,tvLook;//去登录 去注册 游客查看
    private EditText etCode,etPhone;
    private Button btnCode;
    private ImageView ivBack;//返回
    private Button btnLogin;//登录
    /**
     * setTime resets it to 60 once it has reached 0, so the next code request starts a full
     * countdown again.
     */
    private int time = 60;//倒计时时间
    /**
     * Message 1 and setTime form a loop: setTime decrements and sends 1, and message 1 shows the
     * count and calls setTime again a second later. When time is 0, setTime resets it and sends 2,
     * which ends the loop.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    //倒计时中，刷新按钮显示并继续计时
                    btnCode.setText("重新获取(" + time + ")");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTime();
                        }
                    }, 1000);
                    break;
                case 2:
                    //倒计时时间已重置，重发验证码再次生效，按钮显示需调整
                    btnCode.setText("获取验证码");
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    btnCode.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * 60s内禁止重发验证码
     */
    private void setTime() {
        // Trace from the first call after a code is sent: 60 becomes 59 and the label shows 59.
        // One call follows each second until 0 is shown, and the next call finds 0, resets to 60
        // and sends 2. The button stays locked for about 61 seconds after the code request
        // succeeds.
        if (time > 0) {
            time--;
            handler.sendEmptyMessage(1);
        } else {
            time = 60;
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_login_code);
        flag = getIntent().getIntExtra("flag", 0);//判断，是否从启动页进来
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message and posted runnable stops the countdown loop from
        // touching btnCode after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 普通形式启动该界面
     * @param context 上下文对象
     * @param flag 标志
     */
    public static void startActivity(Context context, int flag){
        Intent intent = new Intent(context, HLoginCodeActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * 回调形式启动该界面
     * @param context 上下文对象
     * @param requestCode 请求码
     * @param flag 标志
     */
    public static void startActivityForResult(Context context, int requestCode, int flag){
        // The context is cast to BaseActivity, so callers must pass such an activity. The result
        // then arrives in that activity's onActivityResult under the given request code.
        Intent intent = new Intent(context, HLoginCodeActivity.class);
        intent.putExtra("flag", flag);
        ((BaseActivity)context).startActivityForResult(intent, requestCode);
    }

    private void initView() {
        tvLogin = (TextView) findViewById(R.id.tv_account_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both child screens use request code 502, so onActivityResult handles
                // password-login and registration results the same way.
                startActivityForResult(new Intent(HLoginCodeActivity.this, HLoginAccountActivity.class),502);
            }
        });
        etCode = (EditText) findViewById(R.id.et_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnLogin = (Button) findViewById(R.id.btn_login);

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
                // The analytics event fires on each tap, even when getCode stops at an empty
                // number.
                UMADplus.track(HLoginCodeActivity.this, "login_code");
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginCode();
                UMADplus.track(HLoginCodeActivity.this, "login");
            }
        });
        tvReg = (TextView) findViewById(R.id.tv_account_reg);
        tvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(HLoginCodeActivity.this, HRegActivity.class),502);
            }
        });
        tvLook = (TextView) findViewById(R.id.tv_look);
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startResult();
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startResult();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 101 from a child screen goes through startResult like a login made here. A 102 opens
        // the main screen whatever the flag is, and any other code keeps this screen open.
        if (requestCode == 502) {
            if (resultCode == 101) {
                startResult();
            } else if(resultCode == 102){
                startActivity(new Intent(this, HMainActivity.class));
                finish();
            }
        }
    }

    private void startResult() {
        // With flag 0 the user goes on to the main screen. Otherwise, if the stored app item is 0,
        // the stored guest item is copied into it; then 102 is returned and the screen closes.
        if (flag == 0) {
            startActivity(new Intent(this, HMainActivity.class));
            finish();
        } else {
            if (SharePreUtils.getAppItem(HLoginCodeActivity.this) == 0) {
                SharePreUtils.setAppItem(HLoginCodeActivity.this, SharePreUtils.getYoukeItem(this));
            }
            setResult(102);
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            Toast.makeText(HLoginCodeActivity.this, "手机号不能为空", Toast.LENGTH_LONG).show();
        } else {
            //先校验手机号
            btnCode.setEnabled(false);
            // The button is disabled before the number check, so repeated taps cannot start
            // parallel requests while the check is running.
            UserTask.checkMobile(etPhone.getText().toString().trim(), true, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    //校验通过，去获取验证码
                    btnCode.setEnabled(false);
                    // While the code request is running the label shows a waiting text; the
                    // countdown starts only from the success callback.
                    btnCode.setText("获取中...");
                    btnCode.setTextColor(Color.WHITE);
                    UserTask.getCode(etPhone.getText().toString().trim(), new HttpCallBack.CommonCallback<String>() {
                        @Override
                        public void onSuccessData(String result) {
                            // The server's reply text is shown as it is, and the first setTime
                            // call is delayed one second to start the lock.
                            Toast.makeText(HLoginCodeActivity.this, result, Toast.LENGTH_LONG).show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setTime();
                                }
                            }, 1000);
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            // A failed code request restores the idle button so another attempt
                            // can be made at once.
                            btnCode.setEnabled(true);
                            btnCode.setText("获取验证码");
                            btnCode.setTextColor(Color.WHITE);
                            return false;
                        }
                    });
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // Only the enabled state needs restoring here, because the label changes only
                    // after the check succeeds.
                    btnCode.setEnabled(true);
                    return false;
                }
            });
        }

    }

    /**
     * 验证码登录
     */
    private void loginCode() {
        // This check uses the trimmed text, so whitespace-only input is treated as empty.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim()) || TextUtils.isEmpty(etCode.getText().toString().trim())) {
            Toast.makeText(HLoginCodeActivity.this, "账号或验证码不能为空", Toast.LENGTH_LONG).show();
        } else {
            showAlert(HLoginCodeActivity.this, "正在登录");
            // The same trimmed values that passed the empty check are sent to the server.
            UserTask.loginCode(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), new
                    HttpCallBack.CommonCallback<User>() {
                        @Override
                        public void onSuccessData(User result) {
                            hidenAlert();
                            ToastUtils.longMsg(HLoginCodeActivity.this, "登录成功");
                            // All profile fields are stored before startResult, so whichever
                            // screen comes next reads the new session.
                            SharePreUtils.setName(HLoginCodeActivity.this, result.getName());
                            SharePreUtils.setNickName(HLoginCodeActivity.this, result.getNick_name());
                            SharePreUtils.setMobile(HLoginCodeActivity.this, result.getMobile());
                            SharePreUtils.setEmail(HLoginCodeActivity.this, result.getEmail());
                            SharePreUtils.setUserHead(HLoginCodeActivity.this, result.getHead_img());
                            SharePreUtils.setAccessToken(HLoginCodeActivity.this, result.getAccess_token());//accessToken本地保存
                            SharePreUtils.setSessionKey(HLoginCodeActivity.this, result.getId());
                            SharePreUtils.setHasBuy(HLoginCodeActivity.this, result.getHas_classes());
                            SharePreUtils.setMoney(HLoginCodeActivity.this, result.getMoney());
                            startResult();
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            // On failure only the alert closes; the entered number and code stay
                            // for another try.
                            hidenAlert();
                            return false;
                        }
                    });
        }
    }
}
