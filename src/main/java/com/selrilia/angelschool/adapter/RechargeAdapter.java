/*
 * Lists recharge options as single-choice rows, each showing the charge scaled into 丝带 units next
 * to its yuan amount, plus any bonus voucher and saving rate. mCheckedIndex marks the checked row,
 * and getCurrentMoney and getCurrentGiveMoney read that row's unscaled amounts. A radio button tap
 * only reports the row to the listener. The checked index changes only through setCheckedIndex,
 * which does not redraw the list. Rows arrive through addAll, which appends them and refreshes.
 */
package com.selrilia.angelschool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.HomePageActivity;
import com.selrilia.bean.Recharge;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    /**
     * Rows in display order. addAll appends to this list, and nothing here removes from it.
     */
    private List<Recharge> mData;
    /**
     * Position of the checked row, starting at the first row. On an empty list the getters below
     * throw IndexOutOfBoundsException, because 0 is not a valid index.
     */
    private int mCheckedIndex = 0;
    private OnSubItemClickListener mListener;

    public RechargeAdapter() {
        mData = new ArrayList<>();
    }

    public void setListener(OnSubItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Recharge getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        Recharge bean = getItem(position);

        // Only a newly inflated row looks up its child views. A recycled row reuses the ViewHolder
        // kept in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_recharge, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.amount = (TextView) view.findViewById(R.id.item_recharge_amount);
            viewHolder.save = (TextView) view.findViewById(R.id.item_recharge_save);
            viewHolder.check = (RadioButton) view.findViewById(R.id.item_recharge_check);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The checked state is set on every bind because a recycled row still holds the state of
        // the row it last showed.
        if (mCheckedIndex == position) {
            viewHolder.check.setChecked(true);
        } else {
            viewHolder.check.setChecked(false);
        }
        String sidai_rule = HomePageActivity.userBean == null ? null : HomePageActivity.userBean.getSidai_rule();
        // Both amounts are multiplied by the user's sidai_rule, or by 100 when there is no rule
        // (no user, or null, "" or "null"). For example, a charge of "10" with a rule of "100"
        // shows 1000. Any other non-integer string in either value throws NumberFormatException.
        int rule = (sidai_rule == null || "".equals(sidai_rule) || "null".equals(sidai_rule)) ? 100 : Integer.parseInt(sidai_rule);
        int curCostMoney = Integer.parseInt(bean.getCharge_amount()) * rule;
        int subMoney = Integer.parseInt(bean.getGive_amount()) * rule;
        String curMoney = bean.getCharge_amount();
        String zhekou = bean.getSaving_rate();
        // The bonus part is dropped only when the scaled give amount is zero; the saving text is
        // then cleared because a recycled row may still hold one. For example, charge "50", give
        // "5" and rule 100 show "5000丝带 50元(赠送500代金券)".
        if (subMoney == 0) {
            viewHolder.amount.setText(curCostMoney + "丝带 " + curMoney + "元");
            viewHolder.save.setText("");
        } else {
            viewHolder.amount.setText(curCostMoney + "丝带 " + curMoney + "元(赠送" + subMoney + "代金券)");
            viewHolder.save.setText("节省" + zhekou +"%");
        }

        // A new listener is made on each bind so a recycled view reports the row it now shows. The
        // tap does not change mCheckedIndex.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSubItemClick(view, position, getItem(position));
                }
            }
        });
        return view;
    }

    public void addAll(List<Recharge> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the unscaled charge of the checked row, with no sidai_rule applied. A non-integer
     * string throws NumberFormatException.
     */
    public Integer getCurrentMoney() {
        return Integer.parseInt(mData.get(mCheckedIndex).getCharge_amount());
    }

    public Integer getCurrentGiveMoney() {
        return Integer.parseInt(mData.get(mCheckedIndex).getGive_amount());
    }
    /**
     * The list is not redrawn here, so the radio buttons move only after a redraw such as
     * notifyDataSetChanged.
     */
    public void setCheckedIndex(int checkedIndex) {
        this.mCheckedIndex = checkedIndex;
    }

    static class ViewHolder {

        public TextView amount;
        public TextView save;
        public RadioButton check;

    }

    /**
     * Receives the tapped radio button, its position and that position's Recharge.
     */
    public interface OnSubItemClickListener {

        void onSubItemClick(View view, int position, Recharge recharge);

    }

}
