/*
 * Binds each PhysicalRecords entry to a RecyclerView row that shows its remark, change amount and
 * creation time, plus an icon picked from the sign of the change and from the remark. The adapter
 * only supplies the holder type: RecyclerArrayAdapter calls OnCreateViewHolder, and each
 * PhysicalHolder looks up its views once in its constructor and refills them on every setData
 * call.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.PhysicalRecords;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

public class PhysicalValueAdapter extends RecyclerArrayAdapter<PhysicalRecords> {

    public PhysicalValueAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhysicalHolder(parent, R.layout.adapter_physical_value);
    }

    public class PhysicalHolder extends BaseViewHolder<PhysicalRecords> {
        private TextView remarks_tv, change_tv, time_tv;
        private ImageView change_iv;

        public PhysicalHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            remarks_tv = $(R.id.remarks_tv);
            change_tv = $(R.id.change_tv);
            time_tv = $(R.id.time_tv);
            change_iv = $(R.id.change_iv);

        }

        @Override
        public void setData(PhysicalRecords data, int position) {
            remarks_tv.setText(data.getRemark());
            change_tv.setText(data.getChange_count());
            time_tv.setText(data.getCreate_time());
            // The change count is a string parsed here, so a non-numeric value throws
            // NumberFormatException; for example "-3" takes the deng_normal icon, while "0" or "5"
            // fall through to the remark check.
            if (Integer.valueOf(data.getChange_count()) < 0) {
                change_iv.setBackgroundResource(R.mipmap.deng_normal);
            } else {
                // Among non-negative changes, only a remark exactly equal to this literal gets
                // deng_focus; any other remark gets deng_yongjiu.
                if (data.getRemark().equals("登录赠送")) {
                    change_iv.setBackgroundResource(R.mipmap.deng_focus);
                } else {
                    change_iv.setBackgroundResource(R.mipmap.deng_yongjiu);
                }

            }


        }
    }
}
