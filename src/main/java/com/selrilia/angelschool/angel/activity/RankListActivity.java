/*
 * Shows a paged ranking list for one exercise category, whose id arrives as an intent extra,
 * inside the list and containers supplied by BaseStaggeredActivity. onCreate, pull-down and
 * pull-up all go through getRankList, which asks for pages of 20 with the is_join flag; page "1"
 * replaces the adapter contents and later pages are appended. The next page number is derived from
 * the adapter's getIndex. A header and a footer with a share button are inflated into the base
 * class's top and bottom containers, and the share button opens a ShareDialog whose link carries
 * the category id.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.RankAdapter;
import com.selrilia.angelschool.angel.bean.Rank;
import com.selrilia.angelschool.angel.dialog.ShareDialog;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class RankListActivity extends BaseStaggeredActivity {

    private String exercise_category_id;

    private RankAdapter adapter;

    private String is_join = "1";

    private LinearLayout llShare;

    /**
     * Puts the category id under the key "exercise_category_id", the same key onCreate reads back.
     */
    public static void startActivity(Context context, String exercise_category_id) {
        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra("exercise_category_id", exercise_category_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("排行榜");
        // Read before the first getRankList call because every request sends exercise_category_id;
        // if the extra is absent the value is null.
        exercise_category_id = getIntent().getStringExtra("exercise_category_id");

        initView();

        getRankList("1", "20", is_join);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field so paging can read getIndex and the callbacks can clear or append rows.
        adapter = new RankAdapter();
        return adapter;
    }

    @Override
    protected String getListId() {
        return RankListActivity.class.getSimpleName();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown(PullToRefreshBase<RecyclerView> refreshView) {
        getRankList("1", "20", is_join);
    }

    @Override
    protected void onPullUp(PullToRefreshBase<RecyclerView> refreshView) {
        // The next page is getIndex plus one, so an index of 3 requests page "4" with the same
        // size and flag.
        getRankList((adapter.getIndex() + 1) + "", "20", is_join);
    }

    private void initView() {
        // Inflated with recyclerView as parent only for layout parameters (attach is false), then
        // added to the bottom container by hand.
        View view = getLayoutInflater().inflate(R.layout.layout_rank_buttom, recyclerView, false);
        llShare = (LinearLayout) view.findViewById(R.id.ll_share);
        buttom.addView(view);
        buttom.setVisibility(View.VISIBLE);

        View header = getLayoutInflater().inflate(R.layout.layout_rank_header, recyclerView, false);
        top.addView(header);
        top.setVisibility(View.VISIBLE);

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void getRankList(String pageNo, String pageSize, String is_join) {
        ExamTask.getRankList(pageNo, pageSize, is_join, exercise_category_id, new HttpCallBack.CommonCallback<List<Rank>>() {
            @Override
            public void onSuccessData(List<Rank> result) {
                // First page: a full page, for example 20 rows for pageSize "20", passes true to
                // onRefreshFinish, a shorter one passes false, and null or empty clears the list.
                // Later pages pass true for any non-empty result and false otherwise. pageSize is
                // parsed here, so it must be a numeric string.
                if ("1".equals(pageNo)) {
                    if (result != null && result.size() > 0) {
                        adapter.clear();
                        adapter.addAll(result);
                        if (result.size() >= Integer.parseInt(pageSize)) {
                            onRefreshFinish(true);
                        } else {
                            onRefreshFinish(false);
                        }
                    } else {
                        //没数据
                        adapter.clear();
                        onRefreshFinish(false);
                    }
                } else {
                    if (result != null && result.size() > 0) {
                        adapter.addPage(result);
                        onRefreshFinish(true);
                    } else {
                        //数据获取完了
                        onRefreshFinish(false);
                    }
                }
                // Stops the pull-to-refresh indicator after success; onError does the same, so it
                // stops in both outcomes.
                list.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus es) {
                list.onRefreshComplete();
                return false;
            }
        });
    }


    private void share() {
        ShareDialog dialog = ShareDialog.newInstance(
                "护士、护师、医生的学习园地",
                "快点下载示例课堂app吧，畅游精彩内容",
                "http://m.exam.example/nurse/ranking?exercise_category_id=" + exercise_category_id,
                "https://img.example/nurse/152x152_new.png");

        dialog.show(getSupportFragmentManager(), RankListActivity.class.getSimpleName());
    }
}
