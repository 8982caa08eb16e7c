/*
 * Lists the courses of one class and exam category in pages of 20, using the ids passed in as
 * extras. It loads page 1 on creation and appends further pages as the base class's scroll
 * listener asks. It also passes the paid flag and price to CourseAdapter. When a matching purchase
 * result comes back, it marks the list paid and broadcasts the change.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.adapter.CourseAdapter;
import com.selrilia.angelschool.angel.bean.Course;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class CourseSingleActivity extends BaseStaggeredActivity implements OnItemClickListener{

    private CourseAdapter adapter;
    private String classes_id;
    private String exam_category_id;
    private String payed;
    private Double money;
    /**
     * onActivityResult matches these two codes together to treat a returned result as a completed
     * purchase.
     */
    public static final int REQUEST_CODE = 0xc9;
    public static final int RESULT_CODE = 0x12d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read only after super.onCreate, where createAdapter has already built the
        // adapter, so they reach it through setData rather than the constructor.
        Intent intent = getIntent();
        classes_id = intent.getStringExtra("classes_id");
        exam_category_id = intent.getStringExtra("exam_category_id");
        payed = intent.getStringExtra("payed");
        // A missing money extra reads as 0.0.
        money = intent.getDoubleExtra("money",0.d);
        adapter.setData(payed,classes_id,exam_category_id,money);

        initHToolBar("课程列表");
        initData();
    }

    /**
     * The initial load reuses the pull-down path, which replaces the list with page 1.
     */
    private void initData() {
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CourseAdapter(this);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "CourseSingleActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for page 1 with 20 rows. A full page keeps the loading footer, a short or empty one
        // shows the end, and an empty result keeps the old rows.
        CourseTask.getCourseList(1, 20, 0, classes_id, exam_category_id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> data) {
                if (data != null && data.size() > 0) {
                    adapter.clear();
                    adapter.addAll(data);
                    if (data.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // Fetches the page after adapter.getIndex() with the same ids. Any non-empty page keeps
        // the loading footer, even a short one.
        CourseTask.getCourseList(adapter.getIndex() + 1, 20, 0, classes_id, exam_category_id, new HttpCallBack.CommonCallback<List<Course>>() {
            @Override
            public void onSuccessData(List<Course> data) {
                if (data != null && data.size() > 0) {
                    adapter.addPage(data);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);

                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                onRefreshFinish(false);
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    /**
     * Puts the four values under the keys that onCreate reads; money is passed as a Double object.
     */
    public static void startActivity(Context context,String classes_id,String exam_category_id,String payed, Double money){
        Intent intent = new Intent(context, CourseSingleActivity.class);
        intent.putExtra("classes_id", classes_id);
        intent.putExtra("exam_category_id", exam_category_id);
        intent.putExtra("payed", payed);
        intent.putExtra("money",money);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(Object data, int position) {

    }

    @Override
    public void onSubItemClick(Object data, int position, int resId) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks run independently. A matching purchase result sets the adapter's paid
        // flag to "1" and broadcasts "Intent.action.showBuy". A result of 102 for request 501
        // broadcasts "Intent.action.showLogined".
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            adapter.setPayed("1");
            sendBroadcast(new Intent("Intent.action.showBuy"));
        }
        // login screen result
        if(requestCode == 501&&resultCode == 102 ){
            sendBroadcast(new Intent("Intent.action.showLogined"));
        }
    }
}
