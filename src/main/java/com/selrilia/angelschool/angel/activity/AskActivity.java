/*
 * Lets the user type a question and post it through NewsTask.ask, with a progress alert shown
 * while the request runs.
 */
package com.selrilia.angelschool.angel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.net.NewsTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.ToastUtils;

/**
 * 说明:提问页面
 */
public class AskActivity extends BaseActivity {
    private EditText etContent;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        initHToolBar("提问");
        initView();
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask();
            }
        });
    }

    private void ask() {
        // The text is trimmed first, so input of only spaces counts as empty and is rejected with
        // a toast without sending any request.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.shotMsg(this, "提问内容不能为空");
        } else {
            showAlert(this,"提交中");
            NewsTask.ask(content, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    // On success the alert is hidden, the field is cleared and the screen closes.
                    hidenAlert();
                    ToastUtils.shotMsg(AskActivity.this, "提问成功");
                    etContent.setText("");
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    // On failure the screen stays open with the typed text kept, so the user can
                    // submit again.
                    hidenAlert();
                    ToastUtils.shotMsg(AskActivity.this, "提问失败");
                    return false;
                }
            });
        }
    }
}
