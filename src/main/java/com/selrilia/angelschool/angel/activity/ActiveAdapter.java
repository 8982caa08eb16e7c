/*
 * Recycler adapter for activation cards. Each row shows the card's title, number, password,
 * activation time and expiry. The row's styling depends on whether the card has expired. The
 * adapter keeps the Context it was given so view holders can load colours and drawables, and
 * OnCreateViewHolder inflates every row from adapter_active.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.angel.bean.Active;

public class ActiveAdapter extends BaseRecyclerAdapter<Active> {
    private Context context;

    public ActiveAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActiveViewHolder(parent, R.layout.adapter_active);
    }

    public class ActiveViewHolder extends BaseViewHolder<Active> {
        /**
         * These field initializers run only after the super(parent, res) call in the constructor
         * returns.
         */
        private TextView tvName = (TextView) $(R.id.tv_name);
        private TextView tvTime = (TextView) $(R.id.tv_time);
        private TextView tvTitle = (TextView) $(R.id.tv_title);
        private TextView tvPass = (TextView) $(R.id.tv_pass);//密码
        private TextView tvUsedTime = (TextView) $(R.id.tv_used_time);//使用期限
        private TextView tvIsUsed = (TextView) $(R.id.tv_is_used);//是否使用
        private RelativeLayout rlTitle = (RelativeLayout) $(R.id.rl_title);

        public ActiveViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(Active data, int position) {
            // The inherited setData runs first, then every field of this card is written into the
            // row.
            super.setData(data, position);

            tvTitle.setText(data.getTitle());
            tvName.setText("卡号：" + data.getNo());
            tvTime.setText("激活时间：" + data.getActive_time());
            tvPass.setText("密码：" + data.getPassword());
            tvUsedTime.setText("使用期限：" + data.getExpire_time());

            // Holders are reused for other cards, so both branches set the badge visibility,
            // background and every text colour. An expired card shows the badge on a second theme
            // background with dimmer text; a current card hides the badge and uses a white title.
            if (data.isHas_expire()) {
                tvIsUsed.setVisibility(View.VISIBLE);
                rlTitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rl_bg_h_theme_2));
                tvTitle.setTextColor(context.getResources().getColor(R.color.text_secondary));
                tvName.setTextColor(context.getResources().getColor(R.color.text_lowest));
                tvPass.setTextColor(context.getResources().getColor(R.color.text_lowest));
                tvTime.setTextColor(context.getResources().getColor(R.color.text_lowest));
                tvUsedTime.setTextColor(context.getResources().getColor(R.color.text_lowest));
            } else {
                tvIsUsed.setVisibility(View.GONE);
                rlTitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rl_bg_h_theme));
                tvTitle.setTextColor(context.getResources().getColor(R.color.white));
                tvName.setTextColor(context.getResources().getColor(R.color.text_secondary));
                tvPass.setTextColor(context.getResources().getColor(R.color.text_secondary));
                tvTime.setTextColor(context.getResources().getColor(R.color.text_secondary));
                tvUsedTime.setTextColor(context.getResources().getColor(R.color.text_secondary));
            }
        }
    }
}
