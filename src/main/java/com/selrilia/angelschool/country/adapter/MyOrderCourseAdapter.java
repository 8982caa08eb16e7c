/*
 * Binds ordered Course items into R.layout.adapter_my_order_course rows showing the course name,
 * the creator's nick_name, the cover image and a type icon.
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

public class MyOrderCourseAdapter extends BaseRecyclerAdapter<Course> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_my_order_course);
    }


    class ViewHolder extends BaseViewHolder<Course> {

        private TextView tvName, tvCreator;
        private ImageView ivPic, ivType;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only this constructor fills the four view fields, and it is the one OnCreateViewHolder
         * uses.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvName = $(R.id.tv_name);
            tvCreator = $(R.id.tv_creator);
            ivPic = $(R.id.iv_pic);
            ivType = $(R.id.iv_type);
        }

        @Override
        public void setData(Course data, int position) {
            super.setData(data, position);
            tvName.setText(data.getName());
            // Only nick_name is shown here; real_name is not consulted.
            tvCreator.setText(data.getNick_name());
            BitmapUtils.displayImage(ivPic, data.getCover_imag());
            // All five types, "0" to "4", set the same kc_video icon. Any other value, null
            // included, matches no branch and leaves ivType showing whatever it last displayed.
            if ("0".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_video);
            } else if ("1".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_video);
            } else if ("2".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_video);
            } else if ("3".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_video);
            } else if ("4".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_video);
            }
        }
    }
}
