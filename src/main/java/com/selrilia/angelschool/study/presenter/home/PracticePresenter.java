/*
 * Runs practice sessions: it loads practice lists and question sets, saves each answer to the
 * server, manages favourites and keeps the user's physical count in step between the server and a
 * local copy. Network calls go through PracticeModel and PhysicalModel, and results are passed to
 * one IPracticeView. The physical count is read and written through PhysicalModel's local store.
 * reducePhysical spends one unit from it, and checkUserPhysical refreshes it from the server or
 * tells the view none is left. Local progress records are delegated straight to PracticeModel.
 */
package com.selrilia.angelschool.study.presenter.home;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.ExerciseObj;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.study.bean.db.PracticeRecord;
import com.selrilia.angelschool.study.model.home.PracticeModel;
import com.selrilia.angelschool.study.model.user.PhysicalModel;
import com.selrilia.angelschool.study.view.home.IPracticeView;

import java.util.ArrayList;

public class PracticePresenter {

    private IPracticeView mPracticeView;
    private PracticeModel mPracticeModel;
    /**
     * Holds the local physical record that reducePhysical and checkUserPhysical read and
     * overwrite.
     */
    private PhysicalModel mPhysicalModel;

    public PracticePresenter(IPracticeView mPracticeView) {
        this.mPracticeView = mPracticeView;
        this.mPracticeModel = new PracticeModel();
        this.mPhysicalModel = new PhysicalModel();
    }

    public void getPracticeList() {
        mPracticeModel.getPracticeList(new HttpCallBack.CommonCallback<ArrayList<Practice>>() {
            @Override
            public void onSuccessData(ArrayList<Practice> practices) {
                mPracticeView.onGetPracticeList(practices);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                // On error the view gets no callback, unlike the physical checks, which report
                // failure.
                return false;
            }
        });
    }

    //技能练习
    public void getPracticeContent(int chapterId) {
        mPracticeModel.getPracticeContent(chapterId, new HttpCallBack.CommonCallback<ExerciseObj>() {
            @Override
            public void onSuccessData(ExerciseObj exerciseObj) {
                // A null result produces no view call. Otherwise the next exercise id is turned
                // into a String by concatenation before being passed on.
                if (exerciseObj != null) {
                    mPracticeView.onGetPracticeContent(exerciseObj.getExerciseBeanList(), "" + exerciseObj.getNext_exercise_id());
                }
            }

            @Override
            public boolean onError(ErrorStatus s) {
                return false;
            }
        });
    }

    // 新技能练习
    public void getPracticeNewContent() {
        mPracticeModel.getPracticeNewList(new HttpCallBack.CommonCallback<ExerciseObj>() {
            @Override
            public void onSuccessData(ExerciseObj result) {
                // Same view callback as getPracticeContent, so the view handles both practice
                // modes alike.
                mPracticeView.onGetPracticeContent(result.getExerciseBeanList(), "" + result.getNext_exercise_id());
            }

            @Override
            public boolean onError(ErrorStatus s) {
                return false;
            }
        });
    }

