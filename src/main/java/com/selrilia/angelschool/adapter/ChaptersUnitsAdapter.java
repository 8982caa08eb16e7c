/*
 * ListView adapter that shows course chapters, each with a title row and a nested ListView of its
 * units. Every getView binds a fresh UnitsAdapter for the chapter and sets the nested list's
 * visibility from the chapter's show flag. A tap on the title flips that flag and the visibility
 * together, and a tap on a unit passes it to the UnitClick callback given at construction. Because
 * the expanded state lives in the chapter object, it survives view recycling.
 */
package com.selrilia.angelschool.adapter;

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

import com.selrilia.angelschool.bean.CourseChapter;
import com.selrilia.angelschool.bean.CourseUnits;

import java.util.ArrayList;
import java.util.List;

public class ChaptersUnitsAdapter extends BaseAdapter {
    private Context context;
    private UnitClick unitClick;

    public ChaptersUnitsAdapter(Context context,UnitClick click) {
        this.context = context;
        unitClick=click;

    }

    private List<CourseChapter> chapters = new ArrayList<>();

    /**
     * Replaces the current chapters instead of appending to them, then refreshes.
     */
    public void addAll(List<CourseChapter> chapterList) {
        chapters.clear();
        chapters.addAll(chapterList);
        notifyDataSetChanged();

    }

    public void removeAll() {
        chapters.clear();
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
        // Row ids are just positions, so they change when the list is replaced.
        return position;
    }

    class ViewHolder{
        TextView titleTxt;
        LinearLayout titleLv;
        ListView childListView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Holder pattern: child views are looked up once per inflated row and cached in the tag,
        // so recycled rows reuse them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_chapters_units, null);
            viewHolder.titleTxt = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.titleLv = (LinearLayout)convertView.findViewById(R.id.lv_title);
            viewHolder.childListView = (ListView)convertView.findViewById(R.id.listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }


        if (chapters!=null && chapters.size()>0) {
            final CourseChapter chapter=chapters.get(position);
            viewHolder.titleTxt.setText(chapter.getChapter_title());
            // A new adapter is made on each bind because a recycled row may have shown a different
            // chapter. A chapter without units gets an empty adapter.
            UnitsAdapter adapter=new UnitsAdapter(context);
            if (chapter.getUnits()!=null && chapter.getUnits().size()>0)
                adapter.addAll(chapter.getUnits());
            final ListView listView=viewHolder.childListView;

            listView.setAdapter(adapter);

            if(chapter.isShow()){
                listView.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.GONE);
            }

            // The listener updates the flag as well as the visibility, so the choice holds the
            // next time this row is rebuilt.
            viewHolder.titleLv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //根据数据源中的布尔值来判断是否显示子控件
                    if(chapter.isShow()){
                        listView.setVisibility(View.GONE);
                        chapter.setShow(false);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        chapter.setShow(true);
                    }
                }
            });
            viewHolder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The nested position indexes the chapter's own units list, which is the list the
                // nested adapter was filled from.
                unitClick.unitClick(chapter.getUnits().get(position));
                }
            });

        }
        return convertView;
    }


    public interface UnitClick{
        void unitClick(CourseUnits unit);
    }
}
