/*
 * Runs one timed exam paper: the presenter loads its sections, each question or sub-question
 * becomes one page in a swipeable pager, and a handler counts the paper time down once per second.
 * Shared state ties the steps together: mQuestionIds maps each page to its question id,
 * mSparseIntArray records where each section ends, and mCurrentFragmentIndex follows the visible
 * page. Handing in, either confirmed by the user or forced when time runs out, scores every page,
 * sends a JSON answer list through the presenter, and switches the screen to review mode with a
 * result popup and a collect toggle. onGetExamDetail must have built mAdapter before the click and
 * page handlers can use it. handInPaper must run before the result buttons, because it creates
 * mResultDialog.
 */
package com.selrilia.angelschool.study.view.home;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
import com.selrilia.angelschool.study.adapter.pager.PracticeAdapter3;
import com.selrilia.angelschool.study.bean.CollectionInfo;
import com.selrilia.angelschool.study.bean.ExamContent;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.db.AnswerResult;
import com.selrilia.angelschool.study.bean.db.PaperResult;
import com.selrilia.angelschool.study.fragment.IPracticeDetailView;
import com.selrilia.angelschool.study.fragment.PracticeChoiceQuestionFragment;
import com.selrilia.angelschool.study.presenter.home.ExamPresenter;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.study.util.DeviceUtil;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.util.PopupUtil;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.widget.ScrollViewPager;
import com.selrilia.angelschool.study.widget.popup.ShareDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the IExamView that the presenter created in onCreate reports to, and as the listener for
 * its own buttons and its pager's page changes.
 */
public class ExamDetailFragment3 extends BaseFragment implements View.OnClickListener, IExamView, ViewPager.OnPageChangeListener {

    /**
     * Bundle key that newInstance writes the paper under and that onCreate reads it back from.
     */
    private static final String PAPER_DATA = "data";

    private ExamPaper mPaper;
    private ScrollViewPager mViewPager;
    private RadioButton mQuestion;
    private RadioButton mTime;
    private TextView mQuestionType;
    private PracticeAdapter3 mAdapter;
    /**
     * Index of the page on screen; onPageSelected updates it only as its last step, so earlier in
     * that method it still holds the page being left.
     */
    private int mCurrentFragmentIndex;
    private View mRoot;
    private RadioGroup mExamMenuContainer;
    private View mResultView;
    private TextView mScore;
    private ImageView mResultImage;
    private RadioGroup mReviewMenuContainer;
    private RadioButton mReviewQuestion;
    private RadioButton mReviewCollection;
    /**
     * Maps page index to the question's from_id; handInPaper sends it as pc_id for the answer at
     * that index.
     */
    private SparseArray<String> mQuestionIds;
    /**
     * Becomes true after hand-in; while true, page changes refresh the collect icon for the new
     * page.
     */
    private boolean mReviewStatus;
    private TextView mUseTime;
    private ExamPresenter mPresenter;
    private AlertDialog mForceHandInDialog;
    private CountDownTimer mCountDownTimer;
    /**
     * Key is the section's position (0, 1, ...), value is the page index just past that section's
     * last page.
     */
    private SparseIntArray mSparseIntArray;
    /**
     * Sections in the order they were loaded; an index found in mSparseIntArray picks the section
     * header text from here.
     */
    private List<ExamContent> mData;
    private PopupWindow mQuestionStatusWindow;
    /**
     * Built only by handInPaper; the show-result and review-question buttons show it.
     */
    private PopupWindow mResultDialog;
    /**
     * Elapsed exam time in milliseconds, written by the countdown handler on every tick and shown
     * after hand-in.
     */
    private int mUsedTime;
    private CountdownTimeHandler countdownTimeHandler;
    private AlertDialog mHandIdDialog;
    /**
     * Extra JSON that arrived with the paper content; handInPaper reads pass_point from it.
     */
    private String mExtraString;
    /**
     * Full paper time in milliseconds; the handler gets a copy and counts down its own field.
     */
    private long millisUntilFinished;
    private ImageView ivNext;
    private RadioButton btnNext;

