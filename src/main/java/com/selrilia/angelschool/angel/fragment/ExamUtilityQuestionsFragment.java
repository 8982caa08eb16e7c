package com.selrilia.angelschool.angel.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.ExamQuestions;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared-stem question of a paper (types "6" and "9"): the stem on top and one child question
 * at a time below it, each shown by an inner ExamFragment that stores its own answer. The buttons
 * page through the children; moving past either end is handed to the host as a question change.
 * The remaining exam time counts down here as in ExamFragment.
 */
@SuppressLint("HandlerLeak")
public class ExamUtilityQuestionsFragment extends Fragment {

    public interface UtilityQuestionsFragmentinter {
        void success();

        void failed();

        /**
         * @param i seconds left
         */
        void timeChange(int i);

        /**
         * -1 previous question, 1 next question
         */
        void testChange(int i);
    }

    private final int TIME_CHANGE = 1;// 计时
    private final int PRE_TEST = -1;
    private final int NEXT_TEST = 1;

    private UtilityQuestionsFragmentinter listener;
    private View view;
    private TextView testContent, tvType, tvTime, current, all, pre, next;
    private Bundle bundle;
    private ExamQuestions outBean;
    private List<ExamQuestions> childrenList = new ArrayList<>();
    private int current_question = 0;//当前在共用题干的第几问（从0开始）
    private int number;
    private int small;
    private boolean hasPreBigQuestion;
    private boolean examHasDone;
    private boolean loadPreExamItem;
    private int mTime;// 剩余秒数

    public void setInter(UtilityQuestionsFragmentinter listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exam_utilityquestion, container, false);
        initView();
        return view;
    }

    private void initView() {
        testContent = (TextView) view.findViewById(R.id.id_utility_testContent);
        tvType = (TextView) view.findViewById(R.id.id_exam_type);
        tvTime = (TextView) view.findViewById(R.id.id_exam_time);
        current = (TextView) view.findViewById(R.id.id_utility_currentTest);
        all = (TextView) view.findViewById(R.id.id_utility_allTest);
        pre = (TextView) view.findViewById(R.id.id_start_pre);
        next = (TextView) view.findViewById(R.id.id_start_next);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_question--;
                setContent();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_question++;
                setContent();
            }
        });

        bundle = getArguments();
        if (bundle == null) return;
        outBean = (ExamQuestions) bundle.getSerializable("exerciseBean");
        if (outBean.getChildren() != null) {
            childrenList = outBean.getChildren();
        }
        number = bundle.getInt("number");
        try {
            small = Integer.parseInt(bundle.getString("small"));
        } catch (Exception e) {
            small = 0;
        }
        hasPreBigQuestion = bundle.getBoolean("hasPreBigQuestion");
        examHasDone = bundle.getBoolean("examHasDoned");
        loadPreExamItem = bundle.getBoolean("loadPreExamItem", true);
        try {
            mTime = Integer.parseInt(bundle.getString("examLongTime"));
        } catch (Exception e) {
            mTime = 0;
        }
        String paperType = bundle.getString("paper_type");
        tvType.setText(paperType == null || "null".equals(paperType) ? "" : paperType);
        current.setText("" + (small + 1));
        all.setText("/" + number);
        showTime();

        String preHead = "(共用题干题)";
        String commonTitle = outBean.getJson_content() == null || outBean.getJson_content().getTitleText() == null
                ? "" : outBean.getJson_content().getTitleText();
        // Only the prefix is coloured; the stem markup is reduced to its text.
        String s = preHead + Html.fromHtml(commonTitle);
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#89D6C7")), 0, preHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        testContent.setText(builder);

        setContent();
    }

    /**
     * Keeps current_question within the children; a step past either end goes to the host.
     */
    private void setContent() {
        if (current_question > childrenList.size() - 1) {
            current_question = Math.max(childrenList.size() - 1, 0);
            listener.testChange(NEXT_TEST);
        } else if (current_question < 0) {
            current_question = 0;
            // A big question that may not be revisited (is_back "0") keeps the user here.
            if (loadPreExamItem) {
                listener.testChange(PRE_TEST);
            }
        } else {
            ExamFragment innerFragment = new ExamFragment();
            innerFragment.setInter(new ExamFragment.examFragmentinter() {
                @Override
                public void timeChange1(int i) {
                }

                @Override
                public void success1() {
                }

                @Override
                public void failed1() {
                }

                @Override
                public void testChange(int i) {
                }
            });
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("exerciseBean", childrenList.get(current_question));//子题
            bundle1.putString("paperId", bundle.getString("paperId"));
            bundle1.putBoolean("examHasDoned", examHasDone);
            bundle1.putBoolean("inner", true);
            innerFragment.setArguments(bundle1);
            getChildFragmentManager().beginTransaction().replace(R.id.id_utility_contentLayout, innerFragment).commitAllowingStateLoss();
            setButtons();
        }
    }

    /**
     * Labels switch between moves inside the stem ("问") and moves to another question ("题");
     * the very first question of the paper greys out the way back.
     */
    private void setButtons() {
        boolean first = current_question == 0;
        boolean last = current_question >= childrenList.size() - 1;
        pre.setText(first ? "上一题" : "上一问");
        next.setText(last ? "下一题" : "下一问");
        if (first && (!loadPreExamItem || (small == 0 && !hasPreBigQuestion))) {
            pre.setBackgroundColor(Color.parseColor("#898989"));
        } else {
            pre.setBackgroundColor(Color.parseColor("#6CC9B7"));
        }
    }

    private void showTime() {
        if (examHasDone || mTime <= 0) {
            tvTime.setVisibility(View.GONE);
            return;
        }
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(String.format("剩余 %02d:%02d", mTime / 60, mTime % 60));
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_CHANGE:
                    if (mTime > 0) {
                        mTime--;
                        showTime();
                        listener.timeChange(mTime);
                        if (mTime > 0) {
                            handler.sendEmptyMessageDelayed(TIME_CHANGE, 1000);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (!examHasDone && mTime > 0) {
            handler.removeMessages(TIME_CHANGE);
            handler.sendEmptyMessageDelayed(TIME_CHANGE, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(TIME_CHANGE);
    }
}
