/*
 * Lists purchase records as rows showing class name, exam category and price. Each row's detail
 * button opens BuyHistoryDetailActivity for that record, using the context given at construction.
 */
package com.selrilia.angelschool.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.BuyHistoryDetailActivity;
import com.selrilia.angelschool.bean.BuyHistory;

public class BuyHistoryAdapter extends BaseRecyclerAdapter<BuyHistory> {
    private Context context;
    public BuyHistoryAdapter(Context context){
        this.context=context;
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuyHistoryViewHolder(parent, R.layout.adapter_buy_history);
    }

    public class BuyHistoryViewHolder extends BaseViewHolder<BuyHistory>{
        /**
         * These field initializers run after super(parent, res) has returned, so the view lookups
         * happen on the holder the base constructor set up.
         */
        private TextView tvClass=$(R.id.tv_class);
        private TextView tvExam=$(R.id.tv_exam);
        private TextView tvPrice=$(R.id.price);
        private Button but_detail=$(R.id.but_detail);


        public BuyHistoryViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(final BuyHistory data, int position) {
            super.setData(data, position);
            tvClass.setText(data.getClass_name());
            tvExam.setText(data.getExam_category_name());
            tvPrice.setText(data.getPrice());
            // The listener is replaced on every bind, so the button opens whichever record is
            // currently bound to this recycled holder.
            but_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyHistoryDetailActivity.startActivity(context,data);
                }
            });
        }
    }
}
