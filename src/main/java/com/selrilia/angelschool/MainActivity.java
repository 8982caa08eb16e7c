/*
 * Splash screen that animates its lines, logo and text, then waits for a tap on the next button
 * before routing the user. On the tap it reads an optional username and password from the
 * launching intent, decrypting the password with AESUtil. Before it logs in, it makes sure a
 * client id is cached in SharePreUtils and fetches and stores one first if none is cached. With
 * both credentials it logs in through UserTask, saves the returned profile and token in
 * SharePreUtils, and opens the main screen. Without credentials, or when login fails, toLogin
 * picks the main screen or the code-login screen. onResume and onPause report this screen to Umeng
 * analytics.
 */
package com.selrilia.angelschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.HMainActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.ClientTask;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.DeviceUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MainActivity extends Activity {
    private ImageView ivLogo;
    private View vLineTop;
    private View vLineButtom;
    private ImageView tvTitle;
    private ImageView tvDesc;
    private ImageView ivNext;

    /**
     * Filled only by the next-button click. login() reads them, and if either is empty it skips
     * the network call.
     */
    private String userName;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_anim);
        // Tells the Umeng push agent the app has started, before any view is set up.
        PushAgent.getInstance(this).onAppStart();

        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        vLineTop = findViewById(R.id.v_line_top);
        vLineButtom = findViewById(R.id.v_line_buttom);
        tvTitle = (ImageView) findViewById(R.id.tv_title);
        tvDesc = (ImageView) findViewById(R.id.tv_desc);
        ivNext = (ImageView) findViewById(R.id.iv_next);

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        userName = bundle.getString("username");
                        password = bundle.getString("password");
                        // The password is decrypted only when both values are present; otherwise
                        // login() goes straight to toLogin, so the undecrypted value is never
                        // sent.
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                            password = AESUtil.decrypt(password, "REPLACE_WITH_KEY");
                        }
                    }
                }

                // A client id must be cached before login. If none is cached, getClientId stores
                // it and then calls login itself; if that fetch fails, nothing further happens
                // until the next tap.
                String clientId = SharePreUtils.getClientId(MainActivity.this);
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
        super.onStart();

        //线的平移动画
        TranslateAnimation trasAnim = new TranslateAnimation(-DeviceUtil.dpToPx(300), 0,0, 0);
        trasAnim.setDuration(1000);
        trasAnim.setRepeatCount(0);
        // startNow starts the slide at once: the top line starts 300 dp left of its place and
        // moves in over 1000 ms.
        vLineTop.setAnimation(trasAnim);
        trasAnim.startNow();

        // The bottom line starts a full screen width plus 300 dp to the right, so it comes in from
        // off-screen on the opposite side.
        TranslateAnimation trasAnim2 = new TranslateAnimation(DeviceUtil.getScreenWidth() + DeviceUtil.dpToPx(300), 0,0, 0);
        trasAnim2.setDuration(1000);
        trasAnim2.setRepeatCount(0);
        vLineButtom.setAnimation(trasAnim2);
        trasAnim2.startNow();

        //logo的平移动画
        TranslateAnimation trasAnim3 = new TranslateAnimation(0, 0, DeviceUtil.dpToPx(200), 0);
        // The logo rises from 200 dp below its place over the same 1000 ms.
        trasAnim3.setDuration(1000);
        trasAnim3.setRepeatCount(0);
        ivLogo.setAnimation(trasAnim3);
        trasAnim3.startNow();

        //透明动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f,1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        // A repeat count of 3 plays the fade four times, 4000 ms in all, and setFillAfter keeps
        // the final alpha of 1.0 afterwards.
        alphaAnimation.setRepeatCount(3);
        ivNext.setAnimation(alphaAnimation);

        // One animation object is shared by the title and the description, so both fade in
        // together over 2000 ms.
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.1f,1.0f);
        alphaAnimation2.setDuration(2000);
        alphaAnimation2.setFillAfter(true);
        tvTitle.setAnimation(alphaAnimation2);
        tvDesc.setAnimation(alphaAnimation2);
    }

    /**
     * 获取设备ID
     */
    private void getClientId() {
        ClientTask.getClientId(new HttpCallBack.CommonCallback<String>(){

            @Override
            public void onSuccessData(String result) {
                // The id is saved before login() runs, so the next tap takes the cached path.
                SharePreUtils.setClientId(MainActivity.this, result);
                login();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }

        });
    }

    /**
     * 登录
     */
    private void login() {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            toLogin();
            return;
        }

        UserTask.login(userName, password, new HttpCallBack.CommonCallback<User>() {
            @Override
            public void onSuccessData(User result) {
                // All profile fields, the access token and the session key (the user's id) are
                // written before the main screen opens, so that screen can read them from
                // preferences.
                SharePreUtils.setName(MainActivity.this, result.getName());
                SharePreUtils.setNickName(MainActivity.this, result.getNick_name());
                SharePreUtils.setMobile(MainActivity.this, result.getMobile());
                SharePreUtils.setEmail(MainActivity.this, result.getEmail());
                SharePreUtils.setUserHead(MainActivity.this, result.getHead_img());

                SharePreUtils.setAccessToken(MainActivity.this, result.getAccess_token());
                SharePreUtils.setSessionKey(MainActivity.this, result.getId());

                SharePreUtils.setHasBuy(MainActivity.this, result.getHas_classes());
                SharePreUtils.setMoney(MainActivity.this, result.getMoney());
                toHMain();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // A failed login still routes through toLogin, which may open the main screen if
                // ClientUtil reports a user as logged in.
                toLogin();
                return false;
            }
        });
    }

    /**
     * 已登录到主界面，否则到登录界面
     */
    private void toLogin() {
        // Despite the name, this opens the main screen when ClientUtil reports a logged-in user
        // and the code-login screen otherwise; both paths finish the splash so Back does not
        // return to it.
        if(ClientUtil.isUserLogin()){
            Intent intent = new Intent(this, HMainActivity.class);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(this, HLoginCodeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 到主界面
     */
    private void toHMain() {
        Intent intent = new Intent(this, HMainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that Umeng analytics sees when this screen is in use.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
