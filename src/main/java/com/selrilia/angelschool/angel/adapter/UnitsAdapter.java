package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CourseUnits;

import java.util.ArrayList;
import java.util.List;

/**
 * The units of one chapter, shown inside a chapter row of the chapter drawer. Each row has the
 * unit title and a label for its type.
 */
public class UnitsAdapter extends BaseAdapter {

    private Context context;
    private List<CourseUnits> units = new ArrayList<>();

    public UnitsAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<CourseUnits> units) {
        this.units.clear();
        this.units.addAll(units);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_units, parent, false);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CourseUnits unit = units.get(position);
        viewHolder.tvTitle.setText(unit.getUnits_title());
        viewHolder.tvType.setText(getTypeName(unit.getType()));
        return convertView;
    }

    /**
     * Unit types as UnitDetailActivity plays them: -1 locked, 0 video, 1 audio, 2 practice,
     * 3 exam, 4 article, 5 document.
     */
    private String getTypeName(String type) {
        if ("-1".equals(type)) return "未开放";
        if ("0".equals(type)) return "视频";
        if ("1".equals(type)) return "音频";
        if ("2".equals(type)) return "练习";
        if ("3".equals(type)) return "考试";
        if ("4".equals(type)) return "图文";
        if ("5".equals(type)) return "文档";
        return "";
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvType;
    }
}
