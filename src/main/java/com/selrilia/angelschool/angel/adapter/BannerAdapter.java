package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

/**
 * Grid of the large shortcut tiles under the home banner. names and icons are parallel arrays;
 * the caller maps a tapped position to its action.
 */
public class BannerAdapter extends BaseAdapter {

    private Context context;
    private String[] names;
    private int[] icons;
    private int layout;

    public BannerAdapter(Context context, String[] names, int[] icons) {
        this(context, names, icons, R.layout.adapter_banner);
    }

    /** The same tiles in another layout (BlockAdapter). */
    protected BannerAdapter(Context context, String[] names, int[] icons, int layout) {
        this.context = context;
        this.names = names;
        this.icons = icons;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ivIcon.setImageResource(icons[position]);
        viewHolder.tvName.setText(names[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
