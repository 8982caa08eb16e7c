/*
 * Binds collected Course items into R.layout.adapter_my_collect rows showing cover image, name,
 * total time, disease, publishing center, lecturer name and a type icon. setData writes every text
 * view and the type icon on each bind, so a reused row keeps none of those from an earlier item.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.country.bean.Course;

public class MyCollectAdapter extends BaseRecyclerAdapter<Course> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_my_collect);
    }


    class ViewHolder extends BaseViewHolder<Course> {
        private TextView tv_jb, tvName, tvTime, tvCenterName, tvNickName;
        private ImageView ivPic, ivType;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only this constructor fills the seven view fields, and it is the one OnCreateViewHolder
         * uses.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tv_jb = $(R.id.tv_jb);
            tvName = $(R.id.tv_name);
            tvCenterName = $(R.id.tv_center_name);
            tvNickName = $(R.id.tv_nick_name);
            tvTime = $(R.id.tv_time);
            ivPic = $(R.id.iv_pic);
            ivType = $(R.id.iv_type);
        }

        @Override
        public void setData(Course data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic, data.getCover_imag());
            tvName.setText(data.getName());
            // A null or empty total_time is written as an empty text rather than skipped, so a
            // reused row does not keep the previous item's time.
            if (!TextUtils.isEmpty(data.getTotal_time())) {
                tvTime.setText(data.getTotal_time());
            } else {
                tvTime.setText("");
            }
            tv_jb.setText(data.getDisease_name());
            tvCenterName.setText(data.getCenter_name());
            // Unlike CourseAdapter, there is no "讲师:" prefix: the row shows real_name when it is
            // non-empty, and nick_name otherwise.
            if (!TextUtils.isEmpty(data.getReal_name())) {
                tvNickName.setText(data.getReal_name());
            } else {
                tvNickName.setText(data.getNick_name());
            }
            // "0" and "1" map to kc_video, "2" to kc_pp, and "3" and "4" to kc_ww. Any other value
            // clears the icon.
            if ("0".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_video);
            } else if ("1".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_video);
            } else if ("2".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_pp);
            } else if ("3".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_ww);
            } else if ("4".equals(data.getCourseware_type())) {
                ivType.setImageResource(R.mipmap.kc_ww);
            } else {
                // Clearing matters because holders are reused: without it, a row with an unknown
                // type would show the icon of the item bound there before.
                ivType.setImageDrawable(null);
            }
        }
    }
}
