/*
 * Shows outline entries as rows with a name and a question count, using the base adapter's holder
 * mechanism.
 */
package com.selrilia.angelschool.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.bean.Outline;

public class ErrorExamAdapter extends BaseRecyclerAdapter<Outline> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ErrorExamViewHolder(parent,R.layout.adapter_error_exam);
    }

    public class ErrorExamViewHolder extends BaseViewHolder<Outline> {
        private TextView title=$(R.id.tv_title);
        private TextView count=$(R.id.tv_count);

        public ErrorExamViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(Outline data, int position) {
            super.setData(data, position);
            title.setText(data.getName());
            // The count is followed by the Chinese suffix meaning "questions", so a count of 12
            // shows as "12道题".
            count.setText(data.getCount()+"道题");
        }
    }
}
