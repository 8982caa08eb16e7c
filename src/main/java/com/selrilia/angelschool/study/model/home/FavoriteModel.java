/*
 * Fetches favorite and wrong-answer questions through FavoriteTask. Three of the four calls first
 * read the study type from SharePreUtils using the application context, so the server request
 * follows the user's currently chosen type. The collection list call does not send a type.
 */
package com.selrilia.angelschool.study.model.home;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.study.net.FavoriteTask;

import java.util.List;

public class FavoriteModel {

    /**
     * Sends only paging values; unlike the other three calls, no study type is read or sent.
     */
    public void getCollectionList(int page, int rows, HttpCallBack.CommonCallback<List<Favorite>> callBack) {
        FavoriteTask.getCollectionList(page, rows, callBack);
    }

    public void getWrongList(int page, int rows, HttpCallBack.CommonCallback<List<Favorite>> callBack) {
        // The type is read at call time, so a change of study type affects the next request
        // without rebuilding this model.
        String type = SharePreUtils.getStudyType(MyApplication.CONTEXT);
        FavoriteTask.getWrongList(page, rows, type, callBack);
    }

    public void getCollectionContent(String id, HttpCallBack.CommonCallback<List<ExerciseBean>> callBack) {
        String type = SharePreUtils.getStudyType(MyApplication.CONTEXT);
        FavoriteTask.getCollectionContent(id, type, callBack);
    }

    public void getWrongContent(String id, HttpCallBack.CommonCallback<List<ExerciseBean>> callBack) {
        String type = SharePreUtils.getStudyType(MyApplication.CONTEXT);
        FavoriteTask.getWrongContent(id, type, callBack);
    }

}
