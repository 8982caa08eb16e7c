/*
 * Lists the user's questions in a RecyclerView. Each row shows the question text and, when one
 * exists, the answer below it.
 */
package com.selrilia.angelschool.angel.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.Answer;

public class MyAnswerAdapter extends BaseRecyclerAdapter<Answer> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(parent, R.layout.adapter_my_answer);
    }

    public class AnswerViewHolder extends BaseViewHolder<Answer> {

        private TextView tvTitle = $(R.id.tv_title);
        private TextView tvContent = $(R.id.tv_content);
        private LinearLayout llContent = $(R.id.ll_content);

        public AnswerViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(Answer data, int position) {
            super.setData(data, position);
            tvTitle.setText(data.getQuestion_content());
            // TextUtils.isEmpty covers both null and "", so a question with no answer hides the
            // whole answer block.
            if (TextUtils.isEmpty(data.getAnswer_content())) {
                llContent.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because holders are reused; otherwise a row
                // last bound to an unanswered question would stay hidden.
                llContent.setVisibility(View.VISIBLE);
                tvContent.setText(data.getAnswer_content());
            }
        }
    }
}
