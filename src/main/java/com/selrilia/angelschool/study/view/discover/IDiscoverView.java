package com.selrilia.angelschool.study.view.discover;

import com.selrilia.angelschool.study.bean.News;

import java.util.List;

/**
 * Callbacks that deliver the first page of news and then each following page.
 */
public interface IDiscoverView {
    /**
     * 获取资讯列表(第一页)
     * @param data 资讯列表数据
     */
    void onGetArticleList(List<News> data);

    /**
     * 获取下一页的资讯列表
     * @param data 资讯列表数据
     */
    void onNextArticleList(List<News> data);
}
