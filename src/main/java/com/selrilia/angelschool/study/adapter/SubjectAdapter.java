package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目列表：每行显示课程名称，没有名称时显示科目名称（激活卡选择科目）。选中的一行文字为主题色。
 */
public class SubjectAdapter extends BaseAdapter {
    private Context mContext;
    private List<Course> mList;
    private int mSelected = -1;

    public SubjectAdapter(Context context, List<Course> list) {
        mContext = context;
        mList = list == null ? new ArrayList<Course>() : list;
    }

    /**
     * 用新数据替换列表
     */
    public void refresh(List<Course> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * 选中第position行，-1为不选
     */
    public void select(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Course getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_single_line_text, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        Course course = mList.get(position);
        tv.setText(TextUtils.isEmpty(course.getTitle()) ? course.getSection_name() : course.getTitle());
        tv.setTextColor(mContext.getResources().getColor(position == mSelected ? R.color.theme_blue : R.color.primary_text));
        return convertView;
    }
}
