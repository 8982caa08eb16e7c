/*
 * Loads a user's collected questions and wrong questions page by page, along with the question
 * contents behind each entry, and hands every result to one IFavoriteView. Collected and wrong
 * lists share onGetFavoriteList, and both content requests share onGetFavoriteContent, so the
 * caller has to track which kind it last asked for. Every failure is reported as null. Collecting
 * and uncollecting are delegated to the CollectionPresenter overloads, with this presenter's view
 * passed along.
 */
package com.selrilia.angelschool.study.presenter.home;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.study.model.home.FavoriteModel;
import com.selrilia.angelschool.study.presenter.common.CollectionPresenter;
import com.selrilia.angelschool.study.view.home.IFavoriteView;

import java.util.List;

public class FavoritePresenter extends CollectionPresenter {

    /**
     * The same view instance is handed to the inherited collection methods, so their results
     * arrive at the screen that shows the lists.
     */
    private IFavoriteView mView;
    private FavoriteModel mFavoriteModel;

    public FavoritePresenter(IFavoriteView view) {
        this.mView = view;
        mFavoriteModel = new FavoriteModel();
    }

    /**
     * The page size is fixed at 10, and the page number is passed through unchanged.
     */
    public void getCollectionList(int pageNum) {
        mFavoriteModel.getCollectionList(pageNum, 10, new HttpCallBack.CommonCallback<List<Favorite>>() {
            @Override
            public void onSuccessData(List<Favorite> favorites) {
                mView.onGetFavoriteList(favorites);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                // Null tells the view the load failed, as opposed to an empty page.
                mView.onGetFavoriteList(null);
                return false;
            }
        });
    }

    /**
     * Same flow as getCollectionList, but it reports through the same onGetFavoriteList, so the
     * view cannot tell from the callback alone which list arrived.
     */
    public void getWrongList(int pageNum) {
        mFavoriteModel.getWrongList(pageNum, 10, new HttpCallBack.CommonCallback<List<Favorite>>() {
            @Override
            public void onSuccessData(List<Favorite> favorites) {
                mView.onGetFavoriteList(favorites);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mView.onGetFavoriteList(null);
                return false;
            }
        });
    }

    /**
     * question_info_id selects one collected entry, and its questions come back as a list of
     * ExerciseBean.
     */
    public void getCollectionContent(String question_info_id) {
        mFavoriteModel.getCollectionContent(question_info_id, new HttpCallBack.CommonCallback<List<ExerciseBean>>() {
            @Override
            public void onSuccessData(List<ExerciseBean> favorites) {
                mView.onGetFavoriteContent(favorites);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mView.onGetFavoriteContent(null);
                return false;
            }
        });
    }

    /**
     * Mirrors getCollectionContent for wrong-question entries and reports through the same content
     * callback.
     */
    public void getWrongContent(String question_info_id) {
        mFavoriteModel.getWrongContent(question_info_id, new HttpCallBack.CommonCallback<List<ExerciseBean>>() {
            @Override
            public void onSuccessData(List<ExerciseBean> favorites) {
                mView.onGetFavoriteContent(favorites);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mView.onGetFavoriteContent(null);
                return false;
            }
        });
    }

    /**
     * Narrower overload for callers that hold this presenter: it supplies mView so the inherited
     * method reports to this screen.
     */
    public void questionCollectionSave(final String question_id, final String school_id, final String exam_category_id, final String exercise_id, final String exercise_engine_type) {
        questionCollectionSave(question_id, school_id, exam_category_id, exercise_id, exercise_engine_type, mView);
    }

    /**
     * Same pattern as the collect overload above, adding the view as the last argument.
     */
    public void questionCollectionRemove(final String question_id, final String question_info_id) {
        questionCollectionRemove(question_id, question_info_id, mView);
    }
}
