/*
 * Lets the user submit a free-text question. The submit button calls ask, which rejects blank
 * input with a toast and otherwise shows a progress alert while NewsTask.ask sends the text. On
 * success the field is cleared and the screen closes. On failure only a toast is shown, so the
 * typed text stays for another try.
 */
package com.selrilia.angelschool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.net.NewsTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.utils.ToastUtils;

public class AskActivity extends BaseActivity{

    private EditText etContent;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        initHToolBar("提问");
        initView();
    }

    private void initView(){
        etContent = (EditText) findViewById(R.id.et_content);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ask();
            }
        });
    }

    private void ask(){
        // Trimming first means input made only of spaces counts as empty and is never sent.
        String content = etContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtils.shotMsg(this, "提问内容不能为空");
        }else{
            showAlert(this,"提交中");
            NewsTask.ask(content, new HttpCallBack.CommonCallback() {
                @Override
                public void onSuccessData(Object result) {
                    // The alert is hidden in both callbacks, so the progress alert opened before
                    // the request does not stay on screen whichever way the request ends.
                    hidenAlert();
                    ToastUtils.shotMsg(AskActivity.this,"提问成功");
                    etContent.setText("");
                    finish();
                }

                @Override
                public boolean onError(ErrorStatus status) {
                    hidenAlert();
                    ToastUtils.shotMsg(AskActivity.this,"提问失败");
                    return false;
                }
            });
        }
    }
}
