/*
 * Forwards a paged article-list request for one category to DiscoverTask, delivering the list
 * through the callback.
 */
package com.selrilia.angelschool.study.model.discover;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.News;
import com.selrilia.angelschool.study.net.DiscoverTask;

import java.util.List;

public class DiscoverModel {

    public void getArticleList(String category_id, int start, int limit, HttpCallBack.CommonCallback<List<News>> callBack) {
        DiscoverTask.getArticleList(category_id, start, limit, callBack);
    }

}
