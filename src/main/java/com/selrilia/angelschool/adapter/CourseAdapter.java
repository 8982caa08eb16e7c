/*
 * Recycler adapter for courses, where each row is a title plus an expandable list of its chapters.
 * A chapter tap branches on login and payment. Logged-out users go to the login screen, paid users
 * open the chapter in UnitDetailActivity with the listen flags, and others go to PayActivity with
 * the class, exam category and price set through the four-argument setData. Expansion is stored on
 * each Course, so it survives recycling.
 */
package com.selrilia.angelschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.HLoginCodeActivity;
import com.selrilia.angelschool.activity.PayActivity;
import com.selrilia.angelschool.activity.UnitDetailActivity;
import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.bean.Chapter;
import com.selrilia.angelschool.bean.Course;
import com.selrilia.angelschool.utils.ClientUtil;

public class CourseAdapter extends BaseRecyclerAdapter<Course> {

    private Context context;
    private String payed;
    private String classId;
    /**
     * Both listen flags default to 0 and are passed unchanged to UnitDetailActivity.
     */
    private int only_listen = 0;
    private int is_free_listen = 0;
    private String exam_category_id;
    private Double money;

    public void setOnly_listen(int only_listen) {
        this.only_listen = only_listen;
    }

    public void setIs_free_listen(int is_free_listen) {
        this.is_free_listen = is_free_listen;
    }

    /**
     * This leaves exam_category_id and money as they were, so the payment screen gets null for
     * them unless the four-argument form was called before.
     */
    public void setData(String payed, String class_id) {
        this.payed = payed;
        classId = class_id;
    }

    public void setData(String payed, String class_id, String exam_category_id, Double money) {
        this.payed = payed;
        classId = class_id;
        this.exam_category_id = exam_category_id;
        this.money = money;
    }

    public CourseAdapter(Context context) {
        this.context = context;
    }

    public CourseAdapter(Context context, String payed, String classId) {
        this.context = context;
        this.payed = payed;
        this.classId = classId;
    }

    /**
     * The click handlers read payed at tap time, so the new value applies to every row.
     * notifyDataSetChanged also rebinds the visible ones.
     */
    public void setPayed(String isPayed) {
        payed = isPayed;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseNurseViewHolder(parent, R.layout.adapter_course_nurse);
    }

    public class CourseNurseViewHolder extends BaseViewHolder<Course> {
        private TextView tvtitle;
        private LinearLayout llTitle;
        private ListView lvChapter;

        /**
         * Only the (parent, res) constructor looks up the child views that setData uses, and
         * OnCreateViewHolder always uses that one.
         */
        public CourseNurseViewHolder(View itemView) {
            super(itemView);
        }

        public CourseNurseViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvtitle = $(R.id.tv_course_title);
            lvChapter = $(R.id.lv_chapter);
            llTitle = (LinearLayout) $(R.id.ll_title);
        }

        @Override
        public void setData(final Course data, int position) {
            super.setData(data, position);
            tvtitle.setText(data.getTitle());
            // A fresh ChapterAdapter is attached on every bind, so a recycled holder doesn't keep
            // another course's chapters.
            ChapterAdapter adapter = new ChapterAdapter(context);
            lvChapter.setAdapter(adapter);
            if (data.getChapters() != null && data.getChapters().size() > 0)
                adapter.addAll(data.getChapters());
            if (data.ischapter()) {
                lvChapter.setVisibility(View.VISIBLE);
            } else {
                lvChapter.setVisibility(View.GONE);
            }

            llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据数据源中的布尔值来判断是否显示子控件
                    if (data.ischapter()) {
                        lvChapter.setVisibility(View.GONE);
                        data.setIschapter(false);
                    } else {
                        lvChapter.setVisibility(View.VISIBLE);
                        data.setIschapter(true);
                    }
                }
            });
            lvChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ClientUtil.isUserLogin()) {
                        // Only the exact string "1" counts as paid; null or any other value leads
                        // to the payment screen.
                        if("1".equals(payed)) {
                            UnitDetailActivity.startCourseActivity(context, String.valueOf(data.getId()),
                                    String.valueOf(((Chapter) data.getChapters().get(position)).getChapter_id()), only_listen,is_free_listen,
                                    ((Chapter) data.getChapters().get(position)).getChapter_title());
                        }else{
                            PayActivity.startActivityForResult(CourseAdapter.this.context,
                                    201, 301, classId, exam_category_id, money);
                        }
                    } else {
                        // The context must be a BaseActivity, because it is cast to start the
                        // login screen for a result with request code 501 and the extra flag set
                        // to 1.
                        Intent intent = new Intent(context, HLoginCodeActivity.class);
                        intent.putExtra("flag", 1);
                        ((BaseActivity) context).startActivityForResult(intent, 501);
                    }

                }
            });
        }
    }


}
