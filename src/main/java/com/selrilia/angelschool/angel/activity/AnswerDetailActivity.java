package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;

/**
 * 答疑详情. Shows one question and its answer, both passed in by the list that opened it; no
 * server call.
 */
public class AnswerDetailActivity extends BaseActivity {

    private TextView tvQuestion;
    private TextView tvAnswer;
    private LinearLayout llAnswer;

    public static void startActivity(Context context, String question, String answer) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("answer", answer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        initHToolBar("答疑详情");
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvAnswer = (TextView) findViewById(R.id.tv_answer);
        llAnswer = (LinearLayout) findViewById(R.id.ll_answer);

        String question = getIntent().getStringExtra("question");
        String answer = getIntent().getStringExtra("answer");
        // Both texts may carry HTML from the server.
        tvQuestion.setText(Html.fromHtml(question == null ? "" : question));
        // A question nobody has answered yet hides the answer block, as the list rows do.
        if (TextUtils.isEmpty(answer)) {
            llAnswer.setVisibility(View.GONE);
        } else {
            llAnswer.setVisibility(View.VISIBLE);
            tvAnswer.setText(Html.fromHtml(answer));
        }
    }
}
