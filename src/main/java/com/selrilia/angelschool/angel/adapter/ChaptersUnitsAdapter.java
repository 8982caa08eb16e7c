/*
 * ListView adapter of course chapters in which each row holds a chapter title and a nested
 * ListView of its units. Tapping the title toggles the nested list and stores the state in the
 * chapter's show flag, so the state survives view recycling. Tapping a unit passes that
 * CourseUnits to the UnitClick callback given to the constructor.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CourseChapter;
import com.selrilia.angelschool.angel.bean.CourseUnits;

import java.util.ArrayList;
import java.util.List;

public class ChaptersUnitsAdapter extends BaseAdapter {

    private List<CourseChapter> chapters = new ArrayList<>();
    private Context context;
    private UnitClick unitClick;

    public ChaptersUnitsAdapter(Context context, UnitClick unitClick) {
        this.context = context;
        this.unitClick = unitClick;
    }

    /**
     * Replaces the whole list rather than appending to it.
     */
    public void addAll(List<CourseChapter> chapters) {
        this.chapters.clear();
        this.chapters.addAll(chapters);
        notifyDataSetChanged();
    }

    public void removeAll() {
        this.chapters.clear();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and reused; the ViewHolder stored in the tag saves repeated
        // lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_chapters_units, null);
            viewHolder.titleTxt = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.titleLv = (LinearLayout) view.findViewById(R.id.lv_title);
            viewHolder.childListView = (ListView) view.findViewById(R.id.listview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (chapters != null && chapters.size() > 0) {
            final CourseChapter chapter = chapters.get(position);
            viewHolder.titleTxt.setText(chapter.getChapter_title());
            //设置二级列表
            UnitsAdapter unitsAdapter = new UnitsAdapter(context);
            if (chapter.getUnits() != null && chapter.getUnits().size() > 0)
                unitsAdapter.addAll(chapter.getUnits());

            final ListView listView = viewHolder.childListView;
            listView.setAdapter(unitsAdapter);
            // Visibility is restored from the chapter's flag because a reused row may still show
            // the previous chapter's state.
            if (chapter.isShow()) {
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }
            //一级列表点击方法
            viewHolder.titleLv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chapter.isShow()) {
                        listView.setVisibility(View.GONE);
                        chapter.setShow(false);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        chapter.setShow(true);
                    }
                }
            });
            viewHolder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's position is used as an index into chapter.getUnits(), the
                    // list the child adapter was filled from.
                    unitClick.unitClick(chapter.getUnits().get(position));
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView titleTxt;
        LinearLayout titleLv;
        ListView childListView;
    }

    /**
     * 单元信息点击回调
     */
    public interface UnitClick {
        void unitClick(CourseUnits units);
    }
}
