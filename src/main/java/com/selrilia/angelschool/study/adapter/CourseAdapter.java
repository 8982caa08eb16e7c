/*
 * Shows a course catalogue in a recycler list and lets the user start a purchase from a row. Each
 * bind fills in the image, title, lesson count, price and intro. It then sets the buy button text
 * and the visibility of the buy and free tags from the payed, fee and free-lesson flags. The buy
 * handler opens PayActivity only while the button reads 立即购买, so tapping a paid row does nothing.
 * The holder's protected fields let CourseMyAdapter reuse the layout bindings.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.util.BitmapUtil;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class CourseAdapter extends RecyclerArrayAdapter<Course> {


    public CourseAdapter(Context context) {
        super(context);
        // Kept for the click handler, which needs a context to start PayActivity.
        this.context = context;
    }

    public CourseAdapter(Context context, List<Course> objects) {
        super(context, objects);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(parent, R.layout.item_course);
    }

    public class CourseHolder extends BaseViewHolder<Course> {
        protected ImageView img = $(R.id.item_course_img);
        protected TextView title = $(R.id.item_course_title), count = $(R.id.item_course_count), price = $(R.id.item_course_price);
        protected TextView introduce = (TextView) $(R.id.tv_introduce);

        protected TextView tvBuy = (TextView) $(R.id.tv_buy);//立即购买或者已购买
        protected TextView tv_is_free = (TextView) $(R.id.tv_is_free);//是否免费
        protected TextView type;


        public CourseHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(final Course data, int position) {
            BitmapUtil.setImage(img, data.getImg_src(), true);
            title.setText(data.getTitle());
            count.setText(data.getLesson_count() + "节");
            price.setText(data.getPrice_float() + "元");
            // payed is compared as the string "1"; any other value, including null, falls into the
            // unpaid branch.
            if (TextUtils.equals("1", data.getPayed())) {//已购买
                tvBuy.setText("已购买");
                tvBuy.setVisibility(View.VISIBLE);
                tv_is_free.setVisibility(View.GONE);
                if (data.getExpired() == 0) {
                } else if (data.getExpired() == 1) {
                }

            } else {//未购买
                tvBuy.setText("立即购买");
                // A fee flag of 0 clears the price and hides both the button and the free tag.
                // Otherwise the free tag appears only when exist_free is 1.
                if (data.getFee_flag() == 0) {//免费课程
                    price.setText("");
                    tvBuy.setVisibility(View.GONE);
                    tv_is_free.setVisibility(View.GONE);
                } else {
                    if (data.getExist_free() == 1) {//存在免费课节
                        tvBuy.setVisibility(View.VISIBLE);
                        tv_is_free.setVisibility(View.VISIBLE);
                    } else {
                        tv_is_free.setVisibility(View.GONE);
                        tvBuy.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The intro is cleared when empty so a recycled row does not keep the previous
            // course's text.
            if (!TextUtils.isEmpty(data.getIntro())) {
                introduce.setText(data.getIntro());
            } else {
                introduce.setText("");
            }
            // A new listener is set on every bind and captures this row's course, so a recycled
            // button never opens the previous one.
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvBuy.getText().toString().equals("立即购买")) {
                        //跳到订单界面
                        PayActivity.startActivity(context, 0, data);
                    }
                }
            });
        }
    }

    private Context context;
}
