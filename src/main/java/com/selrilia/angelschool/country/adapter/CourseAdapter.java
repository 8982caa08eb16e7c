/*
 * Binds Course items into RecyclerView rows built from R.layout.adapter_course. The Context given
 * to the constructor is used only to load the type icons. OnCreateViewHolder makes a ViewHolder
 * whose two-argument constructor fills six view fields once. setData then writes all six from the
 * Course getters on every bind, so a reused row gets fresh name, lecturer, publisher, type label,
 * price and cover.
 */
package com.selrilia.angelschool.country.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class CourseAdapter extends BaseRecyclerAdapter<Course> {
    /**
     * Needed for getResources() in setData; it must not be null, or binding a row throws
     * NullPointerException.
     */
    private Context context;

    public CourseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_course);
    }


    class ViewHolder extends BaseViewHolder<Course> {
        private TextView tvPrice, tvName, tvType, tvCenterName, tvNickName;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only this constructor, the one OnCreateViewHolder uses, fills the view fields; the
         * one-argument constructor leaves them null.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvPrice = $(R.id.tv_price);
            tvName = $(R.id.tv_name);
            tvType = $(R.id.tv_type);
            ivPic = $(R.id.iv_pic);
            tvCenterName = $(R.id.tv_center_name);
            tvNickName = $(R.id.tv_nick_name);
        }

        @Override
        public void setData(Course data, int position) {
            super.setData(data, position);
            // Joins department and disease with a bar, for example "Cardiology|Hypertension"; a
            // null part appears as the text "null" through Java string concatenation.
            tvName.setText(data.getDept_name() + "|" + data.getDisease_name());
            // TextUtils.isEmpty is true for both null and "", so real_name is used only when it
            // has characters, and nick_name is the fallback.
            if (!TextUtils.isEmpty(data.getReal_name())) {
                tvNickName.setText("讲师:" + data.getReal_name());
            } else {
                tvNickName.setText("讲师:" + data.getNick_name());
            }
            tvCenterName.setText("发布者:" + data.getCenter_name());
            // Types "0" to "4" each set a label and an icon; "0" and "1" share kc_video, and "3"
            // and "4" share kc_ww. Any other value, null included, clears the label and icon.
            if ("0".equals(data.getCourseware_type())) {
                tvType.setText("视频");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.kc_video);
                // setCompoundDrawables draws a drawable only inside bounds that are already set,
                // so each branch first sizes the icon to its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
            } else if ("1".equals(data.getCourseware_type())) {
                tvType.setText("音频");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.kc_video);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
            } else if ("2".equals(data.getCourseware_type())) {
                tvType.setText("文档");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.kc_pp);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
            } else if ("3".equals(data.getCourseware_type())) {
                tvType.setText("文本");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.kc_ww);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
            } else if ("4".equals(data.getCourseware_type())) {
                tvType.setText("测验");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.kc_ww);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
            } else {
                tvType.setText("");
                tvType.setCompoundDrawables(null, null, null, null);
            }
            // A reality_price of "0" shows the list price, for example "¥99"; any other whole
            // number shows "已购买" (purchased). A null value or one that is not a whole number, such
            // as "9.9", makes parseInt throw NumberFormatException.
            if (Integer.parseInt(data.getReality_price()) == 0) {
                tvPrice.setText("¥" + data.getPrice());
            } else {
                tvPrice.setText("已购买");
            }


            //设置透明度
            ivPic.setAlpha(80);
            // The 80 set just above is on ImageView's 0 to 255 alpha scale, so the cover draws at
            // about 31% opacity (80 / 255).
            BitmapUtils.displayImage(ivPic, data.getCover_imag());
        }
    }
}
