/*
 * Shows a paged list of favorite or wrong-answer outlines, chosen by the type argument set in
 * newInstance. Tapping a row opens FavoriteDetailActivity with the same type and the row's
 * Favorite. Refresh and load-more call FavoritePresenter's collection or wrong-list request for
 * page 1 or the next page, and onGetFavoriteList fills the adapter from the result.
 */
package com.selrilia.angelschool.study.view.home;

import android.os.Bundle;

import com.selrilia.angelschool.study.adapter.FavoriteAdapter;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.study.presenter.home.FavoritePresenter;
import com.selrilia.angelschool.study.view.common.BaseListFragment;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 指定类型列表
 */

public class FavoriteListFragment extends BaseListFragment implements IFavoriteView,
        RecyclerArrayAdapter.OnRecyclerItemClickListener<Favorite> {

    private FavoriteAdapter mAdapter;
    private int mType;
    private FavoritePresenter mPresenter;

    /**
     * The type travels in the arguments Bundle so that it survives fragment recreation, and
     * onCreate reads it back from there.
     */
    public static FavoriteListFragment newInstance(int type) {
        FavoriteListFragment fragment = new FavoriteListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the argument is missing, in which case neither refresh nor load-more
        // calls the presenter.
        mType = getArguments().getInt("type", -1);
        mPresenter = new FavoritePresenter(this);
    }

    @Override
    protected void createAdapter() {
        mAdapter = new FavoriteAdapter(mContext);
        mAdapter.setListener(this);
    }

    @Override
    protected RecyclerArrayAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onRefreshData() {
        if (mType == FavoriteActivity.TYPE_FAVORITE) {
            mPresenter.getCollectionList(1);
        } else if (mType == FavoriteActivity.TYPE_WRONG) {
            mPresenter.getWrongList(1);
        }
    }

    @Override
    protected void onLoadMoreData() {
        if (mType == FavoriteActivity.TYPE_FAVORITE) {
            // The next page is the adapter's getIndex() plus one, while a refresh always asks for
            // page 1.
            mPresenter.getCollectionList(mAdapter.getIndex() + 1);
        } else if (mType == FavoriteActivity.TYPE_WRONG) {
            mPresenter.getWrongList(mAdapter.getIndex() + 1);
        }
    }

    @Override
    public void onItemClick(Favorite item, int pos) {
        Bundle bundle = new Bundle();
        // FavoriteDetailActivity reads exactly these keys, "type" and "data", in getBundleExtras,
        // so renaming either one here breaks the detail screen.
        bundle.putInt("type", mType);
        bundle.putParcelable("data", item);
        readyGo(FavoriteDetailActivity.class, bundle);

    }

    @Override
    public void onSubItemClick(int resId, Favorite item, int pos) {
        //not support
    }

    /**
     * 收藏列表数据返回
     * @param data 收藏列表
     */
    @Override
    public void onGetFavoriteList(List<Favorite> data) {
        stopRefresh();
        if (data != null && data.size() > 0) {
            hideLoading();
            // A refresh replaces every row, and a load-more appends a new page.
            if (mStatus == STATUS_REFRESH) {
                mAdapter.clear();
                mAdapter.addAll(data);
            } else {
                mAdapter.addPage(data);
            }
            // A page with fewer than 10 items is taken as the last one: for example, 4 items stop
            // further load-more calls.
            if (data.size() < 10) {
                mAdapter.stopMore();
            }
        } else {
            // A null or empty result shows the empty state for both refresh and load-more.
            onEmpty();
        }
    }

    /**
     * 收藏习题数据返回
     *
     * @param data       收藏习题内容
     */
    @Override
    public void onGetFavoriteContent(List<ExerciseBean> data) {
        // no-op
    }

    /**
     * 收藏返回
     *
     * @param fromId 收藏uid
     * @param message 收藏失败返回错误信息
     * @param value 收藏状态
     */
    @Override
    public void onGetCollectResult(String fromId, String message, boolean value) {
        // no-op
    }

}
