/*
 * Displays one purchase record passed in as a Serializable extra under "buyHistory". startActivity
 * packs the record into the intent, and onCreate reads it back and copies six of its fields into
 * text views.
 */
package com.selrilia.angelschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.bean.BuyHistory;

public class BuyHistoryDetailActivity extends BaseActivity {

    private BuyHistory buyHistory;

    private TextView tvClass, tvExam, tvPrice, tvBuyWay, tvBuyTime,tvDate;

    public static void startActivity(Context context, BuyHistory buyHistory) {
        Intent intent = new Intent(context, BuyHistoryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("buyHistory", buyHistory);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_history_detail);
        initHToolBar("购买历史记录");
        // The record is used without a null check, so the activity must be started with this
        // extra, as startActivity does; otherwise the setText calls below dereference null.
        buyHistory = (BuyHistory) getIntent().getSerializableExtra("buyHistory");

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
        // tvBuyTime gets the purchase time, while tvDate gets the expiry value, not a purchase
        // date.
        tvBuyTime.setText(buyHistory.getBuy_time());
        tvDate.setText(buyHistory.getExpire_at());

    }
}