    /**
     * Creates the fragment with the paper in its arguments; onCreate expects this bundle, so the
     * fragment should be created through here.
     */
    public static ExamDetailFragment3 newInstance(ExamPaper examPaper) {
        ExamDetailFragment3 fragment = new ExamDetailFragment3();
        Bundle args = new Bundle();
        args.putParcelable(PAPER_DATA, examPaper);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by CountdownTimeHandler each second with the elapsed milliseconds.
     */
    public void setUseTime(int useTime) {
        mUsedTime = useTime;
    }

    public int getUseTime() {
        return mUsedTime;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only filled when the fragment comes from newInstance.
        mPaper = (ExamPaper) getArguments().getParcelable(PAPER_DATA);
        mPresenter = new ExamPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        mRoot = view.findViewById(R.id.exam_detail_root);
        mQuestion = (RadioButton) view.findViewById(R.id.exam_detail_question);
        mTime = (RadioButton) view.findViewById(R.id.exam_detail_time);
        mViewPager = (ScrollViewPager) view.findViewById(R.id.exam_detail_viewPager);
        mQuestionType = (TextView) view.findViewById(R.id.exam_detail_question_type);
        mResultView = view.findViewById(R.id.exam_detail_result_view);
        mExamMenuContainer = (RadioGroup) view.findViewById(R.id.exam_detail_exam_menuContainer);
        mScore = (TextView) view.findViewById(R.id.exam_detail_result_score);
        mUseTime = (TextView) view.findViewById(R.id.exam_detail_result_time);
        mResultImage = (ImageView) view.findViewById(R.id.exam_detail_result_img);
        mReviewMenuContainer = (RadioGroup) view.findViewById(R.id.exam_detail_review_menuContainer);
        mReviewQuestion = (RadioButton) view.findViewById(R.id.exam_detail_review_question);
        mReviewCollection = (RadioButton) view.findViewById(R.id.exam_detail_review_collection);
        ivNext = (ImageView) view.findViewById(R.id.iv_next);
        btnNext = (RadioButton) view.findViewById(R.id.exam_detail_next);

        btnNext.setOnClickListener(this);
        view.findViewById(R.id.exam_detail_show_result).setOnClickListener(this);
        view.findViewById(R.id.exam_detail_review_answer).setOnClickListener(this);
        view.findViewById(R.id.exam_detail_review_share).setOnClickListener(this);

        mQuestion.setOnClickListener(this);
        mReviewQuestion.setOnClickListener(this);
        mReviewCollection.setOnClickListener(this);
        mTime.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
        view.findViewById(R.id.exam_detail_hand).setOnClickListener(this);
        // Requests the paper content; its pages are built in onGetExamDetail, and the loading
        // state set in onViewCreated is hidden there.
        mPresenter.getExamContent(mPaper.getPaper_id());
        return view;
    }

    /**
     * Puts nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers mRoot, the view returned by getLoadingTargetView, until content or an empty state
        // arrives.
        showLoading(null);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending tick and timed hand-in so the countdown stops once the view is gone.
        if (countdownTimeHandler != null)
            countdownTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_exam_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRoot;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_detail_hand://交卷
                // Counts pages whose question reports no answer; for example 20 pages with 3
                // unanswered puts 3 into the confirm message.
                int count = mAdapter.getCount();
                int unAnsweredCount = 0;
                String msg = "是否确认交卷?";
                for (int i = 0; i < count; i++) {
                    IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(i);
                    if (!item.alreadyAnswered()) {
                        unAnsweredCount++;
                    }
                }
                if (unAnsweredCount > 0) {
                    msg = "您还有" + unAnsweredCount + "道题未做，是否确认交卷?";
                }
                // Confirm dismisses the dialog before handInPaper runs; cancel only dismisses.
                mHandIdDialog = PopupUtil.showAlertDialog(mContext, msg, "确认", "取消",
                        new PopupUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                mHandIdDialog.dismiss();
                                handInPaper();
                            }

                            @Override
                            public void onCancel() {
                                mHandIdDialog.dismiss();
                            }
                        }
                );
                mHandIdDialog.show();
                break;
            case R.id.exam_detail_next://下一题
                // On the last page Next does not move; it shows a toast asking the user to hand
                // in.
                if (mCurrentFragmentIndex == mAdapter.getCount() - 1) {
                    ToastUtils.shotMsg(getActivity(), "您以完成当前练习最后一题，请点击交卷!");
                    return;
                }
                // Swiping is off when the paper forbids going back, and then Next advances only
                // once the current question is answered.
                if (mViewPager.isScrollable()) {
                    mViewPager.setCurrentItem(mCurrentFragmentIndex + 1);
                } else {
                    IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(mCurrentFragmentIndex);
                    if (item.alreadyAnswered()) {
                        mViewPager.setCurrentItem(mCurrentFragmentIndex + 1);
                    } else {
                        showToast("请先做完这道题!");
                    }
                }
                break;
            case R.id.exam_detail_question:
                // The jump-to-question popup opens only while swiping is allowed, so a paper
                // without going back cannot be skipped through.
                if (mViewPager.isScrollable()) {
                    // Status per page: 1 for answered, 2 for not answered; tapping an entry moves
                    // the pager there and closes the popup.
                    SparseArray<Integer> data = new SparseArray<>();
                    int count2 = mAdapter.getCount();
                    for (int i = 0; i < count2; i++) {
                        IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(i);
                        if (item.alreadyAnswered()) {
                            data.put(i, 1);
                        } else {
                            data.put(i, 2);
                        }
                    }

                    mQuestionStatusWindow = PopupUtil.showQuestionStatus(mContext, data, mRoot.getHeight(), 0, 1, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mViewPager.setCurrentItem(position);
                            mQuestionStatusWindow.dismiss();
                        }
                    });
                    mQuestionStatusWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.exam_detail_show_result:
                // Opens the result grid and hides the score panel that handInPaper made visible.
                mResultDialog.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                mResultView.setVisibility(View.GONE);
                break;
            case R.id.exam_detail_review_answer:
                // Reveals the correct answer on the page currently shown.
                Fragment item = mAdapter.getItem(mCurrentFragmentIndex);
                if (item instanceof IPracticeDetailView) {
                    ((IPracticeDetailView) item).showAnswer();
                }
                break;
            case R.id.exam_detail_review_question:
                mResultDialog.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.exam_detail_review_collection:
                // Toggles the collect state of the current question: removes it when already
                // collected, saves it otherwise; onGetCollectResult updates the icon when a result
                // for that id arrives.
                IPracticeDetailView fragment = (IPracticeDetailView) mAdapter.getItem(mCurrentFragmentIndex);
                CollectionInfo collectionInfo = fragment.getCollectionInfo();
                boolean collect = fragment.collect();
                if (collect) {
                    mPresenter.questionCollectionRemove(collectionInfo.getFromId(), collectionInfo.getFromTable());
                } else {
                    mPresenter.questionCollectionSave(collectionInfo.getId(), collectionInfo.getSchoolId(),
                            collectionInfo.getExamCategoryId(), collectionInfo.getFromId(), collectionInfo.getFromTable());
                }
                break;
            case R.id.exam_detail_review_share:
                // Opens the share dialog with the app's share title, text and link.
                ShareDialog dialog = ShareDialog.newInstance(getString(R.string.share_title), getString(R.string.share_content),
                        getString(R.string.share_url), AppConfig.THUMB, false);
                dialog.show(getChildFragmentManager(), "share");
                break;
        }
    }


    /**
     * 交卷
     */
    private void handInPaper() {
        // Runs both after the user confirms and from the handler's time-up path, so it first
        // closes the time-up dialog and stops the timer.
        if (mForceHandInDialog != null && mForceHandInDialog.isShowing())
            mForceHandInDialog.dismiss();

        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        // Drops queued ticks and any queued automatic hand-in so the countdown stops for good.
        if (countdownTimeHandler != null)
            countdownTimeHandler.removeCallbacksAndMessages(null);

        PaperResult paperResult = new PaperResult();
        paperResult.setPaper_id(mPaper.getPaper_id());
        int count = mAdapter.getCount();
        ArrayList<AnswerResult> answerResults = new ArrayList<>();
        SparseArray<Integer> resultDialogData = new SparseArray<>();
        //分数
        int totalScore = 0;
        JSONArray array = new JSONArray();
        for (int i = 0; i < count; i++) {
            IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(i);
            // Only choice pages get review mode and a result status; onGetExamDetail builds every
            // page as one. Codes: 1 correct, 2 wrong, 0 not answered.
            if (item instanceof PracticeChoiceQuestionFragment) {
                ((PracticeChoiceQuestionFragment) item).setReviewMode(true);
                if (item.alreadyAnswered()) {
                    if (item.correct()) {
                        resultDialogData.append(i, 1);
                    } else {
                        resultDialogData.append(i, 2);
                    }
                } else {
                    //未答
                    resultDialogData.append(i, 0);
                }
            }

            // A question counts as right whenever it earned a non-zero score.
            AnswerResult answerResult = new AnswerResult();
            int score = item.getScore();
            answerResult.setIs_right(score == 0 ? 0 : 1);
            totalScore += score;
            List<String> answerList = item.getAnswerList();
            // Joins the chosen answers with "@#&"; for example "A" and "C" give "A@#&C", while a
            // null or empty list stores an empty string.
            if (answerList != null && answerList.size() > 0) {
                String answer = "";
                for (String s : answerList) {
                    if ("".equals(answer)) {
                        answer = s;
                    } else {
                        answer += "@#&" + s;
                    }
                }
                answerResult.setUser_answer(answer);
            } else {
                //无答案
                answerResult.setUser_answer("");
            }
            // mQuestionIds uses page indexes as keys, so page i gets its own question id.
            answerResult.setPc_id(mQuestionIds.get(i));
            answerResults.add(answerResult);
            // Converts the Gson output to a JSONObject and stores it at index i, keeping the array
            // in page order; a JSONException is only logged.
            String json = new Gson().toJson(answerResult);
            try {
                JSONObject jsonObject = new JSONObject(json);
                array.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The answers travel as one JSON string along with the summed score.
        paperResult.setAnswers(array.toString());
        paperResult.setScore(totalScore);
        mPresenter.handInPaper(paperResult);

        //结果dialog
        mResultDialog = PopupUtil.showQuestionStatus(mContext, resultDialogData, mRoot.getHeight(), 1, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mViewPager.setCurrentItem(position);
                mResultDialog.dismiss();
                if (SharePreUtils.getExamHint(getActivity()) == 0) {
                    ivNext.setVisibility(View.VISIBLE);
                } else {
                    ivNext.setVisibility(View.GONE);
                }
            }
        });


        // Stays 0 when the extra JSON is missing, unreadable or has no pass_point.
        int passPoint = 0;
        try {
            JSONObject jsonObject = new JSONObject(mExtraString);
            passPoint = jsonObject.getInt("pass_point");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //切换复习状态
        mReviewStatus = true;
        mViewPager.setScrollable(true);
        mReviewQuestion.setText("1/" + count);
        mViewPager.setCurrentItem(0);
        mScore.setText(totalScore + "分");
        // A positive pass_point decides pass or fail, otherwise 60 does; for example 72 points
        // with pass_point 80 shows the fail image, and with no pass_point it shows pass.
        if (passPoint > 0) {
            if (totalScore >= passPoint) {
                mResultImage.setImageResource(R.mipmap.result_pass);
            } else {
                mResultImage.setImageResource(R.mipmap.result_fail);
            }
        } else {
            if (totalScore >= 60) {
                mResultImage.setImageResource(R.mipmap.result_pass);
            } else {
                mResultImage.setImageResource(R.mipmap.result_fail);
            }
        }

        // Uses the elapsed time from the handler's last tick.
        mUseTime.setText(MyTextUtil.millFormat(getUseTime()));//设置考试用时

        // Replaces the exam menu with the review menu and shows the score panel.
        mExamMenuContainer.setVisibility(View.GONE);
        mReviewMenuContainer.setVisibility(View.VISIBLE);
        mResultView.setVisibility(View.VISIBLE);
    }

    /**
     * This screen loads a single paper, so the paper list callback does nothing.
     */
    @Override
    public void onGetExamPaperList(List<ExamPaper> data) {

    }

    @Override
    public void onGetExamDetail(List<ExamContent> examContents, String extra) {
        // An empty or null result shows the empty view, and its click retries the load.
        if (examContents != null && examContents.size() > 0) {
            mExtraString = extra;
            hideLoading();
            mData = examContents;
            int paperTotalTime = 0;
            // Rebuilt on every load so section ends match the new pages.
            mSparseIntArray = new SparseIntArray();
            ExamContent examContent = examContents.get(0);
            // The first section's is_back flag controls the whole pager: 0 turns swiping off.
            if (examContent.getIs_back() == 0) {
                mViewPager.setScrollable(false);
            }
            // Header for the first section; onPageSelected replaces it as pages change.
            mQuestionType.setText("一、" + examContent.getPaper_type());
            ArrayList<Fragment> list = new ArrayList<>();
            // code counts sections; questionNum0 and questionNum1 count pages, and their sum is
            // the index the next page will get.
            int code = 0;
            int questionNum0 = 0;
            int questionNum1 = 0;

            mQuestionIds = new SparseArray<>();
            for (ExamContent content : examContents) {
                // Reassigned for each section, so the last section's paper_time sets the
                // countdown.
                paperTotalTime = content.getPaper_time();
                List<ExerciseBean> questions = content.getQuestions();
                // 1-based position of the question inside its section; sub-questions use it as
                // their shown number.
                int index = 0;
                
                for (ExerciseBean question : questions) {
                    index++;//一份试卷下每个大题的编号
                    // Types 1 and 2 add one page each and keep separate display numbers; two type
                    // 1 then one type 2 get keys 0, 1, 2 and shown numbers 1, 2 and 1.
                    if (question.getType() == 1) {
                        mQuestionIds.put((questionNum0 + questionNum1), question.getFrom_id());
                        questionNum0++;
                        PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment.newInstance(question, questionNum0, 3);
                        list.add(fragment);
                    } else if (question.getType() == 2) {
                        mQuestionIds.put((questionNum0 + questionNum1), question.getFrom_id());
                        questionNum1++;
                        PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment.newInstance(question, questionNum1, 3);
                        list.add(fragment);
                    } else if (question.getType() == 9) {
                        List<ExerciseBean> children = question.getChildren();
                        int size = children.size();
                        for (int i = 0; i < size; i++) {
                            mQuestionIds.put((questionNum0 + questionNum1), children.get(i).getFrom_id());
                            ExerciseBean exerciseBean = question.copyData(i);
                            questionNum0++;
                            PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment.newInstance(exerciseBean, index, 3);
                            list.add(fragment);
                        }
                    } else {
                    	/*其他题目类型*/
                        List<ExerciseBean> children = question.getChildren();
                        int size = children.size();
                        for (int i = 0; i < size; i++) {
                            mQuestionIds.put((questionNum0 + questionNum1), children.get(i).getFrom_id());
                            ExerciseBean exerciseBean = question.copyData(i);
                            questionNum0++;
                            PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment.newInstance(exerciseBean, index, 3);
                            list.add(fragment);
                        }
                    }
                }
                /*记录一大题Fragment的结束位置*/
                mSparseIntArray.put(code++, (questionNum0 + questionNum1));
            }
            // The adapter is created on the first load only; later loads swap its pages through
            // reset.
            if (mAdapter == null) {
                mAdapter = new PracticeAdapter3(getChildFragmentManager(), list);
                mViewPager.setAdapter(mAdapter);
                ExamContent content = examContents.get(0);
                List<ExerciseBean> questions = content.getQuestions();
                if (questions != null && !questions.isEmpty()) {
                    ExerciseBean bean = questions.get(0);

                    int p = DeviceUtil.dpToPx(30);
                    int collected = 0;
                    Drawable drawable;
                    // Sets the starting collect icon from the first question, or from its first
                    // child for types 6 and 9, scaled to 30 dp.
                    if (bean.getType() == 6 || bean.getType() == 9) {
                        List<ExerciseBean> children = bean.getChildren();
                        collected = children.get(0).getCollected();
                    } else {
                        collected = bean.getCollected();
                    }

                    if (collected == 1) {
                        drawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                    } else {
                        drawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, p, p);
                        mReviewCollection.setCompoundDrawables(null, drawable, null, null);
                    }
                } else {
                    // When the first section has no questions, it shows an error and returns
                    // before the countdown starts.
                    showError("试卷不可用!");
                    return;
                }
            } else {
                mAdapter.reset(list);
            }

            /*设置试卷显示的考试总时间*/
            String millFormat = MyTextUtil.millFormat(paperTotalTime * 60 * 1000);
            mTime.setText(millFormat);
            /*记录考试总时间*/
            millisUntilFinished = paperTotalTime * 60 * 1000;

            // The handler keeps its own copies of the time values and updates the fragment through
            // setUseTime and the time button.
            countdownTimeHandler = new CountdownTimeHandler(ExamDetailFragment3.this, millisUntilFinished, mForceHandInDialog, mRoot, mUsedTime, paperTotalTime, mTime);
            Message message = Message.obtain();
            message.what = 1;
            // The first tick arrives one second after the content loads.
            countdownTimeHandler.sendMessageDelayed(message, 1000);

            mViewPager.setCurrentItem(0);
            // Counter format is current page over page count, starting at 1.
            mQuestion.setText(1 + "/" + mAdapter.getCount());
        } else {
            toggleShowEmpty(true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getExamContent(mPaper.getPaper_id());
                    showLoading(null);
                }
            });
        }
    }

    @Override
    public void onGetCollectResult(String id, String errMsg, boolean isCollect) {

        // The result is compared with the current page's from_id first, because only that page
        // owns the visible icon.
        IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(mCurrentFragmentIndex);
        CollectionInfo info = item.getCollectionInfo();
        if (TextUtils.equals(id, info.getFromId())) {
            //当前Fragment的收藏
            if (!TextUtils.isEmpty(errMsg)) {
                showToast(errMsg);
            } else {
                Drawable drawable;
                if (isCollect) {
                    drawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                } else {
                    drawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                }
                if (drawable != null) {
                    int p = DeviceUtil.dpToPx(30);
                    drawable.setBounds(0, 0, p, p);
                    mReviewCollection.setCompoundDrawables(null, drawable, null, null);
                }
                item.setCollect(isCollect);
            }
        } else {
            //其他Fragment的收藏
            if (TextUtils.isEmpty(errMsg)) {
                int count = mAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    if (i != mCurrentFragmentIndex) {
                        IPracticeDetailView practiceDetail = (IPracticeDetailView) mAdapter.getItem(i);
                        CollectionInfo collectionInfo = practiceDetail.getCollectionInfo();
                        if (collectionInfo != null) {
                            boolean equals = TextUtils.equals(id, collectionInfo.getFromId());
                            if (equals) {
                                practiceDetail.setCollect(isCollect);
                                return;
                            }
                        }

                    }
                }
            }
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 自定义handler
     */
    public static class CountdownTimeHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a removed fragment in memory; each tick
         * checks that it is still there.
         */
        private final WeakReference<ExamDetailFragment3> mFragment;
        private AlertDialog mForceHandInDialog;
        private View mRoot;
        private int mUsedTime;
        private int paperTotalTime;
        private RadioButton mTime;
        /**
         * Remaining milliseconds, counted down by this handler rather than by the fragment's
         * field.
         */
        private long millisUntilFinished;

        public CountdownTimeHandler(ExamDetailFragment3 fragment, long millisUntilFinished, AlertDialog forceHandInDialog,
                                    View root, int useTime, int iPaperTotalTime, RadioButton mTime) {

            this.mFragment = new WeakReference<>(fragment);
            this.millisUntilFinished = millisUntilFinished;
            this.mForceHandInDialog = forceHandInDialog;
            this.mRoot = root;
            this.mUsedTime = useTime;
            this.paperTotalTime = iPaperTotalTime;
            this.mTime = mTime;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ExamDetailFragment3 fragment = mFragment.get();
            // Ticks are ignored once the fragment has been collected.
            if (msg.what == 1 && fragment != null) {
                // Time-up: shows the notice, posts no further tick, and hands in 1500 ms later
                // even if the user never taps it.
                if (millisUntilFinished <= 0) {
                    mForceHandInDialog = PopupUtil.showSingleAlertDialog(fragment.getActivity(), "时间到！将自动为您交卷", "知道了",
                            new PopupUtil.OnDialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    mForceHandInDialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    mForceHandInDialog.dismiss();
                                }
                            }
                    );
                    mForceHandInDialog.show();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mForceHandInDialog != null && mForceHandInDialog.isShowing())
                                mForceHandInDialog.dismiss();
                            fragment.handInPaper();
                        }
                    }, 1500);
                } else {
                    // For example 90 minutes starts at 5,400,000; after the first tick 5,399,000
                    // remain and mUsedTime is 1000.
                    millisUntilFinished -= 1000;
                    mUsedTime = (int) (paperTotalTime * 60 * 1000 - millisUntilFinished);
                    fragment.setUseTime(mUsedTime);
                    String millFormat = MyTextUtil.millFormat((int) millisUntilFinished);
                    mTime.setText(millFormat);
                    // Posts the next tick, so the handler keeps going until time runs out or its
                    // callbacks are removed.
                    Message message = Message.obtain();
                    message.what = 1;
                    sendMessageDelayed(message, 1000);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The first page change stores 1 and hides the Next hint arrow, so it is not shown again.
        if (SharePreUtils.getExamHint(getActivity()) == 0) {
            SharePreUtils.setExamHint(getActivity(), 1);//1时表示不需要显示了
            ivNext.setVisibility(View.GONE);
        }
        // Pauses media on the page being left; on page 0 this only happens on a move to another
        // page. Every page is built as a choice fragment, so the cast holds.
        if ((mCurrentFragmentIndex == 0 && position != 0)
                || mCurrentFragmentIndex != 0) {
            PracticeChoiceQuestionFragment fragment = (PracticeChoiceQuestionFragment) mAdapter.getItem(mCurrentFragmentIndex);
            fragment.pauseMedia();//换题时暂停媒体播放
        }
        // Finds the first section whose end is past position; with ends {0: 5, 1: 10}, position 7
        // gives section index 1 and the header number formatNumber(2).
        int size = mSparseIntArray.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            int keyAt = mSparseIntArray.get(i);
            if (position < keyAt) {
                index = i;
                break;
            }
        }
        String paper_type = mData.get(index).getPaper_type();
        mQuestionType.setText(MyTextUtil.formatNumber(index + 1) + "、" + paper_type);

        // The same "n/total" text goes to both the exam and review menus.
        String text = (position + 1) + "/" + mAdapter.getCount();
        mQuestion.setText(text);
        mReviewQuestion.setText(text);
        mCurrentFragmentIndex = position;

        // The Next button reads as the last question on the final page.
        if ((position + 1) >= mAdapter.getCount()) {
            btnNext.setText("最后一题");
        } else {
            btnNext.setText("下一题");
        }

        // In review mode the collect icon follows the new page's collect state, drawn at 30 dp.
        if (mReviewStatus) {
            IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(position);

            int p = DeviceUtil.dpToPx(30);
            Drawable drawable;
            if (item.collect()) {
                drawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                if (drawable != null) {
                    drawable.setBounds(0, 0, p, p);
                    mReviewCollection.setCompoundDrawables(null, drawable, null, null);
                }
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                if (drawable != null) {
                    drawable.setBounds(0, 0, p, p);
                    mReviewCollection.setCompoundDrawables(null, drawable, null, null);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
