/*
 * Supplies rows for a voucher picker. Position 0 is a prompt row, and later rows show a voucher's
 * type label with its amount scaled by the user's sidai_rule. The rule is read from the shared
 * HomePageActivity.userBean each time a row is bound, so a change to that user shows on the next
 * redraw. Only the type TextView receives text.
 */
package com.selrilia.angelschool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.HomePageActivity;
import com.selrilia.bean.Voucher;

import java.util.ArrayList;
import java.util.List;

public class VoucherSpinnerAdapter extends BaseAdapter {

    private List<Voucher> mData;

    public VoucherSpinnerAdapter() {
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // One extra row for the prompt at position 0.
        return mData.size() + 1;
    }

    @Override
    public Voucher getItem(int i) {
        // Position 0 would ask for index -1 and throw, so getView calls this only for positions
        // above 0.
        return mData.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ViewHolder viewHolder = null;

        // Only a new view looks up its children; a recycled view reuses the holder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_spinner_voucher, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.type = (TextView) view.findViewById(R.id.item_voucher_type);
            viewHolder.price = (TextView) view.findViewById(R.id.item_voucher_price);
            viewHolder.school = (TextView) view.findViewById(R.id.item_voucher_school);
            viewHolder.flag = (TextView) view.findViewById(R.id.item_voucher_flag);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();

        if (position != 0) {
            Voucher bean = getItem(position);
            // A non-integer type string throws NumberFormatException. Codes other than 0, 8 and 9
            // leave sType empty, so the text then starts with the two spaces.
            int type = Integer.parseInt(bean.getType());
            String sType = "";
            if (type == 0) {
                sType = "普通";
            } else if (type == 8) {
                sType = "充值赠送";
            } else if (type == 9) {
                sType = "一战到底";
            }
            // Amount and sidai_rule are multiplied as doubles, with 100 when there is no rule (no
            // user, or null, "" or "null"). For example, an amount of "2" with a rule of "100" shows
            // "200.0丝带". Any other non-numeric string throws NumberFormatException.
            String rule = HomePageActivity.userBean == null ? null : HomePageActivity.userBean.getSidai_rule();
            Double sidai_rule = (rule == null || "".equals(rule) || "null".equals(rule)) ? 100d : Double.valueOf(rule);
            Double amount = Double.valueOf(bean.getAmount());
            // The label and the scaled amount share one TextView. For example, type 8 with amount
            // "2" and rule 100 shows "充值赠送  200.0丝带".
            viewHolder.type.setText(sType + "  " + amount.doubleValue()*sidai_rule.doubleValue()+"丝带");
        } else {
            // Prompt text for the first row, which has no voucher behind it.
            viewHolder.type.setText("选择代金券");
        }
        return view;
    }

    /**
     * Appends after existing rows and refreshes.
     */
    public void addAll(List<Voucher> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    static class ViewHolder {

        public TextView type;
        public TextView price;
        public TextView school;
        public TextView flag;

    }

}
