/*
 * Shows payment methods in a list and marks one as chosen by its index; callers change the choice
 * through setCurrentIndex, which redraws the list.
 */
package com.selrilia.angelschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Payment;

import java.util.List;

/**
 * 支付方式适配器
 */
public class PaymentMethodAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first method shows as chosen until it is set; an index outside the list
     * leaves no row checked.
     */
    private int mCurrentIndex;

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        notifyDataSetChanged();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    private List<Payment> mData;

    public PaymentMethodAdapter(List<Payment> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Payment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Payment item = getItem(position);

        // A new row is inflated on every call and convertView is not reused, so no check state
        // carries over from another row.
        View view = inflater.inflate(R.layout.item_payment, parent, false);
        TextView name = (TextView) view.findViewById(R.id.item_payment_name);
        TextView content = (TextView) view.findViewById(R.id.item_payment_content);
        View check = view.findViewById(R.id.item_payment_check);
        ImageView checkImage = (ImageView) view.findViewById(R.id.item_payment_check_image);
        ImageView image = (ImageView) view.findViewById(R.id.item_payment_image);


        name.setText(item.getName());
        content.setText(item.getContent());
        image.setImageResource(item.getImageRes());

        // The check view and its image follow the same test and are shown only on the row whose
        // position equals the current index.
        check.setVisibility(mCurrentIndex == position ? View.VISIBLE : View.GONE);
        checkImage.setVisibility(mCurrentIndex == position ? View.VISIBLE : View.GONE);

        return view;
    }
}
