package com.selrilia.angelschool.country.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.country.adapter.NoticeMyAdapter;
import com.selrilia.angelschool.country.bean.Inform;
import com.selrilia.angelschool.country.bean.NoticeInfo;
import com.selrilia.angelschool.country.net.NewsTask;

/**
 * 我的通知
 */
public class NoticeListActivity extends BaseListActivity implements OnItemClickListener<NoticeInfo>, RadioGroup.OnCheckedChangeListener {

    private NoticeMyAdapter adapter;

    private TextView tvNew;
    private RadioButton rbNoRead;
    private RadioButton rbRead;
    private RadioGroup rg;
    private LinearLayout llSelectAll;
    private TextView tvDel;
    private ImageView ivSelectAll;
    /**
     * Filter sent with every list request: "0" for the unread tab, "1" for read; changed by the
     * radio group.
     */
    private String type = "0";
    /**
     * Mirrors the select-all icon; reset after a successful delete.
     */
    private boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("我的通知");
        getLayoutInflater();
        // Inflated against the RecyclerView for layout params but not attached; the adapter adds
        // it as a header row.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_notice_list,
                recyclerView, false);
        llSelectAll = (LinearLayout) headView.findViewById(R.id.ll_select_all);
        tvDel = (TextView) headView.findViewById(R.id.tv_del);
        ivSelectAll = (ImageView) headView.findViewById(R.id.iv_select_all);
        tvNew = (TextView) headView.findViewById(R.id.tv_new);
        rbNoRead = (RadioButton) headView.findViewById(R.id.rb_no_read);
        rbRead = (RadioButton) headView.findViewById(R.id.rb_read);
        rg = (RadioGroup) headView.findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(this);
        // adapter is set in createAdapter, which must have run before this line.
        adapter.addHeaderView(headView);
        getNoticeList();
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap enters selection mode; further taps do nothing while
                // selection is shown.
                if (!adapter.isShow()) {
                    llSelectAll.setVisibility(View.VISIBLE);
                    adapter.showSelect();
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }
        });

        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between all and none and swaps the icon to match.
                if (isSelectAll) {
                    ivSelectAll.setImageResource(R.mipmap.weixz);
                    isSelectAll = false;
                    adapter.unSelectAll();
                } else {
                    ivSelectAll.setImageResource(R.mipmap.yixz);
                    isSelectAll = true;
                    adapter.selectAll();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id string means nothing is selected, so no request is sent and
                // selection mode stays on.
                String ids = adapter.getDelId();
                if (!TextUtils.isEmpty(ids)) {
                    NewsTask.delNotice(ids, new HttpCallBack.CommonCallback() {
                        @Override
                        public void onSuccessData(Object o) {
                            ToastUtils.shotMsg(NoticeListActivity.this, "删除成功");
                            // After a delete, leave selection mode and reload the current tab from
                            // page 1.
                            adapter.hideSelect();
                            btn_submit.setVisibility(View.GONE);
                            llSelectAll.setVisibility(View.GONE);
                            isSelectAll = false;
                            getNoticeList();
                        }

                        @Override
                        public boolean onError(ErrorStatus errorStatus) {
                            return false;
                        }
                    });
                }
            }
        });
    }

    private void getNoticeList() {
        NewsTask.getNoticeList(type, 1, 20, new HttpCallBack.CommonCallback<Inform>() {
            @Override
            public void onSuccessData(Inform inform) {
                if (inform != null) {
                    // The same unread count fills both the banner and the unread tab label.
                    tvNew.setText("您有" + inform.getNo_read_count() + "条新消息");
                    rbNoRead.setText("未读(" + inform.getNo_read_count() + ")");
                    rbRead.setText("已读(" + inform.getRead_count() + ")");
                }
                // Cleared even when the reply is null or empty, so a stale list from the other tab
                // never stays.
                adapter.clear();
                if (inform != null && inform.getInform() != null && inform.getInform().size() > 0) {
                    adapter.addPage(inform.getInform());
                    // 20 or more items means more pages may exist, which keeps load-more on.
                    if (inform.getInform().size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
                return false;
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new NoticeMyAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown() {
        getNoticeList();
    }

    @Override
    protected void onPullUp() {
        // Reuses the current type so paging stays within the selected tab; the page is the adapter
        // index + 1.
        NewsTask.getNoticeList(type, adapter.getIndex() + 1, 20, new HttpCallBack.CommonCallback<Inform>() {
            @Override
            public void onSuccessData(Inform inform) {
                if (inform.getInform() != null && inform.getInform().size() > 0) {
                    adapter.addPage(inform.getInform());
                    // Any non-empty page keeps load-more on, even one shorter than 20.
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                onRefreshFinish(false);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(NoticeInfo data, int position) {
        // Taps only toggle selection in selection mode; otherwise they do nothing.
        if (adapter.isShow()) {
            adapter.select(position);
        }

    }

    @Override
    public void onSubItemClick(NoticeInfo data, int position, int resId) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Switching tabs changes the filter and reloads from page 1.
        switch (checkedId) {
            case R.id.rb_no_read:
                type = "0";
                getNoticeList();
                break;
            case R.id.rb_read:
                type = "1";
                getNoticeList();
                break;
            default:
                break;
        }
    }
}
