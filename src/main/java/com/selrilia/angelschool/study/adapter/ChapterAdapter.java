/*
 * Feeds an expandable list with course chapters as groups and each chapter's units as their
 * children. Counts and items are read straight from the list passed in, which is the caller's own
 * list rather than a copy. The payed flag is fixed at construction and decides whether child rows
 * show a free or charged tag.
 */
package com.selrilia.angelschool.study.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.CourseChapter;
import com.selrilia.angelschool.study.bean.Units;
import com.selrilia.angelschool.study.util.MyTextUtil;

import java.util.List;

public class ChapterAdapter extends BaseExpandableListAdapter {
    private List<CourseChapter> mData;
    private boolean payed;

    public ChapterAdapter(List<CourseChapter> data, boolean payed) {
        mData = data;
        this.payed = payed;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getUnits().size();
    }

    @Override
    public CourseChapter getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Units getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getUnits().get(childPosition);
    }

    /**
     * Every group and child reports id 0, which matches hasStableIds returning false, so the list
     * cannot tell rows apart by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater the = LayoutInflater.from(parent.getContext());
        CourseChapter data = getGroup(groupPosition);

        // A fresh row is inflated on every call and convertView is ignored, so no state left over
        // from a recycled row needs resetting.
        convertView = the.inflate(R.layout.item_chapter_group, parent, false);
        TextView chapter_name = (TextView) convertView.findViewById(R.id.item_chapter_name);
        // Numbering is one-based: group 0 gets formatNumber(1), then the separator, then the
        // chapter title.
        chapter_name.setText(MyTextUtil.formatNumber(groupPosition + 1) + "、  " + data.getChapter_title());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater the = LayoutInflater.from(parent.getContext());
        Units data = getChild(groupPosition, childPosition);

        convertView = the.inflate(R.layout.item_chapter_child, parent, false);
        TextView unit_name = (TextView) convertView.findViewById(R.id.item_chapter_unit_name);
        // The label is chapter-unit, both one-based: group 1, child 2 gives "2-3 " followed by the
        // unit title.
        unit_name.setText(String.valueOf(groupPosition + 1) + "-" + String.valueOf(childPosition + 1) + " " + data.getUnit_title());

        TextView unit_fee = (TextView) convertView.findViewById(R.id.item_chapter_unit_fee);

        // Once paid, the fee tag is hidden. Otherwise a unit_fee of 0 shows 免费 in the correct
        // colour, and any other value shows 收费 in the wrong colour.
        if (payed) {
            unit_fee.setVisibility(View.GONE);
        } else {
            unit_fee.setVisibility(View.VISIBLE);
            if (data.getUnit_fee() == 0) {
                unit_fee.setText("免费");
                unit_fee.setTextColor(parent.getContext().getResources().getColor(R.color.correct));
            } else {
                unit_fee.setText("收费");
                unit_fee.setTextColor(parent.getContext().getResources().getColor(R.color.wrong));
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
