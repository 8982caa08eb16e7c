/*
 * Runs the personal center screen. It shows the nickname, avatar and balance cached in
 * SharePreUtils, and links out to settings, purchase history, card activation, the activation
 * list, the download dialog, QQ chat and the phone dialer. getBaseInfo replaces the default
 * contact number and QQ id with values from the server. logout clears every stored user field and
 * finishes with result 301, and onResume refreshes only the nickname.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.BaseInfo;
import com.selrilia.angelschool.angel.dialog.CardActiveDialog;
import com.selrilia.angelschool.angel.dialog.SelectDownloadDialog;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;

public class PersonActivity extends BaseActivity {

    private Button btnLogout, but_history, active, look;
    private ImageView ivUser;
    private TextView tvUser, tvMoney;
    private RelativeLayout rlSetting, rlDownload, rlCall, service;
    /**
     * These defaults are used by the chat and call rows until getBaseInfo succeeds, and they stay
     * in place if that call fails.
     */
    private String mobile = "400-000-0000";
    private String qq = "100000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        initHToolBar("个人中心");
        initView();
        getBaseInfo();
    }

    private void initView() {
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvUser = (TextView) findViewById(R.id.tv_user);
        ivUser = (ImageView) findViewById(R.id.iv_head);

        BitmapUtils.displayHeadImage(ivUser, SharePreUtils.getUserHead(this));
        tvUser.setText(SharePreUtils.getNickName(this));
        // The balance is read once here from the value PayActivity stores after a purchase.
        // onResume does not update it.
        tvMoney.setText("余额:" + SharePreUtils.getMoney(this) + "元");

        btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonActivity.this, SystemSettingActivity.class));
            }
        });

        but_history = (Button) findViewById(R.id.but_history);
        but_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyHistoryListActivity.startActivity(PersonActivity.this);
            }
        });

        active = (Button) findViewById(R.id.but_active);
        active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each dialog is shown as a fragment through the support fragment manager, under
                // its own tag.
                CardActiveDialog dialog = CardActiveDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "PersonActivity");
            }
        });

        look = (Button) findViewById(R.id.but_look);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActiveListActivity.startActivity(PersonActivity.this);
            }
        });

        rlDownload = (RelativeLayout) findViewById(R.id.rl_download);
        rlDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDownloadDialog dialog = SelectDownloadDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "down");
            }
        });

        service = (RelativeLayout) findViewById(R.id.rl_service);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mqqwpa link opens a QQ chat with the stored id. If no app handles it,
                // startActivity throws and a message tells the user QQ could not be opened.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.shotMsg(PersonActivity.this, "找不到QQ或跳转QQ失败");
                }
            }
        });

        rlCall = (RelativeLayout) findViewById(R.id.rl_call);
        rlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, so placing the call
                // is left to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void getBaseInfo() {
        // Replaces mobile and qq with the server's values. On error both keep their current
        // values.
        UserTask.getBaseInfo(new HttpCallBack.CommonCallback<BaseInfo>() {
            @Override
            public void onSuccessData(BaseInfo result) {
                mobile = result.getMobile();
                qq = result.getQq();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    private void logout() {
        showAlert(this, "退出登录");
        UserTask.logout(new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object result) {
                hidenAlert();
                // Writes empty strings over every cached user field, including the token and
                // session key. This makes the stored state look logged out to any code that reads
                // these preferences.
                SharePreUtils.setName(PersonActivity.this, "");
                SharePreUtils.setNickName(PersonActivity.this, "");
                SharePreUtils.setMobile(PersonActivity.this, "");
                SharePreUtils.setEmail(PersonActivity.this, "");
                SharePreUtils.setUserHead(PersonActivity.this, "");
                SharePreUtils.setAccessToken(PersonActivity.this, "");
                SharePreUtils.setSessionKey(PersonActivity.this, "");
                SharePreUtils.setHasBuy(PersonActivity.this, "");
                SharePreUtils.setMoney(PersonActivity.this, "");
                SharePreUtils.setAppItem(PersonActivity.this, 0);
                // 301 tells the launching activity that the user logged out, rather than simply
                // going back.
                setResult(301);
                PersonActivity.this.finish();
                Toast.makeText(PersonActivity.this, "退出成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a nickname changed while this screen was hidden. The avatar and balance are not
        // refreshed.
        tvUser.setText(SharePreUtils.getNickName(this));
    }
}
