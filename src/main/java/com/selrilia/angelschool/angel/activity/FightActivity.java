/*
 * Runs a timed practice round for one exam category. It loads the questions and a time limit over
 * the network, shows one choice question at a time in a fragment, and counts down once per second
 * on the main thread. The fragment's callbacks move exerciseIndex back and forth and raise
 * successNum on each correct answer. Results are submitted when the user steps past the last
 * question or when the countdown reaches zero, and the submitted flag lets only the first of these
 * send. After a successful submit the screen closes and opens the ranking screen for the returned
 * category id.
 */
package com.selrilia.angelschool.angel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseFragmentActivity;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.bean.FightBean;
import com.selrilia.angelschool.angel.fragment.ChoiceFragment;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;

import java.text.DecimalFormat;
import java.util.List;

public class FightActivity extends BaseFragmentActivity {

    /**
     * Static, so its value outlives this activity instance. It starts at 1 and is set to 2 after
     * the first fragment is added; from then on setContent replaces the fragment instead of adding
     * one, in this and any later instance in the same process.
     */
    private static int FRAGMENT_POSTION_EXERCISE = 1;

    private ImageView backImg;
    private TextView rightTxt;

    private String examCatId;
    private int exerciseIndex = 0;
    private List<ExerciseBean> exerciseList;

    private int successNum;//答对题目的数量

    private String totalTime = "0";//总答题时间

    private String timeStr;//剩余时间

    private String exeCatId;

    /**
     * Set by the first fightSubmit call, so a second trigger (timer expiry after the last-question
     * step, or the reverse) returns at once.
     */
    private boolean submitted;


    /**
     * Passes the category id as the "examCatId" extra, which onCreate reads back before loading
     * data.
     */
    public static void startActivity(Context context, String examCatId) {
        Intent intent = new Intent(context, FightActivity.class);
        intent.putExtra("examCatId", examCatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fight);
        examCatId = getIntent().getStringExtra("examCatId");
        // Views must be bound before getDatas, since the countdown started from its callback
        // writes into rightTxt.
        initView();
        getDatas();
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.img_back);
        rightTxt = (TextView) findViewById(R.id.txt_right);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDatas() {
        showAlert(FightActivity.this, "加载中...");
        // The countdown starts only when there is at least one question and a non-empty limit.
        // setContent runs either way, so an empty list shows a toast. totalTime and timeStr start
        // equal, so their difference at submit time is the elapsed time.
        CourseTask.getfightContent(examCatId, new HttpCallBack.CommonCallback<FightBean>() {
            @Override
            public void onSuccessData(FightBean result) {
                hidenAlert();
                exerciseList = result.getExerciseBeanList();
                if (exerciseList != null && exerciseList.size() > 0) {
                    timeStr = result.getDayEachPracticeTime();
                    totalTime = result.getDayEachPracticeTime();
                    exeCatId = result.getExeCatId();
                    if (!TextUtils.isEmpty(timeStr)) {
                        handler.sendEmptyMessage(0);
                    }
                }
                setContent();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // Only the loading alert is dismissed; the list stays null, so no question is
                // shown and no countdown starts.
                hidenAlert();
                return false;
            }
        });
    }

