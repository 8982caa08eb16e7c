/*
 * Runs a timed mock exam from an ExamPaper. It asks ExamPresenter for the paper, then flattens the
 * returned sections into one list of question fragments that share a single container. It starts a
 * one-second countdown and lets the user step through the questions or jump between them until
 * hand-in, which happens by confirmation or automatically when the countdown reaches zero. Hand-in
 * scores every question and sends a PaperResult to the presenter. It then switches the screen into
 * review mode, with a result popup, answer display, collecting and sharing. The flat index is
 * shared by list, mQuestionIds, mCurrentFragmentIndex and the section table mSparseIntArray, and
 * pageSelected keeps the counters, section title and collect icon in step with it.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.utils.ToastUtils;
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
import com.selrilia.angelschool.study.widget.popup.ShareDialog;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟考试
 */

public class ExamDetailFragment2 extends BaseFragment implements View.OnClickListener, IExamView,
        ViewPager.OnPageChangeListener {
    /**
     * Root view of the layout; it anchors the popups, the loading overlay and the forced hand-in
     * delay.
     */
    private View mRoot;
    private ExamPresenter mPresenter;
    private ExamPaper mPaper;
    private AlertDialog mForceHandInDialog;
    private AlertDialog mHandIdDialog;
    private TextView mQuestionType;
    /**
     * Exam sections as delivered by the presenter, indexed by the section index found in
     * mSparseIntArray.
     */
    private List<ExamContent> mData;
    /**
     * Flat index of the question currently shown in the container; pageSelected is the only place
     * that changes it after loading.
     */
    private int mCurrentFragmentIndex;
    /**
     * Extra JSON string from the presenter; handInPaper reads its "pass_point" key.
     */
    private String mExtraString;
    private RadioButton mQuestion;
    private RadioButton mTime;
    /**
     * Full exam time in milliseconds, handed to the countdown handler, which then counts down its
     * own copy.
     */
    private long millisUntilFinished;
    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds used so far; the countdown handler writes it every tick and handInPaper shows
     * it.
     */
    private int mUsedTime;
    private FrameLayout container;
    private View mResultView;
    private RadioGroup mExamMenuContainer;
    private TextView mScore;
    private TextView mUseTime;
    private ImageView mResultImage;
    private RadioGroup mReviewMenuContainer;
    private RadioButton mReviewQuestion;
    private RadioButton mReviewCollection;
    /**
     * Becomes true in handInPaper; after that, pageSelected also refreshes the collect icon for
     * each question shown.
     */
    private boolean mReviewStatus;
    private PopupWindow mResultDialog;
    private PopupWindow mQuestionStatusWindow;
    /**
     * Flat question index mapped to the question's from_id, used as pc_id when answers are handed
     * in.
     */
    private SparseArray<String> mQuestionIds;
    private CountdownTimeHandler countdownTimeHandler;
    private ImageView ivNext;
    private RadioButton btnNext;
    // section index -> cumulative number of questions up to and including that section
    private SparseIntArray mSparseIntArray;


    /**
     * Question fragments in display order, one per answerable question, with composite questions
     * expanded into one entry per child.
     */
    private ArrayList<IPracticeDetailView> list = new ArrayList<>();

    /**
     * Stores the paper under the "data" key, which onCreate reads back.
     */
    public static ExamDetailFragment2 newInstance(ExamPaper paper) {
        ExamDetailFragment2 fragment = new ExamDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", paper);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called by CountdownTimeHandler on every tick with the elapsed milliseconds.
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
        // The arguments must hold the paper set by newInstance; mPaper is used for loading,
        // retrying and hand-in.
        Bundle arguments = getArguments();
        mPaper = arguments.getParcelable("data");
        mPresenter = new ExamPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        mRoot = view.findViewById(R.id.exam_detail_root);
        mQuestion = (RadioButton) view.findViewById(R.id.exam_detail_question);
        mTime = (RadioButton) view.findViewById(R.id.exam_detail_time);
        container = (FrameLayout) view.findViewById(R.id.container);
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
        view.findViewById(R.id.exam_detail_hand).setOnClickListener(this);
        // Loading starts here, and onGetExamDetail receives the result; onViewCreated then covers
        // mRoot with the loading view.
        mPresenter.getExamContent(mPaper.getPaper_id());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading(null);
    }

    @Override
    public void onDestroyView() {
        // Stops pending countdown ticks so the handler no longer updates views after they are
        // destroyed.
        if (countdownTimeHandler != null) {
            countdownTimeHandler.removeMessages(1);
        }
        super.onDestroyView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_exam_detail_2;
    }

    @Override
    protected View getLoadingTargetView() {
        return mRoot;
    }

    /**
     * Every button of both the exam menu and the review menu comes through here, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_detail_hand:
                // Counts unanswered questions so the confirmation text can name them, for example
                // "您还有3道题未做".
                int count = list.size();
                int unAnsweredCount = 0;
                IPracticeDetailView item;
                String messageText;
                for (int i = 0; i < count; i++) {
                    item = list.get(i);
                    if (!item.alreadyAnswered()) {
                        unAnsweredCount++;
                    }
                }
                if (unAnsweredCount > 0) {
                    messageText = "您还有" + unAnsweredCount + "道题未做，是否确认交卷?";
                } else {
                    messageText = "是否确认交卷?";
                }
                // The dialog is assigned before its listener can run, so the callbacks can dismiss
                // it through the field.
                mHandIdDialog = PopupUtil.showAlertDialog(mContext, messageText, "确认",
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
                // On the last question the button only shows a hint and does not wrap around.
                if (mCurrentFragmentIndex == list.size() - 1) {
                    ToastUtils.shotMsg(getActivity(), "您以完成当前练习最后一题，请点击交卷!");
                    return;
                }
                // Moving forward needs the current question answered; jumping through the status
                // popup has no such check.
                IPracticeDetailView iPracticeDetailView = list.get(mCurrentFragmentIndex);
                if (iPracticeDetailView.alreadyAnswered()) {
                    // Replaces the container with the next question before pageSelected, which
                    // pauses media on the question being left and advances the index.
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    Fragment fragment = (Fragment) list.get(mCurrentFragmentIndex + 1);
                    transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
                    pageSelected(mCurrentFragmentIndex + 1);
                } else {
                    showToast("请先做完这道题!");
                }
                break;
            case R.id.exam_detail_question:
                // Status per flat index for the popup: 1 for answered and 2 for unanswered.
                SparseArray<Integer> data = new SparseArray<>();
                int count1 = list.size();
                for (int i = 0; i < count1; i++) {
                    IPracticeDetailView item1 = list.get(i);
                    if (item1.alreadyAnswered()) {
                        data.put(i, 1);
                    } else {
                        data.put(i, 2);
                    }
                }
                mQuestionStatusWindow = PopupUtil.showQuestionStatus(mContext, data,
                        mRoot.getHeight(),
                        0,
                        1,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // Swaps the displayed fragment, then updates the index and
                                // counters through pageSelected.
                                setCurrentItem(position);
                                pageSelected(position);
                                mQuestionStatusWindow.dismiss();
                            }
                        });
                mQuestionStatusWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.exam_detail_review_answer:
                // Every entry in list is a fragment, so the cast holds; only questions that
                // implement IPracticeDetailView can show their answer.
                Fragment fragment = (Fragment) list.get(mCurrentFragmentIndex);
                if (fragment instanceof IPracticeDetailView) {
                    ((IPracticeDetailView) fragment).showAnswer();
                }
                break;
            case R.id.exam_detail_review_collection:
                IPracticeDetailView listener = list.get(mCurrentFragmentIndex);
                CollectionInfo collection = listener.getCollectionInfo();
                // collect() reports whether the current question is already collected, so the same
                // button toggles: remove if it is, save if it is not. The icon changes only when
                // onGetCollectResult comes back.
                if (listener.collect()) {
                    mPresenter.questionCollectionRemove(collection.getFromId(),
                            collection.getFromTable());
                } else {
                    mPresenter.questionCollectionSave(collection.getId(),
                            collection.getSchoolId(),
                            collection.getExamCategoryId(),
                            collection.getFromId(),
                            collection.getFromTable());
                }
                break;
            case R.id.exam_detail_review_question:
                // mResultDialog is built in handInPaper, so this and the show-result button depend
                // on hand-in having happened.
                mResultDialog.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.exam_detail_review_share:
                ShareDialog dialog = ShareDialog.newInstance(getString(R.string.share_title),
                        getString(R.string.share_content),
                        getString(R.string.share_url),
                        AppConfig.THUMB,
                        false);
                dialog.show(getChildFragmentManager(), "share");
                break;
            case R.id.exam_detail_show_result:
                mResultDialog.showAtLocation(mRoot, Gravity.BOTTOM, 0, 0);
                // Hides the score panel once the user opens the per-question result popup from it.
                mResultView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Ends the exam, whether confirmed by the user or forced by the countdown. It stops the timer,
     * scores each question, submits the result and turns the screen into review mode.
     */
    private void handInPaper() {
        if (mForceHandInDialog != null && mForceHandInDialog.isShowing()) {
            mForceHandInDialog.dismiss();
        }
        // Both the CountDownTimer and the handler messages are stopped so no tick can trigger a
        // second forced hand-in.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (countdownTimeHandler != null) {
            countdownTimeHandler.removeMessages(1);
        }
        PaperResult answer = new PaperResult();
        answer.setPaper_id(mPaper.getPaper_id());
        int count = list.size();
        ArrayList<AnswerResult> answers = new ArrayList<>();
        SparseArray<Integer> resultDialogData = new SparseArray<>();
        int totalScore = 0;
        JSONArray array = new JSONArray();
        for (int i = 0; i < count; i++) {
            IPracticeDetailView item = list.get(i);
            // Every question is put into review mode. Its result state is 1 for correct, 2 for
            // wrong and 0 for unanswered, and the result popup colours entries from these states.
            if (item instanceof PracticeChoiceQuestionFragment) {
                ((PracticeChoiceQuestionFragment) item).setReviewMode(true);
                if (item.alreadyAnswered()) {
                    if (item.correct()) {
                        resultDialogData.append(i, 1);
                    } else {
                        resultDialogData.append(i, 2);
                    }
                } else {
                    resultDialogData.append(i, 0);
                }
            }
            AnswerResult result = new AnswerResult();
            int score = item.getScore();
            // Correctness sent to the server is derived from the score alone: any nonzero score
            // counts as right.
            result.setIs_right(score == 0 ? 0 : 1);
            totalScore += score;
            List<String> itemAnswerList = item.getAnswerList();
            // Multiple answers are joined in order, so ["A", "C"] becomes "A@#&C". No answers are
            // sent as an empty string.
            if (itemAnswerList != null && itemAnswerList.size() > 0) {
                // answers are joined with "@#&"
                String str = "";
                for (String s : itemAnswerList) {
                    if ("".equals(str)) {
                        str = s;
                    } else {
                        str = str + "@#&" + s;
                    }
                }
                result.setUser_answer(str);
            } else {
                result.setUser_answer("");
            }
            // Flat index i matches the key put into mQuestionIds while building list, so each
            // answer carries its own question id.
            result.setPc_id(mQuestionIds.get(i));
            answers.add(result);
            // Each AnswerResult is serialized by Gson and reparsed, so the array holds JSON
            // objects rather than quoted strings; put(i, …) places each one at its question's
            // index.
            Gson gson = new Gson();
            String resultJson = gson.toJson(result);
            try {
                JSONObject object = new JSONObject(resultJson);
                array.put(i, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        answer.setAnswers(array.toString());
        answer.setScore(totalScore);
        // The result is submitted before the local result screen is built, and the screen does not
        // wait for the server reply.
        mPresenter.handInPaper(answer);
        // Tapping a result entry jumps to that question. The hint flag is read after pageSelected,
        // which sets it to 1 when it was 0.
        mResultDialog = PopupUtil.showQuestionStatus(mContext, resultDialogData, mRoot
                .getHeight(), 1, 0, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
                pageSelected(position);
                mResultDialog.dismiss();
                if (SharePreUtils.getExamHint(getActivity()) == 0) {
                    ivNext.setVisibility(View.VISIBLE);
                } else {
                    ivNext.setVisibility(View.GONE);
                }
            }
        });
        // The pass mark comes from the extra JSON. If the key is missing or the JSON fails to
        // parse, it stays 0 and the fixed mark of 60 applies instead.
        int passScore = 0;
        try {
            JSONObject object = new JSONObject(mExtraString);
            passScore = object.getInt("pass_point");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag is set before pageSelected(0) so the first review page already shows its
        // collect icon.
        mReviewStatus = true;
        mReviewQuestion.setText("1/" + count);
        setCurrentItem(0);
        pageSelected(0);
        mScore.setText(totalScore + "分");
        // Example: with pass_point 72, a total of 70 shows the fail image. With no pass_point, the
        // same 70 passes against 60.
        if (passScore > 0) {
            if (totalScore >= passScore) {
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
        mUseTime.setText(MyTextUtil.millFormat(getUseTime()));
        // Swaps the exam menu for the review menu and shows the score panel.
        mExamMenuContainer.setVisibility(View.GONE);
        mReviewMenuContainer.setVisibility(View.VISIBLE);
        mResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetExamPaperList(List<ExamPaper> data) {

    }

    /**
     * Presenter callback with the exam sections. An empty result shows a retry view; otherwise it
     * builds the flat question list, the id and section tables, the timer and the first page.
     */
    @Override
    public void onGetExamDetail(final List<ExamContent> data, String extra) {
        if (data == null || data.size() <= 0) {
            // The retry callback reloads the same paper and shows the loading view again.
            toggleShowEmpty(true, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getExamContent(mPaper.getPaper_id());
                    showLoading(null);
                }
            });
            return;
        }
        mExtraString = extra;
        hideLoading();
        mData = data;
        // The tables are rebuilt from scratch, and list and the index are reset, so a repeated
        // load does not add duplicates.
        mSparseIntArray = new SparseIntArray();
        ExamContent examContent = data.get(0);
        int showAnswer = examContent.getIs_back();
        if (showAnswer == 0) {
        }
        mQuestionType.setText("一、" + examContent.getPaper_type());
        int sigleQuestionCordinateNumber = 0;
        int choseQuestionCordinateNumber = 0;
        int count = 0;
        // Only the last section's paper_time survives the loop and becomes the exam length in
        // minutes.
        int paper_time = 0;
        mQuestionIds = new SparseArray<>();
        list.clear();
        mCurrentFragmentIndex = 0;
        for (ExamContent examContentData : data) {
            // The sum of the two counters always equals list.size() before the add. The
            // mQuestionIds keys in every branch are therefore the flat indexes of their fragments.
            paper_time = examContentData.getPaper_time();
            List<ExerciseBean> questions = examContentData.getQuestions();
            if (questions == null) {
                questions = new ArrayList<>();
            }
            // Position of the question inside its section, counted from 1; child questions of
            // composite items are numbered with it.
            int questionNumber = 0;
            for (ExerciseBean questionsBean : questions) {
                questionNumber++;
                // Type 1 questions are numbered by the running first counter, which composite
                // children also advance. Type 2 questions are numbered by their own counter.
                if (questionsBean.getType() == 1) {
                    mQuestionIds.put(sigleQuestionCordinateNumber + choseQuestionCordinateNumber,
                            questionsBean.getFrom_id());
                    sigleQuestionCordinateNumber++;
                    PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment
                            .newInstance(questionsBean, sigleQuestionCordinateNumber, 3);
                    list.add(fragment);
                } else if (questionsBean.getType() == 2) {
                    mQuestionIds.put(sigleQuestionCordinateNumber + choseQuestionCordinateNumber,
                            questionsBean.getFrom_id());
                    choseQuestionCordinateNumber++;
                    PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment
                            .newInstance(questionsBean, choseQuestionCordinateNumber, 3);
                    list.add(fragment);
                } else if (questionsBean.getType() == 9) {
                    // Type 9 and the remaining types are expanded into one fragment per child,
                    // each built from copyData(i). These types must carry a non-null children
                    // list, because size() is called on it.
                    List<ExerciseBean> children = questionsBean.getChildren();
                    int childrenCount = children.size();
                    for (int i = 0; i < childrenCount; i++) {
                        mQuestionIds.put(sigleQuestionCordinateNumber + choseQuestionCordinateNumber,
                                children.get(i).getFrom_id());
                        ExerciseBean copyData = questionsBean.copyData(i);
                        sigleQuestionCordinateNumber++;
                        PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment
                                .newInstance(copyData, questionNumber, 3);
                        list.add(fragment);
                    }
                } else {
                    List<ExerciseBean> children = questionsBean.getChildren();
                    int childrenCount = children.size();
                    for (int i = 0; i < childrenCount; i++) {
                        mQuestionIds.put(sigleQuestionCordinateNumber + choseQuestionCordinateNumber,
                                children.get(i).getFrom_id());
                        ExerciseBean copyData = questionsBean.copyData(i);
                        sigleQuestionCordinateNumber++;
                        PracticeChoiceQuestionFragment fragment = PracticeChoiceQuestionFragment
                                .newInstance(copyData, questionNumber, 3);
                        list.add(fragment);
                    }
                }
            }
            // Records the cumulative question count after each section. Example: sections of 3 and
            // 2 questions give {0: 3, 1: 5}.
            mSparseIntArray.put(count, sigleQuestionCordinateNumber + choseQuestionCordinateNumber);
            count++;
        }
        ExamContent examContent1 = data.get(0);
        List<ExerciseBean> questions = examContent1.getQuestions();
        // The paper counts as unusable when the first section has no questions, even if later
        // sections have some.
        if (questions == null || questions.isEmpty()) {
            showError("试卷不可用!");
        } else {
            ExerciseBean question0 = questions.get(0);
            int size = DeviceUtil.dpToPx(30);
            int collected;
            // For types 6 and 9 the collected state is read from the first child, since that child
            // is what the first fragment shows.
            if (question0.getType() == 6 || question0.getType() == 9) {
                collected = question0.getChildren().get(0).getCollected();
            } else {
                collected = question0.getCollected();
            }
            Drawable drawable;
            if (collected == 1) {
                drawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                mReviewCollection.setCompoundDrawables(null, drawable, null, null);
            }
            int paperTotalTime = paper_time;
            // paper_time is in minutes. Example: 90 becomes 5,400,000 ms and is shown as the
            // starting countdown.
            String time = MyTextUtil.millFormat(paper_time * 60 * 1000);
            mTime.setText(time);
            millisUntilFinished = paper_time * 60 * 1000;
            // The handler keeps its own copies of the remaining time, the dialog and the views,
            // and reaches the fragment only through a weak reference.
            countdownTimeHandler = new CountdownTimeHandler(
                    this,
                    millisUntilFinished,
                    mForceHandInDialog,
                    mRoot,
                    mUsedTime,
                    paperTotalTime,
                    mTime);
            // The first tick comes one second after load; each tick then schedules the next.
            Message message = Message.obtain();
            message.what = 1;
            countdownTimeHandler.sendMessageDelayed(message, 1000);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The first question is shown directly, then pageSelected(0) sets the title and
            // counters without pausing any media.
            Fragment fragment0 = (Fragment) list.get(0);
            transaction.replace(R.id.container, fragment0).commitAllowingStateLoss();
            mQuestion.setText("1/" + list.size());
            pageSelected(0);
        }
    }

    /**
     * Presenter callback after saving or removing a collection, where id is the from_id the
     * request was made for.
     */
    @Override
    public void onGetCollectResult(String id, String error, boolean collect) {
        IPracticeDetailView item = list.get(mCurrentFragmentIndex);
        CollectionInfo collection = item.getCollectionInfo();
        // A reply for the question on screen updates both its icon and its flag, or shows the
        // error text.
        if (TextUtils.equals(id, collection.getFromId())) {
            if (!TextUtils.isEmpty(error)) {
                showToast(error);
            } else {
                Drawable drawable1;
                if (collect) {
                    drawable1 = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                } else {
                    drawable1 = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                }
                if (drawable1 != null) {
                    int size = DeviceUtil.dpToPx(30);
                    drawable1.setBounds(0, 0, size, size);
                    mReviewCollection.setCompoundDrawables(null, drawable1, null, null);
                }
                item.setCollect(collect);
            }
        } else {
            // A successful reply for another question only updates its flag. The loop stops at the
            // first question with the same from_id and skips the current one.
            if (TextUtils.isEmpty(error)) {
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    if (i == mCurrentFragmentIndex) {
                        continue;
                    }
                    IPracticeDetailView practiceDetail = list.get(i);
                    CollectionInfo collectionInfo = practiceDetail.getCollectionInfo();
                    if (collectionInfo != null && TextUtils.equals(id, collectionInfo.getFromId())) {
                        practiceDetail.setCollect(collect);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only swaps the fragment in the container; the index and labels are left to pageSelected,
     * which callers invoke right after.
     */
    private void setCurrentItem(int currentItem) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = (Fragment) list.get(currentItem);
        transaction.replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Central update when the shown question changes. It pauses the question being left, sets the
     * section title and counters, and in review mode sets the collect icon.
     */
    private void pageSelected(int position) {
        // The stored flag 0 means the next-question hint has not been seen yet; the first page
        // change marks it seen and hides the hint image.
        if (SharePreUtils.getExamHint(getActivity()) == 0) {
            SharePreUtils.setExamHint(getActivity(), 1);
            ivNext.setVisibility(View.GONE);
        }
        // From index 0, media is paused only when moving to another page. This skips the initial
        // pageSelected(0) call, where old and new index are both 0. From any other index the
        // question being left is always paused.
        if ((mCurrentFragmentIndex == 0 && position != 0) || (mCurrentFragmentIndex != 0)) {
            PracticeChoiceQuestionFragment fragment = (PracticeChoiceQuestionFragment) list
                    .get(mCurrentFragmentIndex);
            fragment.pauseMedia();
        }
        // Finds the section of a flat position as the first cumulative count above it. With {0: 3,
        // 1: 5}, position 2 gives section 0 and position 4 gives section 1.
        int cursor = mSparseIntArray.size();
        int paperIndex = 0;
        for (int i = 0; i < cursor; i++) {
            int value = mSparseIntArray.get(i);
            if (position < value) {
                paperIndex = i;
                break;
            }
        }
        String paperType = mData.get(paperIndex).getPaper_type();
        mQuestionType.setText(MyTextUtil.formatNumber(paperIndex + 1) + "、" + paperType);
        String number = (position + 1) + "/" + list.size();
        mQuestion.setText(number);
        mReviewQuestion.setText(number);
        // The index is updated only after the old fragment has been paused above.
        mCurrentFragmentIndex = position;
        // The button text shows whether a later question exists; the click handler makes the same
        // last-index check.
        if (position + 1 >= list.size()) {
            btnNext.setText("最后一题");
        } else {
            btnNext.setText("下一题");
        }
        // During the exam the collect icon is not refreshed per question; it keeps the state set
        // at load time.
        if (mReviewStatus) {
            IPracticeDetailView item = list.get(position);
            Drawable drawable;
            int size = DeviceUtil.dpToPx(30);
            if (item.collect()) {
                drawable = mContext.getResources().getDrawable(R.mipmap.collection_focus);
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    mReviewCollection.setCompoundDrawables(null, drawable, null, null);
                }
            } else {
                drawable = mContext.getResources().getDrawable(R.mipmap.collection_normal);
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    mReviewCollection.setCompoundDrawables(null, drawable, null, null);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Drives the exam countdown with messages of what == 1, one per second, and hands in the paper
     * when time runs out. A message with no live fragment is ignored and no further tick is
     * scheduled.
     */
    public static class CountdownTimeHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep a discarded fragment alive.
         */
        private final WeakReference<ExamDetailFragment2> mFragment;
        private AlertDialog mForceHandInDialog;
        private View mRoot;
        private int mUsedTime;
        private int paperTotalTime;
        private RadioButton mTime;
        private long millisUntilFinished;

        public CountdownTimeHandler(ExamDetailFragment2 fragment, long millis,
                                    AlertDialog forceHandInDialog,
                                    View root,
                                    int usedTime,
                                    int totalTime,
                                    RadioButton time) {
            mFragment = new WeakReference<>(fragment);
            millisUntilFinished = millis;
            mForceHandInDialog = forceHandInDialog;
            mRoot = root;
            mUsedTime = usedTime;
            paperTotalTime = totalTime;
            mTime = time;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ExamDetailFragment2 fragment = mFragment.get();
            if (msg.what == 1) {
                if (fragment != null) {
                    // Remaining time reaches 0 one tick before this branch runs. That tick shows
                    // 0, and the next one opens the dialog instead of scheduling another message,
                    // so the countdown ends here.
                    if (millisUntilFinished <= 0) {
                        mForceHandInDialog = PopupUtil
                                .showSingleAlertDialog(fragment.getActivity(),
                                        "时间到！将自动为您交卷",
                                        "知道了",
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
                        // Hands in the paper 1.5 s after the notice whether or not the user has
                        // dismissed it, closing the dialog first if it is still showing.
                        mRoot.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mForceHandInDialog != null && mForceHandInDialog
                                        .isShowing()) {
                                    mForceHandInDialog.dismiss();
                                }
                                fragment.handInPaper();
                            }
                        }, 1500);
                    } else {
                        millisUntilFinished -= 1000;
                        // Elapsed time is total minus remaining. Example: 90 minutes after one
                        // tick gives 5,400,000 − 5,399,000 = 1,000 ms.
                        mUsedTime = (int) (paperTotalTime * 60 * 1000 - millisUntilFinished);
                        fragment.setUseTime(mUsedTime);
                        String time = MyTextUtil.millFormat((int) millisUntilFinished);
                        mTime.setText(time);
                        // Schedules the next tick. onDestroyView and handInPaper remove these
                        // messages to stop the chain.
                        Message message1 = Message.obtain();
                        message1.what = 1;
                        sendMessageDelayed(message1, 1000);
                    }
                }
            }
        }
    }
}
