/*
 * A variant of the course list for the user's own courses. It builds the same item_course rows but
 * binds them through CourseMyHolder. The binding repeats CourseAdapter's rules for the paid flag,
 * fee flag, free tag, intro and buy button, except that the image comes from getImage() through
 * the two-argument setImage call. The buy handler passes PayActivity this class's own context
 * field, which is set after the super call.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.util.BitmapUtil;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class CourseMyAdapter extends CourseAdapter {
    private Context context;

    public CourseMyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public CourseMyAdapter(Context context, List<Course> objects) {
        super(context, objects);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Returning CourseMyHolder here routes every row through the overriding setData below.
        return new CourseMyHolder(parent, R.layout.item_course);
    }

    public class CourseMyHolder extends CourseHolder {

        public CourseMyHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        /**
         * This does not call super.setData, so any change to the row rules in CourseAdapter must
         * be copied here as well.
         */
        @Override
        public void setData(final Course data, int position) {
            BitmapUtil.setImage(img, data.getImage());
            title.setText(data.getTitle());
            count.setText(data.getLesson_count() + "节");
            price.setText(data.getPrice_float() + "元");
            // As in the parent, only the string "1" counts as paid. Such a row shows 已购买 and hides
            // the free tag.
            if (TextUtils.equals("1", data.getPayed())) {//已购买
                tvBuy.setText("已购买");
                tvBuy.setVisibility(View.VISIBLE);
                tv_is_free.setVisibility(View.GONE);
                if (data.getExpired() == 0) {
                } else if (data.getExpired() == 1) {
                }

            } else {//未购买
                tvBuy.setText("立即购买");
                // A fee flag of 0 blanks the price and hides both tags. Otherwise exist_free 1
                // adds the free tag beside the buy button.
                if (data.getFee_flag() == 0) {
                    price.setText("");
                    tvBuy.setVisibility(View.GONE);
                    tv_is_free.setVisibility(View.GONE);
                } else {
                    if (data.getExist_free() == 1) {
                        tvBuy.setVisibility(View.VISIBLE);
                        tv_is_free.setVisibility(View.VISIBLE);
                    } else {
                        tv_is_free.setVisibility(View.GONE);
                        tvBuy.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (!TextUtils.isEmpty(data.getIntro())) {
                introduce.setText(data.getIntro());
            } else {
                introduce.setText("");
            }
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because of the text check, only rows where the button is visible and reads
                    // 立即购买 start the order screen.
                    if (tvBuy.getText().toString().equals("立即购买")) {
                        //跳到订单界面
                        PayActivity.startActivity(context, 0, data);
                    }
                }
            });
        }
    }
}
