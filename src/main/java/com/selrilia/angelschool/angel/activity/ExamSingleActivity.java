/*
 * Shows a paged list of exam papers for the class id and exam category passed in the Intent. Both
 * pull-down and pull-up call ExamTask.paperList with a page size of 20. A pull-down reloads page 1
 * and replaces the adapter contents, and a pull-up asks for the page after the adapter's current
 * index and appends it. Every callback path reports a has-more flag through onRefreshFinish and
 * then releases the pull indicator. Tapping a paper opens it in UnitDetailActivity.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.adapter.PaperAdapter;
import com.selrilia.angelschool.angel.bean.Paper;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class ExamSingleActivity extends BaseStaggeredActivity implements OnItemClickListener<Paper> {
    public static void startActivity(Context context, String classId, String exam_category_id) {
        Intent intent = new Intent(context, ExamSingleActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("exam_category_id", exam_category_id);
        context.startActivity(intent);
    }

    private String classId;
    private String exam_category_id;
    private PaperAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("题库");
        classId = getIntent().getStringExtra("classId");
        exam_category_id = getIntent().getStringExtra("exam_category_id");
        initData();
    }

    private void initData() {
        // The first load reuses the pull-down path, passing the base class's list view as the
        // refresh view.
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new PaperAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "ExamSingleActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        ExamTask.paperList(1, 20, classId, exam_category_id, new HttpCallBack.CommonCallback<List<Paper>>() {
            @Override
            public void onSuccessData(List<Paper> result) {
                // An empty or null result leaves whatever the adapter already shows, because clear
                // runs only when there is data.
                if (result != null && result.size() > 0) {
                    adapter.clear();
                    adapter.addAll(result);
                    // The flag is true only for a full page. For example, 20 papers give true and
                    // 7 give false, because a short page means there is nothing more to load.
                    if (result.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else
                    onRefreshFinish(false);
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
        // The next page number comes from the adapter's index. For example, an index of 1 after
        // the first load requests page 2.
        ExamTask.paperList(adapter.getIndex() + 1, 20, classId, exam_category_id, new HttpCallBack.CommonCallback<List<Paper>>() {
            @Override
            public void onSuccessData(List<Paper> result) {
                if (result != null && result.size() > 0) {
                    adapter.addPage(result);
                    // Any non-empty page reports true, even a short one. The end of the list is
                    // detected only when a later pull-up returns nothing.
                    onRefreshFinish(true);
                } else
                    onRefreshFinish(false);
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
    public void onItemClick(Paper data, int position) {
        // The numeric paper id is turned into a String by concatenation.
        UnitDetailActivity.startExamActivity(this, data.getPaper_id() + "", data.getPaper_title());
    }

    @Override
    public void onSubItemClick(Paper data, int position, int resId) {

    }
}
