/*
 * Lists recharge or stamina packages as selectable RecyclerView rows, all inflated from one
 * layout, with a check mark on the selected row. mCurrentIndex starts at 0, so the first row shows
 * as selected before any click; a click records the new position, reports it to the listener and
 * redraws every row. A trailing Recharge with count 0 is drawn as an amount-entry row instead of a
 * package.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.study.bean.Recharge;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.Holder> {
    /**
     * Without a listener, clicks neither change the selection nor redraw the list.
     */
    private RecyclerArrayAdapter.OnRecyclerItemClickListener<Recharge> mListener;
    /**
     * The list passed to the second constructor is used directly, so add and addAll also change
     * the caller's list.
     */
    private List<Recharge> mData;

    public void setListener(RecyclerArrayAdapter.OnRecyclerItemClickListener<Recharge> listener) {
        mListener = listener;
    }

    public RechargeAdapter() {
        mData = new ArrayList<>();
    }

    public RechargeAdapter(List<Recharge> data) {
        mData = data;
    }

    public void add(Recharge data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addAll(List<Recharge> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The blank Recharge (count 0) that RechargeActivity appends is the custom-amount row; a
        // list of packages only (the stamina screen) has none.
        if (position == mData.size() - 1 && mData.get(position).getCount() == 0) {
            return MORE_PRICE;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Only equality with this constant is tested, so any value other than the default view type 0
     * serves.
     */
    private static final int MORE_PRICE = 2;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false);
        final Holder holder = new Holder(view);
        holder.count = (TextView) view.findViewById(R.id.item_recharge_count);
        holder.price = (TextView) view.findViewById(R.id.item_recharge_price);
        holder.unit = (TextView) view.findViewById(R.id.item_recharge_unit);
        holder.give = (TextView) view.findViewById(R.id.item_recharge_give);
        holder.check = (ImageView) view.findViewById(R.id.item_recharge_check);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Recharge recharge = mData.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position was captured at bind time; notifyDataSetChanged rebinds all
                    // rows, which gives every click listener a freshly captured position.
                    mCurrentIndex = position;
                    mListener.onItemClick(recharge, position);
                    notifyDataSetChanged();
                }
            }
        });
        Context context = MyApplication.CONTEXT;
        // The amount-entry row shows a fixed prompt, clears the price and never shows the check
        // mark, even when it is the selected row.
        if (getItemViewType(position) == MORE_PRICE) {
            holder.count.setText("输入金额");
            holder.price.setText("");
            holder.check.setVisibility(View.GONE);
        } else {
            // Real-money packages show the coin count and a price formatted through pay_yuan; the
            // voucher line is filled only when give is positive, e.g. saveRate 10 and give 5
            // produce "送10%-5元代金券".
            if (recharge.isRecharge()) {
                holder.count.setText(String.valueOf(recharge.getCount()));
                holder.price.setText(String.format(context.getString(R.string.pay_yuan), recharge.getPrice()));
                holder.unit.setText("币");
                int give = recharge.getGive();
                String giveT = "";
                if (give > 0) {
                    giveT = "送" + recharge.getSaveRate() + "%-" + give + "元代金券";
                }
                holder.give.setText(giveT);
            } else {
                holder.count.setText(String.valueOf(recharge.getCount()));
                holder.price.setText(recharge.getPrice() + "学习币");
                holder.unit.setText("值");
            }
            holder.check.setVisibility((mCurrentIndex == position) ? View.VISIBLE : View.GONE);
        }
    }


    private int mCurrentIndex;

    public class Holder extends RecyclerView.ViewHolder {
        public TextView count;
        public TextView price;
        public TextView unit;
        public TextView give;
        public ImageView check;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
