package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 答题卡：每题一个圆形序号，按状态着色。状态值：0 未做（灰边白底），1 正确/已做（蓝底），2 错误/未做（红底）。
 * The key of each entry is the page index, so positions run 0..size-1.
 */
public class QuestionStatusAdapter extends BaseAdapter {
    private static final int COLOR_GRAY = Color.parseColor("#999999");
    private static final int COLOR_BLUE = Color.parseColor("#2196F3");
    private static final int COLOR_RED = Color.parseColor("#F44336");

    private SparseArray<Integer> mData;

    public QuestionStatusAdapter(SparseArray<Integer> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Integer getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView tv = (TextView) convertView;
        if (tv == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            tv = new TextView(context);
            tv.setLayoutParams(new AbsListView.LayoutParams(size, size));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        tv.setText(String.valueOf(position + 1));
        Integer status = mData.get(position);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (status != null && status == 1) {
            circle.setColor(COLOR_BLUE);
            tv.setTextColor(Color.WHITE);
        } else if (status != null && status == 2) {
            circle.setColor(COLOR_RED);
            tv.setTextColor(Color.WHITE);
        } else {
            circle.setColor(Color.WHITE);
            circle.setStroke(2, COLOR_GRAY);
            tv.setTextColor(COLOR_GRAY);
        }
        tv.setBackgroundDrawable(circle);
        return tv;
    }
}
