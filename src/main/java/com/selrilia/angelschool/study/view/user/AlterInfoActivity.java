/*
 * Lets the user change their nickname. onSubmit requires a non-empty name that passes
 * MyTextUtil.checkNickName, then shows a progress dialog and asks AlertInfoPresenter to submit.
 * The presenter can read the name back through getUserName, and the result comes back through
 * getResult. On success, the user record read from SharePreUtils gets the new nickname, is saved
 * again, and the screen closes.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.presenter.user.AlertInfoPresenter;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

public class AlterInfoActivity extends BaseActivity implements IAlertInfoView {
    private AlertInfoPresenter mAlertInfoPresenter;
    private EditText et_old_passwd;
    private ProgressDialog progressDialog;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this activity as its IAlertInfoView, so it works with the input
        // and result methods below.
        mAlertInfoPresenter = new AlertInfoPresenter(this);

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_alter_personinfo;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        initHToolBar("修改昵称");
        et_old_passwd = (EditText) findViewById(R.id.et_old_passwd);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在修改昵称...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The stored user is read once when the view is set up and is changed only in getResult.
        user = SharePreUtils.readUserInfo(this);
    }

    public void onSubmit(View view) {
        String userName = et_old_passwd.getText().toString();
        // The name is not trimmed, so a field of spaces passes this check and goes on to
        // checkNickName.
        if (userName.isEmpty()) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else if (!MyTextUtil.checkNickName(userName)) {
            Toast.makeText(this, "昵称不合法", Toast.LENGTH_SHORT).show();
        } else {
            closeInput();
            progressDialog.show();
            mAlertInfoPresenter.alertInfo();
        }
    }

    @Override
    public String getUserName() {
        // Read from the field at call time, so the nickname saved on success is whatever the field
        // holds when the result arrives.
        return et_old_passwd.getText().toString();
    }

    @Override
    public void getResult(Msg msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The server message is shown for both success and failure; only success updates the
        // stored user and finishes.
        showToast(msg.getMsg());
        if (msg.getStatus().equals("success")) {
            user.setNick_name(getUserName());
            SharePreUtils.saveUserInfo(this, user);
            finish();
        }
    }
}