    /**
     * Builds a new fragment for the question at exerciseIndex and puts it into the content frame;
     * it runs again after every index change, so each navigation creates a new fragment instance.
     */
    private void setContent() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (exerciseList == null || exerciseList.size() == 0) {
            Toast.makeText(FightActivity.this, "暂无练习内容!",
                    Toast.LENGTH_SHORT).show();
        } else if (exerciseIndex >= exerciseList.size()) {
            // An index past the end is pulled back by one, and nothing is shown on this call.
            --exerciseIndex;
        } else {
            // Only types "1" and "2" get a fragment; any other type leaves the frame as it was.
            if (exerciseList.get(exerciseIndex).getType().equals("1") || exerciseList.get(exerciseIndex).getType().equals("2")) {
                // 选择题fragment
                ChoiceFragment fragmentonly = new ChoiceFragment();
                fragmentonly
                        .setInter(new ChoiceFragment.start1Fragmentinter() {
                            @Override
                            public void timeChange1() {

                            }

                            @Override
                            public void success1() {
                                // Counts each success callback; fightSubmit divides this count by
                                // the list size to get the accuracy.
                                successNum++;
                            }

                            @Override
                            public void failed1() {

                            }


                            @Override
                            public void testChange(int direction) {// 当direction=-1时，上一题，当为1时，下一题，为0时刷新
                                // At the first question the index stays 0, and the same question
                                // is rebuilt after the toast.
                                if (direction == -1) {// 点击了上一题
                                    if (exerciseIndex == 0) {// 如果已经到了第一题则提示用户
                                        Toast.makeText(FightActivity.this,
                                                "已经是第一题", Toast.LENGTH_SHORT)
                                                .show();
                                    } else {
                                        exerciseIndex--;
                                    }
                                    setContent();
                                }
                                if (direction == 1) {// 点击了下一题
                                    // Stepping forward from the last question submits instead of
                                    // moving. With 5 questions at index 4, 4 + 1 >= 5, so the
                                    // index stays at 4 and fightSubmit runs.
                                    if (exerciseIndex + 1 >= exerciseList
                                            .size()) {// 已经是最后一题则交卷
                                        exerciseIndex = exerciseList.size() - 1;
                                        fightSubmit();
                                    } else {
                                        exerciseIndex++;
                                        setContent();
                                    }
                                }
                                if (direction == 0) {// 刷新当前页面
                                    setContent();
                                }
                            }
                        });
                // The fragment reads the question, its position and the total count, the screen
                // height, the caller tag and the category id from these arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable("exerciseBean",
                        exerciseList.get(exerciseIndex));
                bundle.putInt("index", exerciseIndex);
                bundle.putInt("number", exerciseList.size());
                bundle.putInt("mScreenHeight", mScreenHeight);
                bundle.putString("fromWhere", "FightActivity");
                bundle.putString("examCatId", examCatId);
                fragmentonly.setArguments(bundle);
                // The first fragment is added to the empty frame and later ones replace it.
                // commitAllowingStateLoss lets the change go through even after the activity state
                // has been saved.
                if (1 == FRAGMENT_POSTION_EXERCISE) {
                    transaction.add(R.id.content_frame_video, fragmentonly)
                            .commitAllowingStateLoss();
                    FRAGMENT_POSTION_EXERCISE = 2;
                } else {
                    transaction.replace(R.id.content_frame_video, fragmentonly)
                            .commitAllowingStateLoss();
                }
            }

        }
    }


    /**
     * Each message 0 is one tick. While more than zero seconds remain, it schedules the next tick
     * one second ahead, decrements the text value and shows it. With a limit of "3", ticks show
     * 2s, 1s and 0s, and the fourth tick finds 0 and calls fightSubmit. An empty or null timeStr,
     * as before data arrives, makes a tick do nothing.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(timeStr)) {
                        int mTime = Integer.parseInt(timeStr);
                        if (mTime > 0) {
                            handler.sendEmptyMessageDelayed(0, 1000);
                            mTime = mTime - 1;
                            timeStr = "" + mTime;
                            rightTxt.setText(mTime + "s");
                        } else {
                            fightSubmit();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the ticks after a pause; before data has loaded timeStr is null, so this tick
        // does nothing.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping pending ticks freezes the remaining time while the screen is not in front.
        handler.removeMessages(0);
    }


    private void fightSubmit() {
        if (submitted) {
            return;
        }
        submitted = true;
        handler.removeMessages(0);
        // Accuracy is the share of correct answers, formatted to two decimals: 3 correct out of 4
        // gives "0.75". The list is non-empty here, because both the question fragment and the
        // countdown need at least one question.
        float accuracy = (float) successNum / exerciseList.size();
        DecimalFormat df = new DecimalFormat("0.00");
        String accuracyStr = df.format(accuracy);
        String time = "0";
        try {
            // Elapsed seconds are the limit minus what remains, e.g. 60 - 45 = 15. If either value
            // is missing or not a number, the parse throws and "0" is sent.
            time = (Integer.parseInt(totalTime) - Integer.parseInt(timeStr)) + "";
        } catch (Exception e) {
        }
        ExamTask.fightSubmit(exeCatId, time, accuracyStr, FightActivity.this, "正在提交...", new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object result) {
                Toast.makeText(FightActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
                // The ranking screen is started from this activity after finish was called, with
                // the category id that came with the questions.
                RankListActivity.startActivity(FightActivity.this, exeCatId);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // On failure the screen closes without opening the ranking screen.
                finish();
                return false;
            }
        });
    }

}
