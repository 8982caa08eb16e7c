/*
 * Shows exam categories as named rows whose background shape cycles by position, with an image
 * shown only on the checked row. addAll appends and redraws; setCurChecked moves the check and
 * redraws only when the index really changes. mCurChecked starts at 0, so the first row shows as
 * checked until told otherwise.
 */
package com.selrilia.angelschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.ExamCategory;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanAdapter extends BaseAdapter {
    private List<ExamCategory> mData;

    public StudyPlanAdapter() {
        mData = new ArrayList<>();
    }

    public void setCurChecked(int curChecked) {
        if (mCurChecked != curChecked) {
            mCurChecked = curChecked;
            notifyDataSetChanged();
        }
    }

    private int mCurChecked;

    public void addAll(List<ExamCategory> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ExamCategory getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stydy_plan, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.item_study_plan_image);
            holder.text = (TextView) convertView.findViewById(R.id.item_study_plan_text);
            convertView.setTag(holder);
        }

        final ExamCategory item = getItem(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.text.setText(item.getName());
        // Positions 0–2 and 6–8 share backgrounds pairwise, 3 and 4 have their own, and 5 plus
        // everything from 9 on get shape_plan5; for example position 7 gets shape_plan1 and
        // position 10 gets shape_plan5.
        if (position == 0 || position == 6) {
            holder.text.setBackgroundResource(R.drawable.shape_plan0);
        } else if (position == 1 || position == 7) {
            holder.text.setBackgroundResource(R.drawable.shape_plan1);
        } else if (position == 2 || position == 8) {
            holder.text.setBackgroundResource(R.drawable.shape_plan2);
        } else if (position == 3) {
            holder.text.setBackgroundResource(R.drawable.shape_plan3);
        } else if (position == 4) {
            holder.text.setBackgroundResource(R.drawable.shape_plan4);
        } else {
            holder.text.setBackgroundResource(R.drawable.shape_plan5);
        }

        // Visibility is set in both branches so a recycled view does not keep a stale check image.
        if (mCurChecked == position) {
            holder.pic.setVisibility(View.VISIBLE);
        } else {
            holder.pic.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView pic;
        public TextView text;
    }
}
