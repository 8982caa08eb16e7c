/*
 * Runs a timed exam paper in a swipeable pager and then switches the same pages into a review
 * mode. The fragment asks ExamPresenter for the paper's content. onGetExamDetail then flattens
 * each section's questions into one PracticeChoiceQuestionFragment page per question or
 * sub-question, recording each page's question id and where each section ends. A static Handler
 * ticks once a second, counting down the paper time and writing the elapsed time back, and hands
 * the paper in when the time is up. handInPaper, reached from that timeout or from the confirm
 * dialog, scores every page, sends the answers through the presenter, builds the result popup and
 * swaps the exam menu for the review menu, whose buttons depend on that popup.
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
import com.selrilia.angelschool.study.adapter.PracticeAdapter;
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
 * Acts as its own click listener, page listener and IExamView, so presenter callbacks, button taps
 * and page changes all update the same fields below.
 */
public class ExamDetailFragment extends BaseFragment implements View.OnClickListener, IExamView,
        ViewPager.OnPageChangeListener {


    private View mRoot;
    private RadioButton mQuestion;
    private RadioButton mTime;
    private ScrollViewPager mViewPager;
    private PracticeAdapter mAdapter;
    private TextView mQuestionType;
    private PopupWindow mQuestionStatusWindow;
    private ExamPaper mPaper;
    /**
     * Position of the page currently shown; onPageSelected updates it only after pausing the old
     * page's media, so during that call it still names the page being left.
     */
    private int mCurrentFragmentIndex;
    private View mResultView;
    private ImageView mResultImage;
    private TextView mUseTime;
    private TextView mScore;

    private RadioGroup mReviewMenuContainer;
    private RadioButton mReviewQuestion;
    private RadioButton mReviewCollection;
    private PopupWindow mResultDialog;
    private ExamPresenter mPresenter;
    private List<ExamContent> mData;
    private RadioGroup mExamMenuContainer;
    /**
     * Remaining exam time in milliseconds, set in onGetExamDetail; the countdown handler keeps its
     * own copy and counts that one down.
     */
    private long millisUntilFinished;
    /**
     * Set true once the paper is handed in; onPageSelected then also refreshes the collection icon
     * for each page shown.
     */
    private boolean mReviewStatus;

    /**
     * Question id for each flattened page position, filled in onGetExamDetail and read by
     * handInPaper as each answer's pc_id.
     */
    private SparseArray<String> mQuestionIds;
    private AlertDialog mForceHandInDialog;
    private CountDownTimer mCountDownTimer;
    private AlertDialog mHandIdDialog;
    private RadioButton btnNext;
    private ImageView ivNext;
    /**
     * Raw extra JSON string from the paper detail response; handInPaper reads pass_point from it.
     */
    private String mExtraString;
    /**
     * Maps each section index to the number of pages up to and including that section, e.g.
     * sections of 5 and 3 questions give {0:5, 1:8}.
     */
    private SparseIntArray mSparseIntArray;
    /**
     * Elapsed exam time in milliseconds, written by the countdown handler on every tick and shown
     * in the result view after hand-in.
     */
    private int mUsedTime;

    public void setUseTime(int time) {
        mUsedTime = time;
    }

    public int getUseTime() {
        return mUsedTime;
    }


    /**
     * Stores the paper under the "data" key, which onCreate reads back, so the fragment needs to
     * be created through this method.
     */
    public static ExamDetailFragment newInstance(ExamPaper paper) {
        ExamDetailFragment fragment = new ExamDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", paper);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaper = getArguments().getParcelable("data");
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
        btnNext = ((RadioButton) view.findViewById(R.id.exam_detail_next));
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
        // Content is requested before the view is returned; the reply arrives in onGetExamDetail,
        // which either builds the pages or shows the empty view.
        mPresenter.getExamContent(mPaper.getPaper_id());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view stays up until onGetExamDetail hides it once questions arrive.
        showLoading(null);
    }

    @Override
    public void onDestroyView() {
        // Removing what==1 messages stops the countdown, since each tick only schedules the next
        // one.
        if (countdownTimeHandler != null) {
            countdownTimeHandler.removeMessages(1);
        }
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
            // Counts unanswered pages so the confirm dialog can name how many are left; confirming
            // dismisses the dialog and hands in at once.
            case R.id.exam_detail_hand:
                // 弹出交卷提示框
                // 获取未做题数量
                int count = mAdapter.getCount();
                int unAnsweredCount = 0;
                for (int i = 0; i < count; i++) {
                    IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(i);
                    if (!item.alreadyAnswered()) {
                        unAnsweredCount++;
                    }
                }
                String messageText;
                if (unAnsweredCount > 0) {
                    messageText = "您还有" + unAnsweredCount + "道题未做，是否确认交卷?";
                } else {
                    messageText = "是否确认交卷?";
                }
                mHandIdDialog = PopupUtil.showAlertDialog(mContext,
                        messageText, "确认",
                        "取消", new PopupUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                mHandIdDialog.dismiss();
                                handInPaper();
                            }

                            @Override
                            public void onCancel() {
                                mHandIdDialog.dismiss();
                            }
                        });
                mHandIdDialog.show();
                break;
            case R.id.exam_detail_next:
                // On the last page the button only asks the user to hand in. When the pager is not
                // scrollable, the current question has to be answered before moving on; otherwise
                // moving forward is always allowed.
                if (mCurrentFragmentIndex == (mAdapter.getCount() - 1)) {
                    ToastUtils.shotMsg(getActivity(), "您以完成当前练习最后一题，请点击交卷!");
                } else {
                    if (!mViewPager.isScrollable()) {
                        IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(mCurrentFragmentIndex);
                        if (item.alreadyAnswered()) {
                            mViewPager.setCurrentItem(mCurrentFragmentIndex + 1);
                        } else {
                            showToast("请先做完这道题!");
                        }
                    } else {
                        mViewPager.setCurrentItem(mCurrentFragmentIndex + 1);
                    }
                }

                break;
            case R.id.exam_detail_question:
                // The status popup is only offered when free paging is allowed. It marks each page
                // 1 when answered and 2 when not, and tapping an entry jumps to that page and
                // closes the popup.
                if (mViewPager.isScrollable()) {
                    SparseArray<Integer> data = new SparseArray<>();
                    int count1 = mAdapter.getCount();
                    for (int i = 0; i < count1; i++) {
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
            case R.id.exam_detail_review_answer:
                // showAnswer is only called when the current page implements IPracticeDetailView.
                Fragment item = mAdapter.getItem(mCurrentFragmentIndex);
                if (item instanceof IPracticeDetailView) {
                    ((IPracticeDetailView) item).showAnswer();
                }
                break;
            case R.id.exam_detail_review_collection:
                // Toggles the current page's collection: a collected question is removed by its
                // from id and table, otherwise it is saved with all its ids. onGetCollectResult
                // applies the outcome.
                IPracticeDetailView fragment = (IPracticeDetailView) mAdapter.getItem(mCurrentFragmentIndex);
                CollectionInfo collectionInfo = fragment.getCollectionInfo();
                if (fragment.collect()) {
                    mPresenter.questionCollectionRemove(collectionInfo.getFromId(), collectionInfo.getFromTable());
                } else {
                    mPresenter.questionCollectionSave(collectionInfo.getId(),
                            collectionInfo.getSchoolId(),
                            collectionInfo.getExamCategoryId(),
                            collectionInfo.getFromId(),
                            collectionInfo.getFromTable());
                }

                break;
            case R.id.exam_detail_review_question:
                // mResultDialog is only created in handInPaper, so this and the other review
                // buttons rely on the paper having been handed in, which is also when the review
                // menu becomes visible.
                mResultDialog.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.exam_detail_review_share:
                ShareDialog dialog = ShareDialog.newInstance(getString(R.string.share_title),
                        getString(R.string.share_content), getString(R.string.share_url), AppConfig.THUMB, false);
                dialog.show(getChildFragmentManager(), "share");
                break;
            case R.id.exam_detail_show_result:
                // Opens the per-question result popup and hides the score card that handInPaper
                // showed.
                mResultDialog.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                mResultView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ends the exam and turns the pager into review mode. Any timeout dialog and pending countdown
     * messages are cleared first, so the timer cannot trigger a second hand-in.
     */
    private void handInPaper() {
        if (mForceHandInDialog != null) {
            if (mForceHandInDialog.isShowing()) {
                mForceHandInDialog.dismiss();
            }
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (countdownTimeHandler != null) {
            countdownTimeHandler.removeMessages(1);
        }
        PaperResult paperResult = new PaperResult();
        paperResult.setPaper_id(mPaper.getPaper_id());
        int count = mAdapter.getCount();
        ArrayList<AnswerResult> answerResults = new ArrayList<>();
        SparseArray<Integer> resultDialogData = new SparseArray<>();
        int totalScore = 0;
        JSONArray array = new JSONArray();
        // Each page becomes one AnswerResult at the same index i, so the array order matches the
        // page order and the mQuestionIds keys. Choice pages are also switched to review mode and
        // graded for the result popup: 1 correct, 2 wrong, 0 unanswered.
        for (int i = 0; i < count; i++) {
            IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(i);
            if (item instanceof PracticeChoiceQuestionFragment) {
                ((PracticeChoiceQuestionFragment) item).setReviewMode(true);
                if (item.alreadyAnswered()) {
                    if (item.correct()) {
                        //正确
                        resultDialogData.append(i, 1);
                    } else {
                        //错误
                        resultDialogData.append(i, 2);
                    }
                } else {
                    //未做
                    resultDialogData.append(i, 0);
                }
            }
            AnswerResult answerResult = new AnswerResult();
            int score = item.getScore();
            // A question counts as right whenever its score is non-zero, so any points at all mark
            // it right.
            answerResult.setIs_right(score == 0 ? 0 : 1);
            totalScore += score;
            List<String> answerList = item.getAnswerList();
            if (answerList != null && answerList.size() > 0) {
                // Multiple answers are joined with "@#&", e.g. ["A", "C"] gives "A@#&C"; a null or
                // empty list gives an empty string.
                String answer = "";
                for (String s : answerList) {
                    if ("".equals(answer)) {
                        answer = s;
                    } else {
                        answer += ("@#&" + s);
                    }
                }
                answerResult.setUser_answer(answer);
            } else {
                answerResult.setUser_answer("");
            }
            answerResult.setPc_id(mQuestionIds.get(i));
            answerResults.add(answerResult);
            // The AnswerResult is round-tripped through Gson into a JSONObject so the array holds
            // objects; a parse failure is only logged and that index is not put.
            String s = new Gson().toJson(answerResult);
            try {
                JSONObject jsonObject = new JSONObject(s);
                array.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        paperResult.setAnswers(array.toString());
        paperResult.setScore(totalScore);
        // The total score is computed locally from the page scores and sent together with the JSON
        // answers.
        mPresenter.handInPaper(paperResult);
        // The result popup is built here but not shown; the show-result and review-question
        // buttons open it. Picking an entry jumps to that page and shows the next-page hint only
        // while the stored hint flag is still 0.
        mResultDialog = PopupUtil.showQuestionStatus(mContext, resultDialogData, mRoot.getHeight(), 1, 0, new
                AdapterView.OnItemClickListener() {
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
        // pass_point comes from the extra JSON; if it is missing or unparsable the error is logged
        // and passPoint stays 0, which falls back to a pass mark of 60. For example, pass_point 80
        // with a total of 75 shows the fail image.
        int passPoint = 0;
        try {
            JSONObject jsonObject = new JSONObject(mExtraString);
            passPoint = jsonObject.getInt("pass_point");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Review mode enables free paging even for papers that locked going back, returns the
        // pager to the first page, and replaces the exam menu with the review menu.
        mReviewStatus = true;
        mViewPager.setScrollable(true);
        mReviewQuestion.setText("1/" + count);
        mViewPager.setCurrentItem(0);
        mScore.setText(totalScore + "分");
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
        // getUseTime holds the milliseconds counted by the handler up to its last tick.
        mUseTime.setText(MyTextUtil.millFormat(getUseTime()));
        mExamMenuContainer.setVisibility(View.GONE);
        mReviewMenuContainer.setVisibility(View.VISIBLE);
        mResultView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onGetExamPaperList(List<ExamPaper> data) {

    }

    @Override
    public void onGetExamDetail(List<ExamContent> data, String extra) {
        // Null or empty content shows the empty view, whose retry requests the same paper again
        // and shows loading.
        if (data != null && data.size() > 0) {
            mExtraString = extra;
            hideLoading();

            mData = data;
            mSparseIntArray = new SparseIntArray();
            ExamContent ec = data.get(0);
            // Only the first section's is_back decides whether back-navigation is disabled. A
            // value of 0 locks the pager, so pages advance only through the next button.
            if (ec.getIs_back() == 0) {
                mViewPager.setScrollable(false);
            }
            mQuestionType.setText("一、" + ec.getPaper_type());
            // Every add to list increments exactly one of index1 or index2, so index1 + index2
            // always equals list.size() and is the page position used as the mQuestionIds key.
            List<IPracticeDetailView> list = new ArrayList<>();
            int index1 = 0;
            int index2 = 0;
            int index = 0;
            int paperTotalTime = 0;
            mQuestionIds = new SparseArray<>();
            for (ExamContent bean : data) {
                // Each section overwrites this, so the last section's paper_time, in minutes, sets
                // the exam length.
                paperTotalTime = bean.getPaper_time();
                List<ExerciseBean> ebs = bean.getQuestions();
                int qNumber = 0;
                for (ExerciseBean eb : ebs) {
                    qNumber++;
                    // Types 1 and 2 are single questions numbered by their own counters, index1
                    // and index2, which are not reset between sections. All other types expand
                    // into one page per child, each numbered with qNumber, the question's position
                    // within its section. Each child page also advances index1.
                    if (eb.getType() == 1) {
                        mQuestionIds.put(index1 + index2, eb.getFrom_id());
                        index1++;
                        PracticeChoiceQuestionFragment f1 = PracticeChoiceQuestionFragment.newInstance(eb, index1, 3);
                        list.add(f1);
                    } else if (eb.getType() == 2) {
                        mQuestionIds.put(index1 + index2, eb.getFrom_id());
                        index2++;
                        PracticeChoiceQuestionFragment f1 = PracticeChoiceQuestionFragment.newInstance(eb, index2, 3);
                        list.add(f1);
                    } else if (eb.getType() == 9) {
                        List<ExerciseBean> children = eb.getChildren();
                        int size = children.size();
                        for (int i = 0; i < size; i++) {
                            mQuestionIds.put(index1 + index2, children.get(i).getFrom_id());
                            ExerciseBean bean1 = eb.copyData(i);
                            index1++;
                            PracticeChoiceQuestionFragment f1 = PracticeChoiceQuestionFragment.newInstance(bean1, qNumber, 3);
                            list.add(f1);
                        }
                    } else {
                        List<ExerciseBean> children = eb.getChildren();
                        int size = children.size();
                        for (int i = 0; i < size; i++) {
                            mQuestionIds.put(index1 + index2, children.get(i).getFrom_id());
                            ExerciseBean bean1 = eb.copyData(i);
                            index1++;
                            PracticeChoiceQuestionFragment f1 = PracticeChoiceQuestionFragment.newInstance(bean1, qNumber, 3);
                            list.add(f1);
                        }
                    }

                }
                // Records the running page total after this section, e.g. 5 and then 8 for
                // sections of 5 and 3 pages.
                mSparseIntArray.put(index++, index1 + index2);
            }

            // The adapter is created once; later responses only replace its pages.
            if (mAdapter == null) {
                mAdapter = new PracticeAdapter(getChildFragmentManager(), list);
                mViewPager.setAdapter(mAdapter);
                ExamContent ec1 = data.get(0);
                List<ExerciseBean> ebs = ec1.getQuestions();
                // The collection icon is set from the first question, or for types 6 and 9 from
                // its first child. If the first section has no questions, an error is shown and
                // the method returns before the countdown starts.
                if (ebs != null && !ebs.isEmpty()) {
                    ExerciseBean eb = ebs.get(0);
                    int size = DeviceUtil.dpToPx(30);
                    Drawable collection;

                    int collected = 0;
                    if (eb.getType() == 6 || eb.getType() == 9) {
                        ExerciseBean child = eb.getChildren().get(0);
                        collected = child.getCollected();
                    } else {
                        collected = eb.getCollected();
                    }

                    if (collected == 1) {
                        collection = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                    } else {
                        collection = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                    }
                    if (collection != null) {
                        collection.setBounds(0, 0, size, size);
                        mReviewCollection.setCompoundDrawables(null, collection, null, null);
                    }
                } else {
                    showError("试卷不可用!");
                    return;
                }
            } else {
                mAdapter.reset(list);
            }

            // Minutes to milliseconds, e.g. 90 minutes gives 5,400,000. The value is used both for
            // the initial label and as the handler's starting remaining time.
            String format = MyTextUtil.millFormat(paperTotalTime * 60 * 1000);
            mTime.setText(format);

            millisUntilFinished = paperTotalTime * 60 * 1000;
            // A new handler is created each time content arrives; its first tick fires after one
            // second, and each tick schedules the next.
            countdownTimeHandler = new CountdownTimeHandler(this, millisUntilFinished,
                    mForceHandInDialog, mRoot, mUsedTime, paperTotalTime, mTime);
            Message message = Message.obtain();
            message.what = 1;
            countdownTimeHandler.sendMessageDelayed(message, 1000);
            mViewPager.setCurrentItem(0);
            mQuestion.setText("1/" + mAdapter.getCount());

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
    public void onGetCollectResult(String id, String msg, boolean isCancel) {
        // The outcome belongs to the current page when its from id matches. A non-empty msg is
        // shown as a toast and leaves the state unchanged; an empty msg means success.
        IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(mCurrentFragmentIndex);
        CollectionInfo info = item.getCollectionInfo();
        if (TextUtils.equals(id, info.getFromId())) {
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            } else {
                Drawable collection;
                // The icon and the stored flag both follow isCancel: true shows collection_focus
                // and marks the page collected, false shows collection_normal and clears the mark.
                if (isCancel) {
                    collection = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                } else {
                    collection = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                }
                if (collection != null) {
                    int size = DeviceUtil.dpToPx(30);
                    collection.setBounds(0, 0, size, size);
                    mReviewCollection.setCompoundDrawables(null, collection, null, null);
                }
                item.setCollect(isCancel);

            }
        } else {
            // For a result about another question, only the first other page with the same from id
            // is updated, and only on success.
            if (TextUtils.isEmpty(msg)) {
                //刷新其他标记过的id
                int count = mAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    if (i != mCurrentFragmentIndex) {
                        IPracticeDetailView practiceDetail = (IPracticeDetailView) mAdapter.getItem(i);
                        CollectionInfo collectionInfo = practiceDetail.getCollectionInfo();
                        if (collectionInfo != null) {
                            if (TextUtils.equals(id, collectionInfo.getFromId())) {
                                practiceDetail.setCollect(isCancel);
                                break;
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

    @Override
    public void onPageSelected(int position) {
        // The next-page hint stays visible until the first page change, which stores the flag as 1
        // so the hint is not shown again.
        if (SharePreUtils.getExamHint(getActivity()) == 0) {
            SharePreUtils.setExamHint(getActivity(), 1);
            ivNext.setVisibility(View.GONE);
        }
        // mCurrentFragmentIndex still holds the page being left, so its media is paused; when
        // on page 0 this only happens on a move to another page.
        if ((mCurrentFragmentIndex == 0 && position != 0) || (mCurrentFragmentIndex != 0)) {
            // Every page built in onGetExamDetail is a PracticeChoiceQuestionFragment, so this
            // cast holds for those pages.
            PracticeChoiceQuestionFragment fragment = (PracticeChoiceQuestionFragment) mAdapter.getItem(mCurrentFragmentIndex);
            fragment.pauseMedia();
        }
        // Finds the section holding position: the first section whose running total exceeds it.
        // With totals {0:5, 1:8}, position 6 skips 5 and stops at 8, giving section 1, shown with
        // the second section number.
        int size = mSparseIntArray.size();
        int page = 0;
        for (int i = 0; i < size; i++) {
            int key = mSparseIntArray.get(i);
            if (position < key) {
                page = i;
                break;
            }
        }

        String paper_type = mData.get(page).getPaper_type();

        mQuestionType.setText(MyTextUtil.formatNumber(page + 1) + "、" + paper_type);
        String txt = (position + 1) + "/" + mAdapter.getCount();
        mQuestion.setText(txt);
        mReviewQuestion.setText(txt);

        mCurrentFragmentIndex = position;

        // The button label changes to the last-question text when position is the final page.
        if (position + 1 >= mAdapter.getCount()) {
            btnNext.setText("最后一题");
        } else {
            btnNext.setText("下一题");
        }
        // In review mode the collection icon follows the page just selected.
        if (mReviewStatus) {
            IPracticeDetailView item = (IPracticeDetailView) mAdapter.getItem(position);
            int size1 = DeviceUtil.dpToPx(30);
            if (item.collect()) {
                Drawable collection = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                if (collection != null) {
                    collection.setBounds(0, 0, size1, size1);
                    mReviewCollection.setCompoundDrawables(null, collection, null, null);
                }
            } else {
                Drawable collection = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                if (collection != null) {
                    collection.setBounds(0, 0, size1, size1);
                    mReviewCollection.setCompoundDrawables(null, collection, null, null);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Created in onGetExamDetail; its messages are removed in handInPaper and onDestroyView.
     */
    private CountdownTimeHandler countdownTimeHandler;

    /**
     * Static with a weak reference, so pending countdown messages do not keep the fragment alive.
     * It copies the remaining time, views and dialog it needs at construction.
     */
    public static class CountdownTimeHandler extends Handler {
        private final WeakReference<ExamDetailFragment> mFragment;
        private long millisUntilFinished;
        /**
         * The handler's own dialog reference: it is set when time runs out and is separate from
         * the fragment's field of the same name.
         */
        private AlertDialog mForceHandInDialog;
        private View mRoot;
        private int mUsedTime;
        private int paperTotalTime;
        private RadioButton mTime;

        public CountdownTimeHandler(ExamDetailFragment fragment, long millisUntilFinished, AlertDialog mForceHandInDialog,
                                    View root, int usedTime, int paperTotalTime, RadioButton time) {
            mFragment = new WeakReference<>(fragment);
            this.millisUntilFinished = millisUntilFinished;
            this.mForceHandInDialog = mForceHandInDialog;
            mRoot = root;
            mUsedTime = usedTime;
            this.paperTotalTime = paperTotalTime;
            mTime = time;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ExamDetailFragment fragment = mFragment.get();
            // When the fragment has been collected, the message is dropped and no further tick is
            // scheduled.
            if (msg.what == 1) {
                if (fragment != null) {
                    // When time is up the tick does not reschedule. A notice is shown, and after
                    // 1500 ms the handler dismisses it if it is still showing and hands the paper
                    // in.
                    if (millisUntilFinished <= 0) {
                        mForceHandInDialog = PopupUtil.showSingleAlertDialog(fragment.getActivity(),
                                "时间到！将自动为您交卷", "知道了", new PopupUtil.OnDialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        mForceHandInDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        mForceHandInDialog.dismiss();
                                    }
                                });
                        mForceHandInDialog.show();
                        mRoot.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mForceHandInDialog != null) {
                                    if (mForceHandInDialog.isShowing()) {
                                        mForceHandInDialog.dismiss();
                                    }
                                }
                                fragment.handInPaper();
                            }

                        }, 1500);
                    } else {
                        // One tick: remaining time drops by 1000 ms, and elapsed time is the paper
                        // length minus the remaining time. For example, a 30-minute paper after 10
                        // ticks has 1,790,000 ms left and 10,000 ms used.
                        millisUntilFinished = millisUntilFinished - 1000;
                        mUsedTime = (int) (paperTotalTime * 60 * 1000 - millisUntilFinished);
                        fragment.setUseTime(mUsedTime);
                        String format = MyTextUtil.millFormat((int) millisUntilFinished);
                        mTime.setText(format);
                        Message message = Message.obtain();
                        message.what = 1;
                        sendMessageDelayed(message, 1000);
                    }
                }

            }
        }
    }
}
