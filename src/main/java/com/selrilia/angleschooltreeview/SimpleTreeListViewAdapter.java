package com.selrilia.angleschooltreeview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.angelschool.angel.app.CommonProperty;

import java.util.List;

/**
 * 课程目录：每行是名称和免费/收费标签，按层级缩进，当前小节（setBgColor 为 "true"）着色。
 */
public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    private static final int INDENT = 30;  // 每一层缩进的像素

    public SimpleTreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            holder = new ViewHolder();
            holder.label = new TextView(mContext);
            holder.fee = new TextView(mContext);
            row.addView(holder.label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.fee, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setPadding(INDENT * (node.getLevel() + 1), 20, 20, 20);
        holder.label.setText(node.getName());
        holder.fee.setText(node.getUnit_fee() == null ? "" : node.getUnit_fee());
        boolean current = "true".equals(node.getSetBgColor());
        holder.label.setTextColor(current ? CommonProperty.TIMU_COLOR : Color.BLACK);
        return convertView;
    }

    private static class ViewHolder {
        TextView label;
        TextView fee;
    }
}
