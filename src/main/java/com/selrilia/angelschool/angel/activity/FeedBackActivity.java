/*
 * Collects a contact and a feedback message and sends them to the server through
 * UserTask.feedback. The submit button validates both trimmed fields first. A request is sent only
 * when both are non-empty, with a progress alert shown while it runs. On success the form is
 * cleared and the screen closes. On error only the alert is dismissed, so the entered text stays.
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
import com.selrilia.angelschool.angel.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity {

    private EditText etContact;
    private EditText etContent;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initHToolBar("意见反馈");
        initView();
    }

    private void initView() {
        etContact = (EditText) findViewById(R.id.contact);
        etContent = (EditText) findViewById(R.id.content);
        submit = (Button) findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
    }

    /**
     * 反馈信息
     */
    private void feedback() {
        String contact = etContact.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Both fields are trimmed first, so input made only of whitespace counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(content)) {
            ToastUtils.shotMsg(FeedBackActivity.this, "联系人或反馈内容不能为空");
        } else {
            showAlert(this, "提交中");
            // The callback is untyped, so the success result arrives as an Object and is not used.
            UserTask.feedback(contact, content,
                    new HttpCallBack.CommonCallback() {
                        @Override
                        public void onSuccessData(Object result) {
                            hidenAlert();
                            ToastUtils.shotMsg(FeedBackActivity.this, "反馈提交成功");
                            etContent.setText("");
                            etContact.setText("");
                            finish();
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            // The alert is dismissed on both paths. Here the fields keep their
                            // text so the user can submit again.
                            hidenAlert();
                            return false;
                        }
                    });
        }
    }

}
