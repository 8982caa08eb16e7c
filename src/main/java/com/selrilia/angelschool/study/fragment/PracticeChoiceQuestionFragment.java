/*
 * Shows one choice exercise as a page: a standalone single or multiple choice question, or one
 * child question of a composite (type 6 or 9) question, with optional audio or video. Arguments
 * from newInstance are read in onCreate, and onCreateView builds the HTML titles, works out the
 * correct-answer letters, creates the option adapter and restores saved selection and media
 * position. Taps go through onItemClick or the multiple-choice confirm button and are posted to
 * the hosting activity. Audio runs through the activity's music controller and status broadcasts
 * come back through onReceive, while the IPracticeDetailView methods let the host query answered
 * state, correctness, score and collection data.
 */
package com.selrilia.angelschool.study.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.adapter.ChoiceQuestionAdapter;
import com.selrilia.angelschool.study.bean.CollectionInfo;
import com.selrilia.angelschool.study.bean.ExerciseAnswer;
import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.ExerciseContent;
import com.selrilia.angelschool.study.bean.ExerciseOptions;
import com.selrilia.angelschool.study.bean.MediaUrlsBean;
import com.selrilia.angelschool.study.receiver.MusicReceiver;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.util.MyTextUtil;
import com.selrilia.angelschool.study.view.common.BaseFragment;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.selrilia.angelschool.study.view.home.ExamDetailActivity;
import com.selrilia.angelschool.study.view.home.FavoriteDetailActivity;
import com.selrilia.angelschool.study.view.home.PracticeActivity;
import com.selrilia.angelschool.study.widget.popup.QuestionsPromptDialog;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PracticeChoiceQuestionFragment extends BaseFragment implements AdapterView.OnItemClickListener, IPracticeDetailView, View.OnClickListener, MusicReceiver.OnReceiveListener, SeekBar.OnSeekBarChangeListener {
    private ChoiceQuestionAdapter mAdapter;
    private TextView mQuestionPrompt;
    /**
     * Set after the first single-choice tap in a PracticeActivity, so the matched-answer check
     * that may call onNextListener runs at most once per fragment.
     */
    private boolean isFrist=false;
    public interface OnNextListener {
        void next();
    }

    /**
     * Called from onItemClick when the first single-choice selection matches a correct answer
     * text; may stay null.
     */
    private OnNextListener onNextListener;

    public void setOnNextListener(OnNextListener onNextListener) {
        this.onNextListener = onNextListener;
    }

    /**
     * Hint text for the prompt dialog, taken from the exercise or, for composite questions,
     * replaced by the current child's hint in onCreateView.
     */
    private String questionHints;
    private ExerciseBean mData;
    /**
     * Limits the playback error toast in onReceive to one until pauseMedia clears it.
     */
    private boolean showed;

    /**
     * Entering review mode also calls chooseComplete on an existing adapter, and onResume repeats
     * that for adapters created later.
     */
    public void setReviewMode(boolean reviewMode) {
        mReviewMode = reviewMode;
        if (reviewMode && mAdapter != null) {
            mAdapter.chooseComplete();
        }
    }

    /**
     * While true, onItemClick ignores option taps; mFrom 4 turns it on in onCreateView.
     */
    private boolean mReviewMode;

    private View mAnswerContainer;
    private TextView mCurrent;
    private TextView mDuration;
    private ImageView mPlay;
    private SeekBar mProgress;
    private MusicService.MusicController mMusicController;
    private MusicReceiver mReceiver;
    /**
     * Last status reported through onReceive; it starts idle, so the first play tap starts
     * playback from the URL.
     */
    private int mStatus = MusicService.STATUS_IDLE;
    /**
     * Status copied in pauseMedia before stopping audio; -1 means nothing has been saved.
     */
    private int mSaveStatus = -1;
    private WebView question;
    private LinearLayout ll_practice_choice_question_question;
    private WebView subQuestion;
    /**
     * Media kind of this fragment, not the question kind: 1 means none, 2 audio and 3 video, set
     * in onCreate from the media URL.
     */
    private int type = 1;
    private VideoRootFrame mVideo;
    /**
     * Tracks whether the analysis container is visible; showAnswer toggles it and the saved state
     * carries it across recreation.
     */
    private boolean mShowAnswer;
    private ArrayList<String> mSelectedOption;

    /**
     * The from code selects the mode used elsewhere: 3 is exam mode, and 4 is review mode with the
     * stored user answer shown.
     */
    public static PracticeChoiceQuestionFragment newInstance(ExerciseBean data, int index, int from) {
        PracticeChoiceQuestionFragment fragment = new PracticeChoiceQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("index", index);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is inherited from the base fragment; each supported host activity supplies the
        // shared music controller.
        if (mContext instanceof PracticeActivity) {
            mMusicController = ((PracticeActivity) mContext).getMusicController();
        } else if (mContext instanceof CourseDetailActivity) {
            mMusicController = ((CourseDetailActivity) mContext).getMusicController();
        } else if (mContext instanceof ExamDetailActivity) {
            mMusicController = ((ExamDetailActivity) mContext).getMusicController();
        } else if (mContext instanceof FavoriteDetailActivity) {
            mMusicController = ((FavoriteDetailActivity) mContext).getMusicController();
        }
        // The host must have bound the music service before adding this fragment, otherwise
        // attaching fails with this exception.
        if (mMusicController == null) {
            throw new NullPointerException("检查Activity绑定服务是否有问题,绑定要在Fragment添加之前否则还是null");
        }

        // The receiver registered here is unregistered in onDestroy, so the two must stay paired.
        mReceiver = new MusicReceiver(this);
        mContext.registerReceiver(mReceiver, new IntentFilter("cn.talneren.study.ACTION_MUSIC"));
    }

    private int mIndex;
    private int mFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = getArguments().getParcelable("data");
        mIndex = getArguments().getInt("index");
        mFrom = getArguments().getInt("from");

        // The URL is matched by substring, so a URL containing ".mp3" is audio (type 2), one
        // containing ".mp4" is video (type 3), and an empty or missing URL leaves type 1.
        ExerciseContent json_content = mData.getJson_content();
        MediaUrlsBean mediaUrls = json_content.getMediaUrls();
        if (null != mediaUrls) {
            String url = mediaUrls.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(".mp3")) {
                    type = 2;
                } else if (url.contains(".mp4")) {
                    type = 3;
                }
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        Button multipleConfirm = (Button) view.findViewById(R.id.practice_multiple_confirm);
        mAnswerContainer = view.findViewById(R.id.practice_choice_question_answer_container);
        TextView answer = (TextView) view.findViewById(R.id.practice_choice_question_answer);
        TextView tvAnswer = (TextView) view.findViewById(R.id.tv_answer);

        question = (WebView) view.findViewById(R.id.practice_choice_question_question);
        subQuestion = (WebView) view.findViewById(R.id.practice_choice_question_sub_question);
        ll_practice_choice_question_question = (LinearLayout) view.findViewById(R.id.ll_practice_choice_question_question);

        ListView options = (ListView) view.findViewById(R.id.practice_choice_question_option);
        mQuestionPrompt = (TextView) view.findViewById(R.id.tv_question_prompt);
        mQuestionPrompt.setOnClickListener(this);
        // The hint is treated as absent when empty or equal to the literal text "null".
        questionHints = mData.getQuestion_hints();

        if (TextUtils.isEmpty(questionHints) || TextUtils.equals("null", questionHints)) {
            mQuestionPrompt.setVisibility(View.GONE);
        } else {
            mQuestionPrompt.setVisibility(View.VISIBLE);
        }
        // This local type is the question kind and shadows the media-kind field; the code below
        // uses this.type for media and plain type for the question.
        int type = mData.getType();

        // The video is loaded and paused immediately, so it shows ready but does not start until
        // the user plays it.
        if (this.type == 3) {//视频
            mVideo = (VideoRootFrame) view.findViewById(R.id.practice_video);
            mVideo.setVisibility(View.VISIBLE);
            ArrayList<VideoInfo> videoLists = new ArrayList<>();
            VideoInfo mVideoInfo = new VideoInfo();
            mVideoInfo.description = "标清";
            mVideoInfo.type = VideoInfo.VideoType.MP4;
            mVideoInfo.url = mData.getJson_content().getMediaUrls().getUrl();
            videoLists.add(mVideoInfo);
            mVideo.play(videoLists);
            mVideo.pause();
        } else if (this.type == 2) {
            //音频
            view.findViewById(R.id.practice_audio_container).setVisibility(View.VISIBLE);
            mCurrent = (TextView) view.findViewById(R.id.audio_current);
            mDuration = (TextView) view.findViewById(R.id.audio_duration);
            mPlay = (ImageView) view.findViewById(R.id.audio_play);
            ImageView fastForward = (ImageView) view.findViewById(R.id.audio_fast_forward);
            ImageView fastBackward = (ImageView) view.findViewById(R.id.audio_fast_backward);
            mProgress = (SeekBar) view.findViewById(R.id.audio_progress);

            mPlay.setOnClickListener(this);
            fastForward.setOnClickListener(this);
            fastBackward.setOnClickListener(this);
            mProgress.setOnSeekBarChangeListener(this);
        }

        multipleConfirm.setOnClickListener(this);
        // Types 6 and 9 are composite questions whose answerable part is the child at
        // getChildIndex; every other type is answered directly.
        if (type != 6
                && type != 9) {

            ExerciseContent json_content = mData.getJson_content();
            String titleText = json_content.getTitleText();
            // Relative /upload/ image paths are made absolute because the HTML is loaded with no base
            // URL, so relative src values would not resolve.
            if (titleText.indexOf("src=\"/upload/") != -1) {
                titleText = titleText.replace("/upload/", "http://media.example/upload/");
            }
            // The title is passed with childIndex -1, so toHtml prefixes the question number and
            // kind label.
            question.loadDataWithBaseURL(null, toHtml(titleText, type, -1), "text/html", "UTF-8", null);

            String tip = mData.getTip();
            if (!TextUtils.isEmpty(tip) && !"null".equalsIgnoreCase(tip)) {
                answer.setText(Html.fromHtml(tip));
            } else {
                answer.setText("");
            }

            // Collects each option position whose id equals an answer's text; with option ids x,
            // y, z and one answer y the list is [1], which numToLetter turns into B.
            List<Integer> okIndexes = new ArrayList<Integer>();
            List<ExerciseOptions> optionses = json_content.getOptions();
            List<ExerciseAnswer> answers = json_content.getAnswer();
            //判断正确答案的下标
            for (int i = 0; i < optionses.size(); i++) {
                for (int j = 0; j < answers.size(); j++) {
                    if (optionses.get(i).getId().equals(answers.get(j).getAnswerText())) {
                        okIndexes.add(i);
                    }
                }
            }
            tvAnswer.setText("正确答案：" + numToLetter(okIndexes));
            mAdapter = new ChoiceQuestionAdapter(json_content, type);
            // In exam mode the confirm button keeps its layout visibility; otherwise it shows only
            // for multiple choice (type 2).
            if (mFrom != 3) {
                multipleConfirm.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            }
        } else {
            int childIndex = mData.getChildIndex();
            // The parent title stays in question while the child's own text goes into subQuestion.
            final ExerciseBean childData = mData.getChildren().get(childIndex);
            questionHints = childData.getQuestion_hints();
            if (TextUtils.isEmpty(questionHints) || TextUtils.equals("null", questionHints)) {
                mQuestionPrompt.setVisibility(View.GONE);
            } else {
                mQuestionPrompt.setVisibility(View.VISIBLE);
            }
            final ExerciseContent json_content = childData.getJson_content();
            String titleText = mData.getJson_content().getTitleText();
            if (titleText.indexOf("src=\"/upload/") != -1) {
                titleText = titleText.replace("/upload/", "http://media.example/upload/");
            }
            question.loadDataWithBaseURL(null, toHtml(titleText, type, -1), "text/html", "UTF-8", null);

            // A non-negative childIndex makes toHtml prefix the text with the child's ordinal
            // instead of the question number.
            subQuestion.loadDataWithBaseURL(null, toHtml(json_content.getTitleTextPad(), type, childIndex), "text/html", "UTF-8", null);

            //解析
            String tip = childData.getTip();
            if (!TextUtils.isEmpty(tip) && !"null".equalsIgnoreCase(tip)) {
                answer.setText(Html.fromHtml(tip));
            } else {
                answer.setText("");
            }
            //获取正确答案
            List<Integer> okIndexes = new ArrayList<Integer>();
            List<ExerciseOptions> optionses = json_content.getOptions();
            List<ExerciseAnswer> answers = json_content.getAnswer();
            //判断正确答案的下标
            for (int i = 0; i < optionses.size(); i++) {
                for (int j = 0; j < answers.size(); j++) {
                    if (optionses.get(i).getId().equals(answers.get(j).getAnswerText())) {
                        okIndexes.add(i);
                    }
                }
            }
            tvAnswer.setText("正确答案：" + numToLetter(okIndexes));
            mAdapter = new ChoiceQuestionAdapter(json_content, childData.getType());
            subQuestion.setVisibility(View.VISIBLE);
            if (mFrom != 3) {
                // Child types may be negative, so the absolute value is compared with 2.
                int childType = Math.abs(childData.getType());
                multipleConfirm.setVisibility(childType == 2 ? View.VISIBLE : View.GONE);
            }
        }
        if (mFrom == 3) {
            mAdapter.setIsExam(true);
        }

        // Review mode: the analysis shows at once and the stored user answer, split on commas, is
        // preselected; a stored "a,c" selects "a" and "c".
        if (mFrom == 4) {
            //直接显示答案和用户的作答
            mAdapter.setShowAnswer(true);
            mReviewMode = true;
            String userAnswer;
            if (type != 6
                    && type != 9) {
                userAnswer = mData.getUser_answer();
            } else {
                userAnswer = mData.getChildren().get(mData.getChildIndex()).getUser_answer();
            }
            String[] split = userAnswer.split(",");
            ArrayList<String> arrayList = new ArrayList<>();
            Collections.addAll(arrayList, split);
            mAdapter.setSelected(arrayList);
            mAnswerContainer.setVisibility(View.VISIBLE);
        }

        options.setAdapter(mAdapter);
        options.setOnItemClickListener(this);

        // Restores only when a selection list was saved; in exam mode the analysis visibility is
        // restored only in review mode.
        if (savedInstanceState != null) {
            mShowAnswer = savedInstanceState.getBoolean("showAnswer");
            mSelectedOption = savedInstanceState.getStringArrayList("selectedOption");
            if (mSelectedOption != null) {
                mAdapter.resume(mShowAnswer, mSelectedOption);
                if (mFrom != 3 || mReviewMode) {
                    mAnswerContainer.setVisibility(mShowAnswer ? View.VISIBLE : View.GONE);
                }
            }
            if (this.type == 3) {//视频
                int currentTime = savedInstanceState.getInt("currentTime", 0);
                mVideo.seekTo(currentTime);
            } else if (this.type == 2) {
                //音频
                int currentTime = savedInstanceState.getInt("currentPosition", 0);
                if (currentTime > 0 && mSaveStatus == MusicService.STATUS_PLAYING) {
                    mMusicController.play(mData.getJson_content().getMediaUrls().getUrl());
                    mMusicController.seekTo(currentTime);
                }

            }
        }


        return view;
    }

    /**
     * Turns each zero-based index into an upper-case letter by offsetting the digit's character
     * code: index 0 gives "1", code 49, plus 48 is 'a', so A; index 1 gives B. Letters are joined
     * with "、" and the final separator is cut off.
     */
    public String numToLetter(List<Integer> okIndexes) {
        String okAnswer = "";
        for (int i = 0; i < okIndexes.size(); i++) {
            Integer integer = okIndexes.get(i);
            String str = "" + (integer + 1);
            char result = 0;
            for (byte b : str.getBytes()) {
                result = (char) (b + 48);
            }
            okAnswer += String.valueOf(result).toUpperCase() + "、";
        }
        okAnswer = okAnswer.substring(0, okAnswer.length() - 1);
        return okAnswer;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReviewMode && mAdapter != null) {
            mAdapter.chooseComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called by the host when the page leaves view; clearing showed lets a later playback error
     * show its toast again.
     */
    public void pauseMedia() {
        showed = false;
        if (type == 3) {//视频
            if (mVideo != null) {
                mVideo.pause();
            }
        } else if (type == 2) {
            //音频
            mSaveStatus = mStatus;
            mMusicController.stop();
        }
    }

    /**
     * The field this.type (media kind) decides the audio suffix, while the parameter type
     * (question kind) picks the label; a childIndex of -1 marks the parent title.
     */
    private String toHtml(String title, int type, int childIndex) {
        if (this.type == 2) {
            title += "音频";
        }
        if (type == 1) {
            title = mIndex + "(<font color=\"#448AFF\">单选题</font>)" + title;
        } else if (type == 2) {
            title = mIndex + "(<font color=\"#448AFF\">多选题</font>)" + title;
        } else {
            if (childIndex == -1) {
                if (type == 6) {
                    title = mIndex + "(<font color=\"#448AFF\">公共题干题</font>)" + title;
                } else if (type == 9) {
                    title = mIndex + "(<font color=\"#448AFF\">案例分析题</font>)" + title;
                }
            } else {
                ExerciseBean exerciseBean = mData.getChildren().get(mData.getChildIndex());
                if (exerciseBean.getType() == -1) {
                }
                // childIndex 0 gives the prefix for question 1, so children are numbered from one.
                title = "第" + (childIndex + 1) + "问:" + title;
            }
        }
        return title;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_practice_choice;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    public void onDestroy() {
        // Undoes the receiver registration made in onAttach.
        mContext.unregisterReceiver(mReceiver);

        if (mVideo != null) {
            mVideo.release();
        }
        // Both WebViews are detached from their parent before being stopped and destroyed.
        ll_practice_choice_question_question.removeView(question);
        ll_practice_choice_question_question.removeView(subQuestion);
        question.stopLoading();
        question.getSettings().setJavaScriptEnabled(false);
        question.clearHistory();
        question.removeAllViews();
        question.destroy();

        subQuestion.stopLoading();
        subQuestion.getSettings().setJavaScriptEnabled(false);
        subQuestion.clearHistory();
        subQuestion.removeAllViews();
        subQuestion.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the adapter's current selection and analysis state under the keys that
        // onCreateView reads back.
        mSelectedOption = mAdapter.getSelected();
        mShowAnswer = mAdapter.isShowAnswer();
        outState.putBoolean("showAnswer", mShowAnswer);
        outState.putStringArrayList("selectedOption", mSelectedOption);
        if (type == 3) {//视频
            if (mVideo != null) {
                int currentTime = mVideo.getCurrentTime();
                LogUtils.d("saveState:  currentTime=" + currentTime);
                outState.putInt("currentTime", currentTime);
            }
        } else if (type == 2) {
            //音频
            int currentPosition = mMusicController.getCurrentPosition();
            outState.putInt("currentPosition", currentPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mReviewMode) {
            return;
        }
        int type = mData.getType();
        // The adapter records the tap before the kind check, so multiple-choice taps still change
        // the selection but are posted only by the confirm button.
        mAdapter.onClick(position);
        boolean isChild = false;
        if (type == 6
                || type == 9) {
            ExerciseBean child = mData.getChildren().get(mData.getChildIndex());
            type = child.getType();
            if (type < 0) {
                isChild = true;
                type = -type;
            }
        }
        // Only single choice posts on tap, using the first selected value as the answer.
        if (type != 1) {
            return;
        }
        if (mFrom != 3) {
        }
        String exerciseId;
        if (isChild) {
            exerciseId = mData.getChildren().get(mData.getChildIndex()).getExercise_id();
        } else {
            exerciseId = mData.getExercise_id();
        }
        String answer = mAdapter.getSelected().get(0);
        if (mContext instanceof PracticeActivity) {
            ((PracticeActivity) mContext).postAnswer(exerciseId, answer);
            if (!isFrist) {
                // The selected value is compared with each answer's text, and the listener is
                // called when one matches.
                List<ExerciseAnswer> answers = mAdapter.getData().getAnswer();
                for (int i = 0; i < answers.size(); i++) {
                    ExerciseAnswer exerciseAnswer = answers.get(i);
                    if (exerciseAnswer.getAnswerText().equals(answer)) {
                        if (onNextListener != null) {
                            onNextListener.next();
                        }
                    }
                }
                isFrist = true;
            }
        } else if (mContext instanceof CourseDetailActivity) {
            ((CourseDetailActivity) mContext).postAnswer(exerciseId, answer);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches all click listeners set in onCreateView; audio controls exist only for audio
        // media.
        switch (v.getId()) {
            case R.id.audio_play:
                // STATUS_IDLE is the initial value, so the first tap starts playback from the URL.
                // STATUS_PLAYING pauses and STATUS_PAUSE resumes.
                if (mStatus == MusicService.STATUS_IDLE) {
                    mMusicController.play(mData.getJson_content().getMediaUrls().getUrl());
                    mPlay.setImageResource(R.mipmap.player_pause);
                } else if (mStatus == MusicService.STATUS_PLAYING) {
                    mPlay.setImageResource(R.mipmap.player_play);
                    mMusicController.pause();
                } else if (mStatus == MusicService.STATUS_PAUSE) {
                    mPlay.setImageResource(R.mipmap.player_pause);
                    mMusicController.replay();
                }
                break;
            case R.id.practice_multiple_confirm:
                // Confirm acts only before the answer is shown; selections are joined with "@#&",
                // so A and C become "A@#&C".
                if (!mAdapter.isShowAnswer()) {
                    if (mAdapter.chooseComplete()) {
                        String answer = "";
                        for (String s : mAdapter.getSelected()) {
                            if (TextUtils.isEmpty(answer)) {
                                answer = s;
                            } else {
                                answer += "@#&" + s;
                            }
                        }
                        String exerciseId = mData.getExercise_id();
                        // Composite questions post under the current child's exercise id.
                        if (mData.getType() == 6 || mData.getType() == 9) {
                            exerciseId = mData.getChildren().get(mData.getChildIndex()).getExercise_id();
                        }

                        if (mContext instanceof PracticeActivity) {
                            ((PracticeActivity) mContext).postAnswer(exerciseId, answer);
                        } else if (mContext instanceof CourseDetailActivity) {
                            ((CourseDetailActivity) mContext).postAnswer(exerciseId, answer);
                        }
                    } else {
                        showToast("请至少选择一个答案!");
                    }
                }
                break;

            case R.id.audio_fast_forward:
                if (mStatus == MusicService.STATUS_PLAYING) {
                    int position = mMusicController.getCurrentPosition();
                    int duration = mMusicController.getDuration();
                    // Moves 10000 forward in the units getCurrentPosition reports, clamped to the
                    // duration. It only acts while playing.
                    position += 10000;
                    if (position > duration) {
                        position = duration;
                    }
                    mMusicController.seekTo(position);
                }
                break;
            case R.id.audio_fast_backward:
                if (mStatus == MusicService.STATUS_PLAYING) {
                    int position = mMusicController.getCurrentPosition();
                    // Moves back 10000, clamped at 0. It only acts while playing.
                    position -= 10000;
                    if (position < 0) {
                        position = 0;
                    }
                    mMusicController.seekTo(position);
                }
                break;
            case R.id.tv_question_prompt:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                QuestionsPromptDialog
                        .newInstance(questionHints)
                        .show(fm, "question");
                break;
        }
    }

    @Override
    public boolean alreadyAnswered() {
        if (mAdapter != null) {
            if (mFrom != 3) {
                return mAdapter.isShowAnswer();
            } else {
                if (mAdapter.getSelected().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void showAnswer() {
        // Toggles visibility from the tracked flag rather than reading the view.
        mAnswerContainer.setVisibility(mShowAnswer ? View.GONE : View.VISIBLE);
        mShowAnswer = !mShowAnswer;
    }

    @Override
    public int getType() {
        // Reports 1 only for single choice; every other type, composite parents included, reports
        // 2.
        return mData.getType() != 1 ? 2 : 1;
    }


    @Override
    public boolean correct() {
        if (alreadyAnswered()) {
            ExerciseContent json_content;
            if (mData.getType() == 6 || mData.getType() == 9) {
                json_content = mData.getChildren().get(mData.getChildIndex()).getJson_content();
            } else {
                json_content = mData.getJson_content();
            }
            return json_content.containsAnswer(mAdapter.getSelected());
        }
        throw new IllegalStateException("这道题还没做!先调用alreadyAnswered()");
    }

    @Override
    public String getExamCategoryId() {
        if (mData.getType() == 6
                || mData.getType() == 9) {
            return mData.getChildren().get(mData.getChildIndex()).getExam_category_id();
        }
        return mData.getExam_category_id();
    }

    @Override
    public int getScore() {
        if (mData != null && alreadyAnswered() && correct()) {
            if (mData.getType() == 6
                    || mData.getType() == 9) {
                ExerciseBean exerciseBean = mData.getChildren().get(mData.getChildIndex());
                return exerciseBean.getQuestion_score();
            } else {
                return mData.getQuestion_score();
            }
        }
        return 0;
    }

    @Override
    public List<String> getAnswerList() {
        if (mAdapter != null) {
            return mAdapter.getSelected();
        }
        return null;
    }

    @Override
    public void onReceive(Intent intent) {
        mStatus = intent.getIntExtra("status", 0);
        int duration = intent.getIntExtra("duration", 0);
        int buffered = intent.getIntExtra("buffered", 0);
        int position = intent.getIntExtra("position", 0);
        if (mStatus == MusicService.STATUS_ERROR) {
            if (!showed) {
                showed = true;
                showToast("无法播放！");
            }
        } else {
            if (mCurrent != null && mDuration != null && mProgress != null) {
                mCurrent.setText(MyTextUtil.millFormat(position));
                mDuration.setText(MyTextUtil.millFormat(duration));
                mProgress.setSecondaryProgress(buffered);
                // Progress is a percentage of duration: position 30000 of 120000 gives 25.
                int progress = (int) (position * 1.0 / duration * 100);
                mProgress.setProgress(progress);
            }
        }
    }

    @Override
    public String getQuestionId() {
        // Uses the top-level exercise's origin id even for composite questions.
        return mData.getQuestion_origin_id();
    }

    @Override
    public boolean collect() {
        if (mData != null) {
            if (mData.getType() == 6
                    || mData.getType() == 9) {
                return mData.getChildren().get(mData.getChildIndex()).getCollected() == 1;
            }
            return mData.getCollected() == 1;
        }
        return false;
    }

    @Override
    public void setCollect(boolean flag) {
        int collected;
        if (flag) {
            collected = 1;
        } else {
            collected = 0;
        }
        if (mData.getType() == 6
                || mData.getType() == 9) {
            mData.getChildren().get(mData.getChildIndex()).setCollected(collected);
            return;
        }
        mData.setCollected(collected);
    }

    @Override
    public String getExamQuestionId() {
        String exercise_id;
        if (mData.getType() == 6
                || mData.getType() == 9) {
            ExerciseBean exerciseBean = mData.getChildren().get(mData.getChildIndex());
            exercise_id = exerciseBean.getExercise_id();
        } else {
            exercise_id = mData.getExercise_id();
        }
        return exercise_id;
    }

    @Override
    public CollectionInfo getCollectionInfo() {
        CollectionInfo collectionInfo = null;
        if (mData != null) {
            ExerciseBean exerciseBean;
            if (mData.getType() == 6
                    || mData.getType() == 9) {
                exerciseBean = mData.getChildren().get(mData.getChildIndex());
            } else {
                exerciseBean = mData;
            }
            collectionInfo = new CollectionInfo(
                    exerciseBean.getExercise_id(),
                    exerciseBean.getSchool_id(),
                    exerciseBean.getSchool_name(),
                    exerciseBean.getQuestion_id(),
                    exerciseBean.getFrom_id(),
                    exerciseBean.getFrom_table(),
                    exerciseBean.getExam_category_id()
            );
        }
        return collectionInfo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
