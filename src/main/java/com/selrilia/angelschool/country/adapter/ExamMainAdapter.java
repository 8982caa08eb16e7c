/*
 * Lists Exam items in R.layout.adapter_exam_hot rows showing click count, center name, exam name
 * and cover image, and passes taps on each row's test button to the adapter's listener.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.country.bean.Exam;

public class ExamMainAdapter extends BaseRecyclerAdapter<Exam> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_exam_hot);
    }


    class ViewHolder extends BaseViewHolder<Exam> {

        private TextView tvClickCount, tvExamName, tvCenterName;
        private ImageView ivPic;
        private Button btn_test;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvClickCount = $(R.id.tv_click_count);
            tvExamName = $(R.id.tv_exam_name);
            tvCenterName = $(R.id.tv_center_name);
            ivPic = $(R.id.iv_pic);
            btn_test = $(R.id.btn_test);
        }

        /**
         * data and position are final because the click listener below captures them; the values
         * are those of this bind, and each rebind replaces the listener with one that carries the
         * new item.
         */
        @Override
        public void setData(final Exam data, final int position) {
            super.setData(data, position);
            tvClickCount.setText(data.getClick_count());
            tvCenterName.setText(data.getCenter_name());
            tvExamName.setText(data.getName());
            BitmapUtils.displayImage(ivPic, data.getCover_imag());
            btn_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing R.id.btn_test lets one onSubItemClick handler tell this button apart
                    // from other sub-views that report through the same callback.
                    listener.onSubItemClick(data, position, R.id.btn_test);

                }
            });

        }
    }
}
