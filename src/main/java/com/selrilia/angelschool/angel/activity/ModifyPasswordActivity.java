/*
 * Lets a logged-in user change their password. The submit button reads the old and new values,
 * rejects blanks, and sends both through UserTask.modifyPass while a progress alert shows. On
 * success the fields are emptied and a ConfirmDialog appears. Confirming that dialog clears the
 * stored user info and opens HLoginCodeActivity, so the user must sign in again with the new
 * password.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;

public class ModifyPasswordActivity extends BaseActivity {

    private EditText etOldPass, etNewPass;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initHToolBar("修改密码");
        etOldPass = (EditText) findViewById(R.id.old_password);
        etNewPass = (EditText) findViewById(R.id.new_password);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    /**
     * Both values are trimmed before the check, so input made only of spaces counts as empty. It
     * is stopped with a toast before any alert or request.
     */
    private void modifyPassword(){
        String oldPass = etOldPass.getText().toString().trim();
        String newPass = etNewPass.getText().toString().trim();
        if(TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)){
            ToastUtils.shotMsg(this, "新密码或旧密码不能为空");
            return;
        }

        // The alert stays up until one of the two callbacks below calls hidenAlert, so each path
        // must hide it.
        showAlert(this, "密码修改中");
        UserTask.modifyPass(oldPass, newPass, new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object o) {
                hidenAlert();
                ToastUtils.shotMsg(ModifyPasswordActivity.this, "密码修改成功");
                etOldPass.setText("");
                etNewPass.setText("");
                ConfirmDialog dialog = ConfirmDialog.newInstance("密码修改成功！", "您的密码修改成功，请使用新密码登录，点击确定自动跳转登录页面。");
                dialog.show(getSupportFragmentManager(),"ModifyPasswordActivity");
                dialog.setOnNextListener(new ConfirmDialog.OnNextListener() {
                    @Override
                    public void next() {
                        // Stored user info is cleared before the login screen opens, so the old
                        // session is not carried into the new login.
                        SharePreUtils.clearUserInfo(ModifyPasswordActivity.this);
                        Intent intent = new Intent(ModifyPasswordActivity.this, HLoginCodeActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // Only the progress alert is dismissed here. The typed passwords stay in their
                // fields for another try.
                hidenAlert();

                return false;
            }
        });
    }
}
