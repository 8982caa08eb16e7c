/*
 * Bridges an exam screen to its network models: each public method starts one asynchronous request
 * through ExamModel or PracticeModel and passes the outcome to the IExamView given at
 * construction. Paper lists are fetched ten per page, in the study category read from shared
 * preferences at call time, and a failed list request reports null so the view can tell failure
 * apart from data. Handing in a paper sends both a server refusal and a transport error to
 * saveResultToDb. Collecting and uncollecting report through the same onGetCollectResult call,
 * whose flag is the question's collected state after the attempt.
 */
package com.selrilia.angelschool.study.presenter.home;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.ExamContentObj;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.db.PaperResult;
import com.selrilia.angelschool.study.model.home.ExamModel;
import com.selrilia.angelschool.study.model.home.PracticeModel;
import com.selrilia.angelschool.study.view.home.IExamView;

import java.util.List;

public class ExamPresenter {

    /**
     * Receives every result, on success and on failure, for as long as this presenter lives.
     */
    private IExamView mExamView;
    private ExamModel mExamModel;
    private PracticeModel mPracticeModel;

    /**
     * Each presenter builds its own model instances rather than sharing them.
     */
    public ExamPresenter(IExamView mExamView) {
        this.mExamView = mExamView;
        this.mExamModel = new ExamModel();
        mPracticeModel = new PracticeModel();
    }

    /**
     * The page size is fixed at 10 and pageIndex is passed through unchanged. The category is
     * re-read on every call, so a change of study type affects the next page request.
     */
    public void getExamPaperList(int pageIndex) {
        String category = SharePreUtils.getStudyType(MyApplication.CONTEXT);
        mExamModel.getExamPaperList(pageIndex, 10, category, new HttpCallBack.CommonCallback<List<ExamPaper>>() {
            @Override
            public void onSuccessData(List<ExamPaper> examPapers) {
                mExamView.onGetExamPaperList(examPapers);
            }

            @Override
            public boolean onError(ErrorStatus s) {
                // Null rather than an empty list, so the view can tell a failed load from an empty
                // page.
                mExamView.onGetExamPaperList(null);
                return false;
            }
        });
    }

    public void getExamContent(String exam_paper_id) {
        mExamModel.getExamContent(exam_paper_id, new HttpCallBack.CommonCallback<ExamContentObj>() {
            @Override
            public void onSuccessData(ExamContentObj examContentObj) {
                // The content object is split here, so the view receives the question list and its
                // extra value as separate arguments.
                mExamView.onGetExamDetail(examContentObj.getExamContentList(), examContentObj.getExtra());
            }

            @Override
            public boolean onError(ErrorStatus s) {
                // The view gets no callback on error, so nothing on screen reacts to a failed
                // content load.
                return false;
            }
        });
    }

    /**
     * The result is final so that both callbacks can capture it and fall back to saveResultToDb
     * with the same object.
     */
    public void handInPaper(final PaperResult result) {
        mExamModel.handInPaper(result, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg msg) {
                // A reply the server marks as unsuccessful is handled like a transport error. A
                // successful hand-in notifies nobody.
                if (!msg.isSuccess()) {
                    saveResultToDb(result);
                }
            }

            @Override
            public boolean onError(ErrorStatus s) {
                saveResultToDb(result);
                return false;
            }
        });
    }

    private void saveResultToDb(PaperResult result) {
    }

    // 收藏问题
    public void questionCollectionSave(final String question_id, final String school_id, final String exam_category_id, final String exercise_id, final String exercise_engine_type) {
        // question_id goes only to the server. The view is told the outcome keyed by exercise_id,
        // while the remove path below keys by question_id.
        mPracticeModel.questionCollectionSave(question_id, school_id, exam_category_id, exercise_id, exercise_engine_type,
                new HttpCallBack.CommonCallback<Msg>() {
                    @Override
                    public void onSuccessData(Msg msg) {
                        if (msg.isSuccess()) {
                            // true means the question is now collected. A null message means there
                            // is nothing to show.
                            mExamView.onGetCollectResult(exercise_id, null, true);
                        } else {
                            mExamView.onGetCollectResult(exercise_id, msg.getMsg(), false);
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus s) {
                        // A transport failure gets a fixed network-error message and leaves the
                        // question shown as not collected.
                        mExamView.onGetCollectResult(exercise_id, "收藏失败!请检查您的网络连接。", false);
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
                            // After removal, false means no longer collected. On a refused
                            // removal, true keeps the question shown as collected.
                            mExamView.onGetCollectResult(question_id, null, false);
                        } else {
                            mExamView.onGetCollectResult(question_id, msg.getMsg(), true);
                        }
                    }

                    @Override
                    public boolean onError(ErrorStatus s) {
                        mExamView.onGetCollectResult(question_id, "取消收藏失败!请检查您的网络连接。", true);
                        return false;
                    }
                });
    }

}