    //保存练习记录
    public void savePractice(final String question_id, final String answer, final int next_exercise_id) {
        mPracticeModel.savePractice(question_id, answer, next_exercise_id, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg msg) {
                // Success needs no view call. A refusal whose message contains the
                // insufficient-physical text goes only to onNoPhysical and is not recorded. Any
                // other refusal is treated like a network error.
                if (!msg.isSuccess()) {
                    if (msg.getMsg().contains("体力值不足")) {
                        mPracticeView.onNoPhysical();
                    } else {
                        mPracticeView.onSaveFail();
                        recordSaveFailPractice(question_id, answer);
                    }
                }
            }

            @Override
            public boolean onError(ErrorStatus s) {
                // A transport failure gets the same treatment as a non-physical refusal: the view
                // is told and the answer goes to recordSaveFailPractice.
                mPracticeView.onSaveFail();
                recordSaveFailPractice(question_id, answer);
                return false;
            }
        });
    }

    // 收藏问题
    public void questionCollectionSave(final String question_id, final String school_id, final String exam_category_id, final String exercise_id, final String exercise_engine_type) {
        // Identical to ExamPresenter's collect flow, except that results go to the practice view.
        // The view is keyed by exercise_id.
        mPracticeModel.questionCollectionSave(question_id, school_id, exam_category_id, exercise_id, exercise_engine_type,
                new HttpCallBack.CommonCallback<Msg>() {
                    @Override
                    public void onSuccessData(Msg msg) {
                        if (msg.isSuccess()) {
                            mPracticeView.onGetCollectResult(exercise_id, null, true);
                        } else {
                            mPracticeView.onGetCollectResult(exercise_id, msg.getMsg(), false);
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus s) {
                        mPracticeView.onGetCollectResult(exercise_id, "收藏失败!请检查您的网络连接。", false);
                        return false;
                    }
                });
    }

    // 取消收藏这个问题
    public void questionCollectionRemove(final String question_id, final String question_info_id) {
        mPracticeModel.questionCollectionRemove(question_id, question_info_id,
                new HttpCallBack.CommonCallback<Msg>() {
                    @Override
                    public void onSuccessData(Msg msg) {
                        if (msg.isSuccess()) {
                            // Removal reports keyed by question_id. The flag is the collected
                            // state after the attempt: false on success, true when the removal
                            // failed.
                            mPracticeView.onGetCollectResult(question_id, null, false);
                        } else {
                            mPracticeView.onGetCollectResult(question_id, msg.getMsg(), true);
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus s) {
                        mPracticeView.onGetCollectResult(question_id, "取消收藏失败!请检查您的网络连接。", true);
                        return false;
                    }
                });
    }

    //练习后体力值减1
    public boolean reducePhysical() {
        // Given units are spent before bought ones. With give 2 and buy 5, this leaves give 1 and
        // buy 5 and returns true. With give 0 and buy 3, it leaves buy 2. With give 0 and buy 0,
        // it returns false and nothing changes.
        boolean isHasPhy = true;
        UserPhysical physical = mPhysicalModel.getUserPhysical();
        int countGive = physical.getCountGive();
        if (countGive > 0) {
            physical.setCountGive(countGive - 1);
        } else {
            int countBuy = physical.getCountBuy();
            if (countBuy <= 0) {
                isHasPhy = false;
            } else {
                physical.setCountBuy(countBuy - 1);
            }
        }

        // The record is written back even when nothing was deducted. The change is local only, and
        // no request is sent.
        mPhysicalModel.saveOrUpdatePhysical(physical);
        return isHasPhy;
    }

    private void recordSaveFailPractice(String question_id, String answer) {
    }


    //检查是否有体力
    public void checkUserPhysical() {
        mPhysicalModel.getUserPhysical(new HttpCallBack.CommonCallback<UserPhysical>() {
            @Override
            public void onSuccessData(UserPhysical userPhysical) {
                if (userPhysical != null) {
                    // Server counts replace the local ones only if either is positive. For
                    // example, give 0 and buy 2 are copied in, while give 0 and buy 0 lead to
                    // onNoPhysical and leave the local copy as it was.
                    int countGive = userPhysical.getCountGive();
                    int countBuy = userPhysical.getCountBuy();
                    if (countGive > 0 || countBuy > 0) {
                        // Only the two counts are copied onto the stored local record, and its
                        // other fields are kept.
                        UserPhysical local = mPhysicalModel.getUserPhysical();
                        local.setCountBuy(userPhysical.getCountBuy());
                        local.setCountGive(userPhysical.getCountGive());
                        mPhysicalModel.saveOrUpdatePhysical(local);
                    } else {
                        mPracticeView.onNoPhysical();
                    }
                } else {
                    mPracticeView.onNoPhysical();
                }

            }

            @Override
            public boolean onError(ErrorStatus s) {
                // A failed check is reported to the view the same way as an empty balance.
                mPracticeView.onNoPhysical();
                return false;
            }
        });
    }

    //保存练习进度
    public void savePracticeRecord(PracticeRecord record) {
        // Progress is stored locally through PracticeModel, and no request is made.
        mPracticeModel.savePracticeRecord(record);
    }

    //读取本地练习记录
    public PracticeRecord readPracticeRecord() {
        return mPracticeModel.readPracticeRecord();
    }

    //接口获取需要体力
    public void needPyhsical(String exerciseId) {
        // The server's answer for this exercise id is passed on as is, with null meaning the
        // request failed.
        mPracticeModel.needPhysical(exerciseId, new HttpCallBack.CommonCallback<PracticePhysical>() {
            @Override
            public void onSuccessData(PracticePhysical result) {
                mPracticeView.onGetNeedPhysical(result);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                mPracticeView.onGetNeedPhysical(null);
                return false;
            }
        });
    }
}
