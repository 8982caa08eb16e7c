/*
 * Lists the user's practice records in a pull-to-refresh list, 20 records per page. The base class
 * calls createAdapter and createLayoutManager. onPullDown and onPullUp fetch pages through
 * ExamTask.makeExamList into the shared MakeExamAdapter. Each fetch ends with onRefreshFinish,
 * passing true when another page may exist, and then onRefreshComplete on the refresh view.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.adapter.MakeExamAdapter;
import com.selrilia.angelschool.angel.bean.MakeExam;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * ================================================
 * 做题记录列表页面
 * <p/>
 * ================================================
 */
public class MakeExamListActivity extends BaseStaggeredActivity implements OnItemClickListener<MakeExam>{
    private MakeExamAdapter adapter;

    /**
     * Static helper so callers can start this screen from any Context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MakeExamListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("做题记录");
        // Loads the first page right away by running the pull-down path on the base class's list,
        // without waiting for a gesture.
        initData();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity itself receives item clicks through OnItemClickListener.
        adapter = new MakeExamAdapter();
        adapter.setListener(this);
        return adapter;
    }

    private void initData(){
        onPullDown(list);
    }

    @Override
    protected String getListId() {
        return "MakeExamListActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Asks for page 1 with size 20 and an empty third argument, so a pull-down replaces the
        // current contents.
        ExamTask.makeExamList(1, 20, "", new HttpCallBack.CommonCallback<List<MakeExam>>() {
            @Override
            public void onSuccessData(List<MakeExam> result) {
                // An empty or failed reply keeps the old rows; only a non-empty reply clears and
                // refills the adapter.
                if(result!=null&&result.size()>0){
                    adapter.clear();
                    adapter.addAll(result);
                    // A full page of 20 means more may follow, so loading more stays on; a shorter
                    // page, for example 12 records, turns it off.
                    if(result.size()>=20){
                        onRefreshFinish(true);
                    }else {
                        onRefreshFinish(false);
                    }
                }else {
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
        // Requests the page after adapter.getIndex(); addPage appends the result to the rows
        // already shown.
        ExamTask.makeExamList(adapter.getIndex() + 1, 20, "", new HttpCallBack.CommonCallback<List<MakeExam>>() {
            @Override
            public void onSuccessData(List<MakeExam> result) {
                if (result != null && result.size() > 0) {
                    adapter.addPage(result);
                    // Any non-empty page leaves loading more on; only an empty reply or an error
                    // turns it off.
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

    @Override
    public void onItemClick(MakeExam data, int position) {

    }

    @Override
    public void onSubItemClick(MakeExam data, int position, int resId) {

    }
}
