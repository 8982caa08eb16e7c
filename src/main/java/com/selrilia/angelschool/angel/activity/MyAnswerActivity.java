/*
 * Shows a paged list of answers in a vertical RecyclerView, with pull-to-refresh loading from the
 * base staggered list activity. The caller picks the list kind with an integer extra. The same
 * value chooses the toolbar title and is sent with every NewsTask.getAnswerList request. Pull-down
 * replaces the adapter contents with page 1, and pull-up appends the next page. Tapping a row
 * opens AnswerDetailActivity with that answer's question and answer text.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selrilia.angelschool.angel.adapter.MyAnswerAdapter;
import com.selrilia.angelschool.angel.bean.Answer;
import com.selrilia.angelschool.angel.net.NewsTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 我的回答
 */
public class MyAnswerActivity extends BaseStaggeredActivity implements OnItemClickListener<Answer> {

    private MyAnswerAdapter adapter;
    private int type;

    /**
     * Entry point that stores the type under the "type" extra, which onCreate reads back.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, MyAnswerActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0. Values other than 0 or 1 get no toolbar title set.
        type = getIntent().getIntExtra("type", 0);
        if(type == 0){
            initHToolBar("答疑列表");
        }else if(type == 1){
            initHToolBar("我的答疑");
        }
        initData();
    }

    private void initData() {
        // Loads page 1 right away through the same path as a user pull, passing the inherited list
        // view.
        onPullDown(list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MyAnswerAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected String getListId() {
        return "MyAnswerActivity";
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onSubItemClick(Answer answer, int position, int viewId) {

    }

    @Override
    public void onItemClick(Answer answer, int position) {
        AnswerDetailActivity.startActivity(MyAnswerActivity.this, answer.getQuestion_content(), answer.getAnswer_content());
    }

    @Override
    protected void onPullDown(final PullToRefreshBase<RecyclerView> refreshView) {
        // Page size is fixed at 20. A result of exactly 20 items passes true to onRefreshFinish,
        // while a result of, say, 13 passes false. An empty or null result passes false and leaves
        // the current items in place.
        NewsTask.getAnswerList(1, 20, type, new HttpCallBack.CommonCallback<List<Answer>>() {
            @Override
            public void onSuccessData(List<Answer> lists) {
                if (lists != null && lists.size() > 0) {
                    adapter.clear();
                    adapter.addAll(lists);
                    if (lists.size() >= 20) {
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
            public boolean onError(ErrorStatus errorStatus) {
                refreshView.onRefreshComplete();
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    protected void onPullUp(final PullToRefreshBase<RecyclerView> refreshView) {
        // The page number is adapter.getIndex() + 1. Any non-empty result passes true, without the
        // size-of-20 check used on pull-down.
        NewsTask.getAnswerList(adapter.getIndex() + 1, 20, type, new HttpCallBack.CommonCallback<List<Answer>>() {
            @Override
            public void onSuccessData(List<Answer> lists) {
                if (lists != null && lists.size() > 0) {
                    adapter.addPage(lists);
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                refreshView.onRefreshComplete();
                onRefreshFinish(false);
                return false;
            }
        });
    }
}
