/*
 * Shows filter conditions as a single-choice ListView: each string is a row, and the row at mIndex
 * is tinted with the theme color and shows a check icon while the others use the primary text
 * color and hide it. mIndex starts at 0, so the first row is selected until setIndex is called,
 * and setIndex redraws the list.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import java.util.List;

public class ScreenAdapter extends BaseAdapter {
    private List<String> mData;

    public ScreenAdapter(List<String> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screen, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.condition = (TextView) convertView.findViewById(R.id.item_screen_condition);
            holder.check = (ImageView) convertView.findViewById(R.id.item_screen_check);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.condition.setText(getItem(position));
        // Both branches set the color and the icon visibility, so a recycled row never keeps the
        // look of its previous position.
        if (position == mIndex) {
            holder.condition.setTextColor(context.getResources().getColor(R.color.theme_blue));
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.condition.setTextColor(context.getResources().getColor(R.color.primary_text));
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    private int mIndex;

    public void setIndex(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView condition;
        public ImageView check;
    }
}
