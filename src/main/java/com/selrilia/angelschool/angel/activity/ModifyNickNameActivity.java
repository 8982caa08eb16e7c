/*
 * Changes the user's nickname. modifyName rejects a blank entry, then sends the trimmed name with
 * UserTask.modifyName behind a progress dialog. On success it stores the name locally with
 * SharePreUtils.setNickName and closes the screen. On failure the dialog is closed and the entered
 * text stays for another try.
 */
package com.selrilia.angelschool.angel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;

/**
 * ================================================
 * 修改昵称
 * <p/>
 * ================================================
 */
public class ModifyNickNameActivity extends BaseActivity {
    private EditText etName;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        initHToolBar("修改昵称");

        etName = (EditText) findViewById(R.id.nickname);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyName();
            }
        });
    }

    private void modifyName() {
        // Whitespace-only input counts as empty, so no request is sent.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.shotMsg(this, "昵称不能为空");
        } else {
            showAlert(this, "昵称修改中");
            UserTask.modifyName(etName.getText().toString().trim(), new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    hidenAlert();
                    ToastUtils.shotMsg(ModifyNickNameActivity.this, "昵称修改成功");
                    // The name is read from the field here, before the next line clears it;
                    // reversing the two would store an empty nickname.
                    SharePreUtils.setNickName(ModifyNickNameActivity.this, etName.getText().toString().trim());
                    etName.setText("");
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
