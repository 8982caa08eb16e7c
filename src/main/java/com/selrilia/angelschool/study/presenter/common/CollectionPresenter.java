/*
 * Shares the collect and uncollect flow for question screens: each call goes to PracticeModel, and
 * every outcome is handed to the view's onGetCollectResult with the fromId, a message or null, and
 * a flag. The flag is the item's collected state after the attempt. Save gives true only on
 * success, and remove gives false only on success. A failure therefore returns the state the item
 * had before, so the view can revert it. The methods are protected, so they are reached from
 * subclasses or from this package.
 */
package com.selrilia.angelschool.study.presenter.common;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.model.home.PracticeModel;
import com.selrilia.angelschool.study.view.common.ICollectionView;

public class CollectionPresenter {
    private PracticeModel mPracticeModel;

    public CollectionPresenter() {
        mPracticeModel = new PracticeModel();
    }

    /**
     * 通用的 收藏操作
     *
     * @param questionId
     * @param schoolId
     * @param examCategoryId
     * @param fromId
     * @param fromTable
     * @param view
     */
    protected void questionCollectionSave(String questionId, String schoolId, String examCategoryId
            , final String fromId, String fromTable, final ICollectionView view) {
        mPracticeModel.questionCollectionSave(questionId, schoolId, examCategoryId, fromId, fromTable,
                new HttpCallBack.CommonCallback<Msg>() {
                    @Override
                    public void onSuccessData(Msg result) {
                        // A null message signals success; on rejection the server's own message is
                        // passed through to the view.
                        if (result.isSuccess()) {
                            view.onGetCollectResult(fromId, null, true);
                        } else {
                            view.onGetCollectResult(fromId, result.getMsg(), false);
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        // Every transport failure maps to the same fixed network message, whatever
                        // the errorStatus.
                        view.onGetCollectResult(fromId, "收藏失败!请检查您的网络连接。", false);
                        return false;
                    }
                });
    }

    /**
     * 通用的 取消收藏操作
     *
     * @param fromId
     * @param fromTable
     * @param view
     */
    protected void questionCollectionRemove(final String fromId, String fromTable, final ICollectionView view) {
        mPracticeModel.questionCollectionRemove(fromId, fromTable, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg result) {
                if (result.isSuccess()) {
                    view.onGetCollectResult(fromId, null, false);
                } else {
                    // The flags are the reverse of the save case: a rejected removal reports true,
                    // so the item stays shown as collected.
                    view.onGetCollectResult(fromId, result.getMsg(), true);
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                view.onGetCollectResult(fromId, "取消收藏失败!请检查您的网络连接。", true);
                return false;
            }
        });
    }
}
