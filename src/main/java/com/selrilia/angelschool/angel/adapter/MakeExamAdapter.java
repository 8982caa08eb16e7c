/*
 * Binds exam entries to RecyclerView rows, showing each entry's title and its time.
 */
package com.selrilia.angelschool.angel.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.MakeExam;

public class MakeExamAdapter extends BaseRecyclerAdapter<MakeExam> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MakeExamViewHolder(parent, R.layout.adapter_make_exam);
    }

    public class MakeExamViewHolder extends BaseViewHolder<MakeExam> {

        private TextView title = $(R.id.tv_title);
        private TextView time = $(R.id.tv_time);

        public MakeExamViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(MakeExam data, int position) {
            super.setData(data, position);
            title.setText(data.getTitle());
            // The time is followed by a unit suffix, so a time of 90 displays as "90分".
            time.setText(data.getTime() + "分");
        }
    }
}
