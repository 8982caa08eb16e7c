/*
 * Fetches news articles for an id page by page through DiscoverModel, always asking for 20 items
 * per page. The two methods send the same request and differ only in the view method that receives
 * the list: onGetArticleList for a fresh load and onNextArticleList for appended pages. Errors are
 * swallowed, so the view gets no callback when a request fails.
 */
package com.selrilia.angelschool.study.presenter.discover;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.News;
import com.selrilia.angelschool.study.model.discover.DiscoverModel;
import com.selrilia.angelschool.study.view.discover.IDiscoverView;

import java.util.List;

public class DiscoverPresenter {
    private IDiscoverView mDiscoverView;
    private DiscoverModel mDiscoverModel;

    public DiscoverPresenter(IDiscoverView discoverView) {
        mDiscoverView = discoverView;
        mDiscoverModel = new DiscoverModel();
    }

    public void getArticleList(String id, int page) {
        // The page size is fixed at 20 here and in getNextArticleList; a change must be made in
        // both to keep paging consistent.
        mDiscoverModel.getArticleList(id, page, 20, new HttpCallBack.CommonCallback<List<News>>() {
            @Override
            public void onSuccessData(List<News> result) {
                mDiscoverView.onGetArticleList(result);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // 暂时无操作
                return false;
            }
        });
    }

    public void getNextArticleList(String id, int page) {
        // Same request as getArticleList, but the result goes to onNextArticleList so the view can
        // append it instead of replacing its list.
        mDiscoverModel.getArticleList(id, page, 20, new HttpCallBack.CommonCallback<List<News>>() {
            @Override
            public void onSuccessData(List<News> result) {
                mDiscoverView.onNextArticleList(result);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // 暂时无操作
                return false;
            }
        });
    }
}
