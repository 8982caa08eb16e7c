/*
 * RecyclerView adapter of courses in which each row shows a title and an expandable chapter list.
 * Tapping the title toggles that list and stores the state in the course's ischapter flag. Tapping
 * a chapter sends a logged-out user to the login screen, a paid user to UnitDetailActivity, and
 * anyone else to PayActivity. The payed, classId, exam_category_id, money, only_listen and
 * is_free_listen fields are read when the tap happens, so the setters should run before taps.
 */
package com.selrilia.angelschool.angel.adapter;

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

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.CourseSingleActivity;
import com.selrilia.angelschool.angel.activity.PayActivity;
import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.Course;
import com.selrilia.angelschool.angel.utils.ClientUtil;

public class CourseAdapter extends BaseRecyclerAdapter<Course> {

    private Context context;
    private String payed;
    private String classId;
    private String exam_category_id;
    private Double money;
    /**
     * Both default to 0 and are passed unchanged to UnitDetailActivity.
     */
    private int only_listen=0;//是否限时听课
    private int is_free_listen=0;//是否免费听课

    public CourseAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * exam_category_id and money stay null until the four-argument setData runs; PayActivity
     * receives them as they are.
     */
    public CourseAdapter(Context mContext, String isPayed, String classId) {
        this.context = mContext;
        payed = isPayed;
        this.classId = classId;
    }

    public void setOnly_listen(int only_listen) {
        this.only_listen = only_listen;
    }

    public void setIs_free_listen(int is_free_listen) {
        this.is_free_listen = is_free_listen;
    }

    /**
     * Neither setData call refreshes the list. Only setPayed calls notifyDataSetChanged, although
     * clicks read these fields when they happen.
     */
    public void setData(String isPayed, String classId) {
        this.payed = isPayed;
        this.classId = classId;
    }

    public void setData(String payed, String classId, String exam_category_id,Double money) {
        this.payed = payed;
        this.classId = classId;
        this.exam_category_id = exam_category_id;
        this.money = money;
    }


    public void setPayed(String payed) {
        this.payed = payed;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseNurseViewHolder(parent, R.layout.adapter_course_nurse);
    }

    public class CourseNurseViewHolder extends BaseViewHolder<Course> {
        private ListView lvChapter;
        private TextView tvtitle;
        private LinearLayout llTitle;

        public CourseNurseViewHolder(View itemView) {
            super(itemView);
        }

        public CourseNurseViewHolder(ViewGroup root, @LayoutRes int res) {
            super(root, res);
            tvtitle = $(R.id.tv_course_title);
            lvChapter = $(R.id.lv_chapter);
            llTitle = $(R.id.ll_title);

        }

        @Override
        public void setData(Course data, int pos) {
            super.setData(data, pos);
            tvtitle.setText(data.getTitle());
            // A new ChapterAdapter is built for each bind, and it stays empty when the course has
            // no chapters.
            ChapterAdapter adapter = new ChapterAdapter(context);
            lvChapter.setAdapter(adapter);
            if (data.getChapters() != null && data.getChapters().size() > 0)
                adapter.addAll(data.getChapters());
            // Visibility comes from the course's flag so recycled rows show their own expanded
            // state.
            if (data.ischapter()) {
                lvChapter.setVisibility(View.VISIBLE);
            } else {
                lvChapter.setVisibility(View.GONE);
            }
            llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // The login check comes before the paid check, so a logged-out user goes to
                    // login even for a paid course.
                    if (ClientUtil.isUserLogin()) {
                        // Only the exact string "1" counts as paid. Null or any other value opens
                        // PayActivity with CourseSingleActivity.REQUEST_CODE and RESULT_CODE.
                        if ("1".equals(payed)) {
                            // The course id and chapter id are turned into strings by
                            // concatenation. The chapter is picked by the tapped row's position.
                            UnitDetailActivity.startCourseActivity(context, data.getId() + "",
                                    data.getChapters().get(position).getChapter_id() + "",only_listen,is_free_listen,data.getChapters().get(position).getChapter_title());
                        } else {
                            PayActivity.startActivityForResult(context, CourseSingleActivity.REQUEST_CODE, CourseSingleActivity.RESULT_CODE, classId, exam_category_id, money);
                        }
                    } else {
                        // The cast needs context to be a BaseActivity, and request code 501 with
                        // flag 1 comes back to that activity's onActivityResult.
                        Intent intent = new Intent(context, HLoginCodeActivity.class);
                        intent.putExtra("flag", 1);
                        ((BaseActivity) context).startActivityForResult(intent, 501);
                    }
                }
            });
        }
    }
}
