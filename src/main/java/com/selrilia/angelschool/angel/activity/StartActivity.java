/*
 * Splash screen that animates its logo, two lines and text, then on a tap of the next button tries
 * to sign the user in. Credentials come from the launching intent's extras. If no client id is
 * saved yet, one is first fetched from the server and stored. A successful login stores the
 * returned user fields in SharePreUtils and opens HMainActivity; a failed login or missing
 * credentials falls back to toLogin, which opens HMainActivity or HLoginCodeActivity depending on
 * ClientUtil.isUserLogin. Every route that reaches a new screen finishes this activity.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.ClientTask;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.DeviceUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

public class StartActivity extends BaseActivity {

    private ImageView ivLogo;
    private View vLineTop;
    private View vLineButtom;
    private ImageView tvTitle;
    private ImageView tvDesc;
    private ImageView ivNext;
    /**
     * Filled from the intent extras on each tap of the next button and read later by login();
     * password holds the decrypted value once both are non-empty.
     */
    private String userName;
    private String password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_anim);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);

        //两条渐变线
        vLineTop = findViewById(R.id.v_line_top);
        vLineButtom = findViewById(R.id.v_line_buttom);

        //两处文字
        tvTitle = (ImageView) findViewById(R.id.tv_title);
        tvDesc = (ImageView) findViewById(R.id.tv_desc);

        //下一步按钮
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are read here, on tap, rather than in onCreate, and are only set if
                // the activity was started with "username" and "password" extras.
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        userName = bundle.getString("username");
                        password = bundle.getString("password");
                        // The password extra arrives encrypted and is decrypted with AESUtil only
                        // when both values are present, since login() ignores incomplete
                        // credentials anyway.
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                            password = AESUtil.decrypt(password, "AES_KEY_16_CHARS");
                        }
                    }
                }
                // The client id must be stored before login. With none saved, getClientId()
                // fetches and saves it and then calls login() itself, so on success both paths end
                // in login().
                String clientId = SharePreUtils.getClientId(StartActivity.this);
                if (TextUtils.isEmpty(clientId)) {
                    getClientId();
                } else {
                    login();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, so the entrance animations replay after
        // returning to this screen, not only on first launch.
        super.onStart();
        // 初始化位移动画数据 向右
        TranslateAnimation transAnimLeft = new TranslateAnimation(-DeviceUtil.dpToPx(300), 0, 0, 0);
        transAnimLeft.setDuration(1000);// 设置动画持续时间
        transAnimLeft.setRepeatCount(0);// 设置重复次数
        vLineTop.setAnimation(transAnimLeft);// 设置动画
        transAnimLeft.startNow(); //开始动画

        // 初始化位移动画数据 向左
        TranslateAnimation transAnimRight = new TranslateAnimation(DeviceUtil.dpToPx(300) + DeviceUtil.getScreenWidth(), 0, 0, 0);
        transAnimRight.setDuration(1000);// 设置动画持续时间
        transAnimRight.setRepeatCount(0);// 设置重复次数
        vLineButtom.setAnimation(transAnimRight);// 设置动画
        transAnimRight.startNow(); //开始动画

        // 初始化位移动画数据 从下往上
        TranslateAnimation transAnimTopDown = new TranslateAnimation(0, 0, DeviceUtil.dpToPx(200), 0);
        transAnimTopDown.setDuration(1000);// 设置动画持续时间
        transAnimTopDown.setRepeatCount(0);// 设置重复次数
        ivLogo.setAnimation(transAnimTopDown);// 设置动画
        transAnimTopDown.startNow(); //开始动画

        // 初始化 下一步按钮动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatCount(3);
        ivNext.setAnimation(alphaAnimation);

        // 初始化 文字动画
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation1.setDuration(2000);
        alphaAnimation1.setFillAfter(true);
        tvTitle.setAnimation(alphaAnimation1);
        tvDesc.setAnimation(alphaAnimation1);
    }

    /**
     * 访问接口，获取 client-id
     */
    private void getClientId() {
        // On success the id is saved before login() runs, so later launches take the direct login
        // branch.
        ClientTask.getClientId(new HttpCallBack.CommonCallback<String>() {
            @Override
            public void onSuccessData(String result) {
                //保存 client-id
                SharePreUtils.setClientId(StartActivity.this,result);
                login();

            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    /**
     * 登录接口，登录业务
     */
    private void login() {

        // With no credentials from the intent, no request is made and control goes straight to
        // toLogin().
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {

            UserTask.login(userName, password, new HttpCallBack.CommonCallback<User>() {
                @Override
                public void onSuccessData(User result) {

                    // 登录成功处理
                    //保存用户信息
                    SharePreUtils.setName(StartActivity.this, result.getName());
                    SharePreUtils.setNickName(StartActivity.this, result.getNick_name());
                    SharePreUtils.setMobile(StartActivity.this, result.getMobile());
                    SharePreUtils.setEmail(StartActivity.this, result.getEmail());
                    SharePreUtils.setUserHead(StartActivity.this,result.getHead_img());
                    //保存用户Token
                    SharePreUtils.setAccessToken(StartActivity.this, result.getAccess_token());
                    //保存用户会话标识
                    SharePreUtils.setSessionKey(StartActivity.this, result.getId());
                    //用户是否拥有课程课程标识
                    SharePreUtils.setHasBuy(StartActivity.this, result.getHas_classes());
                    //保存用户余额
                    SharePreUtils.setMoney(StartActivity.this, result.getMoney());

                    toHMain();

                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // A failed login does not stop here: toLogin() still lets a user whom
                    // ClientUtil reports as signed in reach the main screen.
                    toLogin();
                    return false;
                }
            });
        } else {
            toLogin();
        }
    }

    /**
     * Chooses the next screen from ClientUtil.isUserLogin(): the main screen when true, the
     * code-login screen otherwise. finish() closes the splash either way, so back does not return
     * to it.
     */
    private void toLogin() {
        if (ClientUtil.isUserLogin()) {
            //已经登录，进入应用
            Intent intent = new Intent(this, HMainActivity.class);
            startActivity(intent);

            finish();
        } else {
            //没有登录，去登录或者注册
            Intent intent = new Intent(this, HLoginCodeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void toHMain() {
        //进入应用
        Intent intent = new Intent(this, HMainActivity.class);
        startActivity(intent);

        finish();
    }
}
