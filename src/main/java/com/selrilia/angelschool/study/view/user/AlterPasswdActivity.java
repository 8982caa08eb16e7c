/*
 * Lets the user change their password. onSubmit requires a non-empty old and new password, and the
 * new one must pass MyTextUtil.checkPassword. It then shows a progress dialog and has
 * AlertPwdPresenter submit; the values are exposed through getOldPwd and getNewPwd. The outcome
 * arrives in getResult, which decides from the status whether to show a message and close.
 */
package com.selrilia.angelschool.study.view.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.presenter.user.AlertPwdPresenter;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.common.BaseActivity;

public class AlterPasswdActivity extends BaseActivity implements IChangePwdView {
    private AlertPwdPresenter alertPwdPresenter;

    private EditText et_old_passwd;
    private EditText et_new_passwd;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this activity as its IChangePwdView, so it works with the getters
        // and getResult below.
        alertPwdPresenter = new AlertPwdPresenter(this);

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
        return R.layout.activity_alter_passwd;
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
        initHToolBar("修改密码");
        et_old_passwd = (EditText) findViewById(R.id.et_old_passwd);
        et_new_passwd = (EditText) findViewById(R.id.et_new_passwd);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在修改密码...");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void onSubmit(View view) {
        String oldPwd = et_old_passwd.getText().toString();
        String newPwd = et_new_passwd.getText().toString();

        // Only the new password is run through checkPassword; the old one just has to be
        // non-empty, and neither value is trimmed.
        if (oldPwd.isEmpty()) {
            Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newPwd.isEmpty()) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!MyTextUtil.checkPassword(newPwd)) {
            Toast.makeText(this, "密码不合法", Toast.LENGTH_SHORT).show();
        } else {
            closeInput();
            progressDialog.show();
            alertPwdPresenter.alertPwd();
        }
    }

    @Override
    public String getOldPwd() {
        // Returns the untrimmed text of the old-password field as it is at call time.
        return et_old_passwd.getText().toString();
    }

    @Override
    public String getNewPwd() {
        return et_new_passwd.getText().toString();
    }

    @Override
    public void getResult(Msg msg) {
        // The progress dialog is dismissed for every outcome before the status is checked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // There are three cases: status "error" shows nothing and leaves the screen open,
        // "success" shows the message and finishes, and any other status shows the message but
        // stays open.
        if (!msg.getStatus().equals("error")) {
            if (msg.getStatus().equals("success")) {
                showToast(msg.getMsg());
                finish();
            } else {
                showToast(msg.getMsg());
            }

        }
    }


}
