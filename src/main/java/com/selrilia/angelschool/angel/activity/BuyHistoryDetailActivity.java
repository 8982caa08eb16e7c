/*
 * Shows one purchase record, passed in as a serializable extra under "buyHistory", by filling six
 * text views from its getters; startActivity builds the matching intent.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.BuyHistory;

public class BuyHistoryDetailActivity extends BaseActivity {
    private BuyHistory buyHistory;
    private TextView tvClass,tvExam,tvPrice,tvBuyWay,tvBuyTime,tvDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_history_detail);
        initHToolBar("购买历史记录");
        // The setText calls below dereference this object, so the intent must carry this key, as
        // startActivity below puts it.
        buyHistory= (BuyHistory)getIntent().getSerializableExtra("buyHistory");
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvExam = (TextView) findViewById(R.id.tv_exam);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvBuyWay = (TextView) findViewById(R.id.tv_buy_way);
        tvBuyTime = (TextView) findViewById(R.id.tv_buy_time);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvClass.setText(buyHistory.getClass_name());
        tvExam.setText(buyHistory.getExam_category_name());
        tvPrice.setText(buyHistory.getPrice());
        tvBuyWay.setText(buyHistory.getBuy_way());
        tvBuyTime.setText(buyHistory.getBuy_time());
        tvDate.setText(buyHistory.getExpire_at());

    }

    /**
     * Wraps the record in a Bundle under the same "buyHistory" key that onCreate reads back.
     */
    public static void startActivity(Context context,BuyHistory buyHistory){
        Intent intent = new Intent(context, BuyHistoryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("buyHistory",buyHistory);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
