/*
 * Lists vouchers below a fixed header row at position 0, so list position n shows data index n-1.
 * The type passed to the constructor picks the mode: 1 shows a detail icon on each row, and any
 * other value shows checkboxes for choosing at most one voucher. A checkbox tap goes only to the
 * listener. onItemClick toggles checkedPos and records that voucher's id and raw amount, which
 * getCheckedId and getCheckPrice return.
 */
package com.selrilia.angelschool.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.bean.Voucher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends BaseAdapter {

    private List<Voucher> mData;
    /**
     * Mode fixed at construction: 1 shows detail icons, and any other value shows checkboxes.
     */
    private int type;
    /**
     * List position of the selected row, not its data index, or -1 for none. onItemClick ignores
     * position 0, so it never stores the header.
     */
    private int checkedPos = -1;
    /**
     * Raw amount of the selected voucher, not multiplied by 100 as the row shows it; 0 when
     * nothing is selected.
     */
    private double checkPrice;
    /**
     * Written by setPrice and read only by the log line in onItemClick.
     */
    private double price;

    public void setListener(OnSubItemClick listener) {
        mListener = listener;
    }

    /**
     * Coupon id of the selection. It is null until the first selection and "" after the selection
     * is cleared.
     */
    private String checkedId;
    private OnSubItemClick mListener;

    public String getCheckedId() {
        return checkedId;
    }

    public double getCheckPrice() {
        return checkPrice;
    }

    public VoucherAdapter(int type) {
        mData = new ArrayList<>();
        this.type = type;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so an empty data list still yields one row.
        return mData.size() + 1;
    }


    public void setPrice(double price) {

        this.price = price;
    }

    @Override
    public Voucher getItem(int i) {
        // Position 0 would ask for index -1 and throw, so getView calls this only for positions
        // above 0.
        return mData.get(i - 1);
    }


    @Override
    public int getItemViewType(int position) {
        // Separate view types keep header views and voucher views from being recycled into each
        // other, though both inflate the same layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ViewHolder viewHolder = null;

        // Only a new view looks up its children; a recycled view reuses the holder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_vouvher, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.type = (TextView) view.findViewById(R.id.item_voucher_type);
            viewHolder.price = (TextView) view.findViewById(R.id.item_voucher_price);
            viewHolder.school = (TextView) view.findViewById(R.id.item_voucher_school);
            viewHolder.flag = (TextView) view.findViewById(R.id.item_voucher_flag);
            viewHolder.detail = (ImageView) view.findViewById(R.id.item_voucher_detail);
            viewHolder.check = (CheckBox) view.findViewById(R.id.item_voucher_check);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        // The header row hides the detail icon and checkbox and sets no text, so it keeps whatever
        // the layout holds.
        if (position != 0) {

            final Voucher bean = getItem(position);
            // A type string that is not an integer throws NumberFormatException.
            int type = Integer.parseInt(bean.getType());

            // Type codes other than 0, 8 and 9 show an empty label.
            if (type == 0) {
                viewHolder.type.setText("普通");
            } else if (type == 8) {
                viewHolder.type.setText("充值赠送");
            } else if (type == 9) {
                viewHolder.type.setText("一战到底");
            } else {
                viewHolder.type.setText("");
            }
            viewHolder.school.setText(bean.getSchool_name());
            // The amount is shown multiplied by a fixed 100 in decimal, as a Double. For example,
            // "1.5" shows "150.0丝带" and "0.29" shows "29.0丝带".
            Double money = new BigDecimal(bean.getAmount().trim()).movePointRight(2).doubleValue();
            viewHolder.price.setText(money + "丝带");

            // Any flag other than "0", null included, shows as used.
            if (TextUtils.equals("0", bean.getUserd_flag())) {
                viewHolder.flag.setText("未使用");
            } else {
                viewHolder.flag.setText("已使用");
            }

            if (this.type == 1) {
                viewHolder.detail.setVisibility(View.VISIBLE);
                viewHolder.check.setVisibility(View.GONE);
            } else {
                viewHolder.detail.setVisibility(View.GONE);
                viewHolder.check.setVisibility(View.VISIBLE);
                // The tap only notifies the listener. The box is set again from checkedPos on the
                // next redraw.
                viewHolder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    if(mListener!= null)
                        mListener.onSubItemClick(position, bean);
                    }
                });
                // Set on every bind because recycled rows keep the check state of their previous
                // row.
                viewHolder.check.setChecked(checkedPos == position);
            }
        } else {
            viewHolder.detail.setVisibility(View.GONE);
            viewHolder.check.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Tapping the selected position clears the selection, and any other position above 0 replaces
     * it. For example, with checkedPos 3, onItemClick(3) gives -1, an id of "" and a price of 0,
     * while onItemClick(5) selects 5 and stores the given voucher's amount and id. The bean is
     * stored as given, so it should be the voucher at that position.
     */
    public void onItemClick(int position, final Voucher bean) {

        if (position != 0) {
            if (checkedPos == position) {
                checkedPos = -1;
            } else {
                checkedPos = position;
            }

            if(checkedPos == -1){
                checkedId = "";
                checkPrice = 0;
            }
            else {
                // Parsed as a raw double, so "1.5" stores 1.5 even though the row shows 150.0丝带.
                this.checkPrice = Double.parseDouble(bean.getAmount());
                checkedId = bean.getCoupon_id();
            }

            Log.d("check", "checkPrice=" + checkPrice + "price=" + price);
            // Redraws so every checkbox reflects the new checkedPos.
            notifyDataSetChanged();
        }

    }

    /**
     * Only the rows are cleared; checkedPos, checkedId and checkPrice keep their values.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Voucher> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    static class ViewHolder {

        public TextView type;
        public TextView price;
        public TextView school;
        public TextView flag;
        public ImageView detail;
        public CheckBox check;

    }

    public interface OnSubItemClick {

        void onSubItemClick(int position, Voucher bean);

    }

}
