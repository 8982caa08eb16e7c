/*
 * Binds a list of Course items into recommendation rows in a RecyclerView. OnCreateViewHolder
 * inflates the row layout through the two-argument ViewHolder constructor, which looks up three
 * text views and an image view. setData then fills the text views from the Course and passes the
 * image view and URL to BitmapUtils.displayImage.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.country.bean.Course;

public class RecommendCourseAdapter extends BaseRecyclerAdapter<Course> {

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_recommend_course);
    }

    class ViewHolder extends BaseViewHolder<Course> {

        private TextView tvName;
        private TextView tvCenterName;
        private TextView tvRealName;
        private ImageView ivPic;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only this constructor assigns the view fields; the single-argument one leaves them
         * unset. OnCreateViewHolder must keep using this one for setData to work.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvName =(TextView) $(R.id.tv_name);
            tvCenterName =(TextView)$(R.id.tv_center_name);
            tvRealName =(TextView)$(R.id.tv_real_name);
            ivPic = (ImageView)$(R.id.iv_pic);
        }

        /**
         * Each text view is overwritten on every bind, so a recycled row shows no text from the
         * course it held before.
         */
        @Override
        public void setData(Course data, int position) {
            super.setData(data, position);
            tvName.setText(data.getName());
            tvCenterName.setText(data.getCenter_name());
            tvRealName.setText(data.getReal_name());
            BitmapUtils.displayImage(ivPic,data.getImageurl());
        }
    }

}
