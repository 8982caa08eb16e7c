/*
 * Fills each row of R.layout.adapter_course_my with one MyCenter: its center name, course count
 * and learning progress.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.country.bean.MyCenter;

public class CourseMyAdapter extends BaseRecyclerAdapter<MyCenter> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_course_my);
    }


    class ViewHolder extends BaseViewHolder<MyCenter> {
        private TextView tvName, tvCount;
        private ProgressBar pbRate;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The view fields are set only here; the one-argument constructor leaves them null.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvName = $(R.id.tv_name);
            tvCount = $(R.id.tv_count);
            pbRate = $(R.id.pb_rate);
        }

        @Override
        public void setData(MyCenter data, int position) {
            super.setData(data, position);
            tvName.setText(data.getCenter_name());
            tvCount.setText(data.getCourse_count());
            // Parses learn_rate as a fraction, scales it by 100 and truncates toward zero, so
            // "0.756" gives 75. A null value throws NullPointerException, and a non-numeric one
            // throws NumberFormatException.
            pbRate.setProgress((int) (Float.parseFloat(data.getLearn_rate()) * 100));
        }
    }
}
