package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CourseChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter titles of one course, shown when its row in the course list is expanded.
 */
public class ChapterAdapter extends BaseAdapter {

    private Context context;
    private List<CourseChapter> chapters = new ArrayList<>();

    public ChapterAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<CourseChapter> chapters) {
        this.chapters.clear();
        this.chapters.addAll(chapters);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvTitle;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chapter, parent, false);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(tvTitle);
        } else {
            tvTitle = (TextView) convertView.getTag();
        }
        tvTitle.setText(chapters.get(position).getChapter_title());
        return convertView;
    }
}
