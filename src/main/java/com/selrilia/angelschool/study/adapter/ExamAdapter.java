/*
 * Shows exam papers as rows with a title, an optional notice and a pay button whose colour and
 * label depend on price and purchase state. Taps on the whole row and on the button go to the same
 * listener with the same arguments, including the pay button's id, so the listener cannot tell the
 * two apart by id.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * 收费列表适配器
 */

public class ExamAdapter extends RecyclerArrayAdapter<ExamPaper> {

    public ExamAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamHolder(parent, R.layout.item_exam);
    }

    private class ExamHolder extends BaseViewHolder<ExamPaper> {
        private TextView title;
        private Button pay;
        private TextView desc;
        private LinearLayout llExam;


        public ExamHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            title = $(R.id.item_exam_title);
            pay = $(R.id.item_exam_pay);
            desc = $(R.id.item_exam_introduce);
            llExam = $(R.id.ll_exam);

        }

        @Override
        public void setData(final ExamPaper data, final int position) {
            title.setText(data.getPaper_title());
            // Cleared before the check because holders are reused; without it, a row with an empty
            // notice would keep the previous paper's text.
            desc.setText("");
            String introduce =data.getNotice();
            if(!TextUtils.isEmpty(introduce)){
                desc.setText(introduce);
            }

            // The price text is parsed as a double, so a non-numeric value throws
            // NumberFormatException here. A payed value of "0" means not bought: a price of 12.5
            // gives the red button labelled ¥12.5, and a price of 0 or 0.00 gives the plain button
            // with 免费. Any other payed value shows 已购买.
            double price = Double.parseDouble(data.getPaper_price());
            if(TextUtils.equals("0", data.getPayed())) {
                if(price > 0) {
                    pay.setBackgroundResource(R.drawable.selector_button_bg_red);
                    pay.setText("¥" + data.getPaper_price());
                } else {
                    pay.setBackgroundResource(R.drawable.selector_button_bg);
                    pay.setText("免费");
                }
            } else {
                pay.setBackgroundResource(R.drawable.selector_button_bg);
                pay.setText("已购买");
            }
            llExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mListener may be null, and then the tap does nothing; otherwise it gets the
                    // pay button's id with this row's paper and position.
                    if (mListener != null) {
                        mListener.onSubItemClick(pay.getId(), data, position);
                    }
                }
            });
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onSubItemClick(pay.getId(), data, position);
                    }
                }
            });
        }
    }
}
