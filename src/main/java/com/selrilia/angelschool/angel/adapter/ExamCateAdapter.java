/*
 * Fills a ListView with exam categories. Each row holds the category name and a nested ListView of
 * its classes, backed by an ExamClassAdapter. Tapping a class opens either the single-course or
 * the single-exam screen, depending on the type passed in, and then dismisses the hosting
 * SelectClassDialog. The dialog is also handed to each nested adapter so that its buy button can
 * close it.
 */
package com.selrilia.angelschool.angel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.CourseSingleActivity;
import com.selrilia.angelschool.angel.activity.ExamSingleActivity;
import com.selrilia.angelschool.angel.bean.ExamCagegory;
import com.selrilia.angelschool.angel.dialog.SelectClassDialog;

import java.util.List;

public class ExamCateAdapter extends BaseAdapter {

    private Context context;
    private List<ExamCagegory> cates;
    /**
     * Compared with SelectClassDialog.TYPE_COURSE and TYPE_EXAM on item click; with any other
     * value, taps on classes do nothing.
     */
    private int type;
    private SelectClassDialog dialog;

    public ExamCateAdapter(Context context, SelectClassDialog dialog,
                           List<ExamCagegory> cates, int type) {
        this.context = context;
        this.cates = cates;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public Object getItem(int position) {
        return cates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExamCagegory cagegory = cates.get(position);
        ViewHolder viewHolder = null;
        // Rows are recycled. A fresh row is inflated and its views are cached in a ViewHolder tag
        // only when convertView is null; otherwise the cached holder is reused, so every field
        // below must be set again for each position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_cate, null);
            viewHolder.tvCate = (TextView) convertView
                    .findViewById(R.id.tv_cate);
            viewHolder.lvClass = (ListView) convertView
                    .findViewById(R.id.lv_class);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvCate.setText(cagegory.getExam_cagegory_name());

        // Null and empty class lists both take the else branch.
        if (cagegory.getExam_category_classes() != null
                && cagegory.getExam_category_classes().size() > 0) {

            // A new nested adapter is built on every bind and receives the category id, so buy
            // actions know which category the class belongs to.
            ExamClassAdapter adapter = new ExamClassAdapter(context,
                    cagegory.getExam_category_classes(), dialog, cagegory.getExam_cagegory_id());
            viewHolder.lvClass.setAdapter(adapter);
            viewHolder.lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (type == SelectClassDialog.TYPE_COURSE) {
                        // The course screen receives the class id as text, the category id, the
                        // class's payed flag and its price.
                        CourseSingleActivity.startActivity(context, cagegory.getExam_category_classes().get(position).getClass_id() + "", cagegory.getExam_cagegory_id(), cagegory.getExam_category_classes().get(position).getPayed(),cagegory.getExam_category_classes().get(position).getPrice());
                        dialog.dismiss();
                    } else if (type == SelectClassDialog.TYPE_EXAM) {
                        ExamSingleActivity.startActivity(context, cagegory.getExam_category_classes().get(position).getClass_id() + "", cagegory.getExam_cagegory_id());
                        dialog.dismiss();
                    }
                }
            });
        } else {
            // Clearing the adapter and the listener stops a recycled row from still showing, or
            // reacting to, a previous category's classes.
            viewHolder.lvClass.setAdapter(null);
            viewHolder.lvClass.setOnItemClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvCate;
        ListView lvClass;
    }
}
