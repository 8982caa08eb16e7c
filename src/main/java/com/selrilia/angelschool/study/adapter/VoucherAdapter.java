package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Voucher;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * 代金券列表的适配器：名称、面额、领取时间、到期时间、发放机构
 */
public class VoucherAdapter extends RecyclerArrayAdapter<Voucher> {

    public VoucherAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoucherHolder(parent, R.layout.item_voucher);
    }

    private class VoucherHolder extends BaseViewHolder<Voucher> {
        private TextView name, amount, getTime, expireTime, school;

        public VoucherHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            name = $(R.id.item_voucher_name);
            amount = $(R.id.item_voucher_amount);
            getTime = $(R.id.item_voucher_get_time);
            expireTime = $(R.id.item_voucher_expire_time);
            school = $(R.id.item_voucher_school);
        }

        @Override
        public void setData(Voucher data, int position) {
            Context context = getContext();
            name.setText(data.getCash_coupon_name());
            amount.setText(String.format(context.getString(R.string.voucher_amount), data.getAmount()));
            getTime.setText(String.format(context.getString(R.string.voucher_get_time), data.getGet_time()));
            expireTime.setText(String.format(context.getString(R.string.voucher_expire_time), data.getExpire_time()));
            school.setText(String.format(context.getString(R.string.voucher_school_name), data.getSchool_name()));
        }
    }
}
