/*
 * Shows a paged list of courses filtered by the type and id from the launching intent, under the
 * title passed with them. The first page loads once after onCreate. Pull-down reloads page one and
 * replaces the list, and pull-up appends the next page. Every load path ends in onRefreshFinish,
 * and tapping a course opens its detail screen with that course's ids.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.adapter.CourseAdapter;
import com.selrilia.angelschool.country.bean.Course;
import com.selrilia.angelschool.country.net.CourseTask;

import java.util.List;

//课程列表
public class CourseActivity extends BaseListActivity implements OnItemClickListener<Course>{

    private int type;
    private int id;
    private String title;

    private CourseAdapter adapter;

    /**
     * Extras are read back in onCreate under these same keys; a missing int falls back to 0 there,
     * and a missing title reads as null.
     */
    public static void startActivity(Context context,int type,int id,String title){
        Intent intent = new Intent(context,CourseActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getIntent().getIntExtra("type",0);
        id=getIntent().getIntExtra("id",0);
        title=getIntent().getStringExtra("title");
        initHToolBar(title);

        // Posting to swipeRefresh defers the first load to a later main-thread turn, after
        // onCreate has returned.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                getCourseList();
            }
        });
    }

    private void getCourseList(){
        // Always asks for page 1 with a page size of 20, so a refresh starts the list over.
        CourseTask.getCourseList(1, 20, type, id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if(result!=null&&result.size()>0){
                    // Clearing before adding makes a refresh replace the list; an empty or null
                    // reply skips both steps, so the old rows stay visible.
                    adapter.clear();
                    adapter.addPage(result);
                    // True is passed when a full page of 20 items comes back; fewer passes
                    // false.
                    if(result.size()>=20){
                        onRefreshFinish(true);
                    }else {
                        onRefreshFinish(false);
                    }
                }else {
                    onRefreshFinish(false);
                }
                // Runs after both branches so the pull-down spinner stops whether or not rows came
                // back.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
                return false;
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in the field because the load callbacks and onPullUp read it.
        adapter=new CourseAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown() {
        getCourseList();
    }

    @Override
    protected void onPullUp() {
        // Requests the page after adapter.getIndex(), e.g. page 2 when it returns 1, and appends
        // without clearing; unlike the refresh path it never touches swipeRefresh.
        CourseTask.getCourseList(adapter.getIndex() + 1, 20, type, id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> result) {
                if(result!=null&&result.size()>0){
                    adapter.addPage(result);
                    // Any non-empty page passes true here, even one shorter than 20 items.
                    onRefreshFinish(true);
                }else {
                    onRefreshFinish(false);
                }
            }

            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(Course data, int position) {
        // Arguments go in CourseDetailActivity's order: course, center, disease, department, then
        // the course's user id as the teacher id.
        CourseDetailActivity.startActivity(this,data.getCourse_id(),data.getR_center_id(),data.getR_disease_id(),data.getR_hp_dept_id(),data.getUser_id());
    }

    @Override
    public void onSubItemClick(Course data, int position, int resId) {

    }
}
