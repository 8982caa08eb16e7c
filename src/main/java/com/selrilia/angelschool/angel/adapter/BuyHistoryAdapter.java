/*
 * Shows purchase-history rows: the time, the method and the price from each BuyHistory, all in one
 * layout.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.BuyHistory;

public class BuyHistoryAdapter extends BaseRecyclerAdapter<BuyHistory> {
    private Context context;

    public BuyHistoryAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuyHistoryViewHolder(parent, R.layout.adapter_buy_history);
    }

    public class BuyHistoryViewHolder extends BaseViewHolder<BuyHistory> {
        /**
         * Field initializers run after the super(root, res) call returns and before the
         * constructor body.
         */
        private TextView tvClass = $(R.id.tv_class);
        private TextView tvExam = $(R.id.tv_exam);
        private TextView tvPrice = $(R.id.price);

        public BuyHistoryViewHolder(ViewGroup root, @LayoutRes int res) {
            super(root, res);
        }

        @Override
        public void setData(BuyHistory data, int pos) {
            super.setData(data, pos);
            tvClass.setText(data.getBuy_time());
            tvExam.setText(data.getBuy_way());
            // The price gets a ¥ prefix only when present. Otherwise it is cleared, so a recycled
            // row does not keep the previous row's price.
            if (!TextUtils.isEmpty(data.getPrice())) {
                tvPrice.setText("¥" + data.getPrice());
            } else {
                tvPrice.setText("");
            }
        }
    }
}
