package com.selrilia.angelschool.angel.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.adapter.MySimpleAdapter;
import com.selrilia.angelschool.angel.bean.ExamQuestions;
import com.selrilia.angelschool.angel.db.DBHelper;

/**
 * One choice question of a paper (single, multiple or true/false). During the exam every tap
 * stores the answer and whether it is right in the ANGLESCHOOL row of this question (paper_id,
 * practice_id), which UnitDetailActivity reads to submit and score; the remaining time counts
 * down here and is reported each second. After submission (examHasDoned) the stored answer is
 * shown judged, with the right answer and the explanation.
 * With the "inner" argument it shows only the question and its options, for a child question
 * inside ExamUtilityQuestionsFragment, which owns the timer and the buttons.
 */
@SuppressLint("HandlerLeak")
public class ExamFragment extends QuestionFragment {

    public interface examFragmentinter {
        /**
         * @param i seconds left
         */
        void timeChange1(int i);

        void success1();

        void failed1();

        /**
         * -1 previous question, 1 next question
         */
        void testChange(int i);
    }

    private static int checked_color = Color.parseColor("#84D4C4");
    private static int normal_color = Color.parseColor("#000000");

    private final int TIME_CHANGE = 1;// 计时
    private final int PRE_TEST = -1;// 上一题
    private final int NEXT_TEST = 1;// 下一题

    private examFragmentinter inter;
    private TextView tvType, tvTime;
    private TextView pre, next;

    private ExamQuestions examQuestions;
    private int number;
    private int smallQuestionsIndex;
    private boolean hasPreBigQuestion;
    private boolean loadPreExamItem;
    private boolean inner;
    private String paperId;
    private String paperType;
    private int mTime;// 剩余秒数

    public void setInter(examFragmentinter inter) {
        this.inter = inter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_angel_exam, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            examQuestions = (ExamQuestions) bundle.getSerializable("exerciseBean");
            exerciseContent = examQuestions.getJson_content();
            number = bundle.getInt("number");
            smallQuestionsIndex = bundle.getInt("smallQuestionsIndex");
            hasPreBigQuestion = bundle.getBoolean("hasPreBigQuestion");
            judged = bundle.getBoolean("examHasDoned");// 已交卷
            loadPreExamItem = bundle.getBoolean("loadPreExamItem", true);
            inner = bundle.getBoolean("inner");
            paperId = bundle.getString("paperId");
            paperType = bundle.getString("paper_type");
            isCheckBox = "2".equals(examQuestions.getQuestion_type());
            // The remaining time in seconds; empty, "null" or non-numeric means no timer.
            try {
                mTime = Integer.parseInt(bundle.getString("examLongTime"));
            } catch (Exception e) {
                mTime = 0;
            }
        }
        findView();
        return view;
    }

    private void findView() {
        tvType = (TextView) view.findViewById(R.id.id_exam_type);
        tvTime = (TextView) view.findViewById(R.id.id_exam_time);
        current = (TextView) view.findViewById(R.id.id_exam_currentTest);
        all = (TextView) view.findViewById(R.id.id_exam_allTest);
        testContent = (WebView) view.findViewById(R.id.id_exam_testContent);
        chooseListView = (ListView) view.findViewById(R.id.choose_listview_exam);
        tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        tip_title = (TextView) view.findViewById(R.id.id_exam_test_tip_title);
        tip_content = (TextView) view.findViewById(R.id.id_exam_test_tip_content);
        pre = (TextView) view.findViewById(R.id.id_exam_pre);
        next = (TextView) view.findViewById(R.id.id_exam_next);
        if (examQuestions == null) return;

        if (inner) {
            view.findViewById(R.id.id_exam_head).setVisibility(View.GONE);
            view.findViewById(R.id.id_exam_bottom).setVisibility(View.GONE);
        } else {
            tvType.setText(paperType == null || "null".equals(paperType) ? "" : paperType);
            current.setText("" + (smallQuestionsIndex + 1));
            all.setText("/" + number);
            showTime();
        }

        showTitle();

        readAnswer();
        setResource();
        listAdapter = new MySimpleAdapter(getActivity(), resource, R.layout.exam_choose_item,
                new String[]{"number", "content"}, new int[]{R.id.exam_texta, R.id.id_exam_test_a_content});
        chooseListView.setAdapter(listAdapter);
        if (judged) {
            showResult();
        }

        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (judged) return;// 已交卷
                String optionId = exerciseContent.getOptions().get(position).getId();
                if (isCheckBox) {
                    if (userAnswers.contains(optionId)) {
                        userAnswers.remove(optionId);
                    } else {
                        userAnswers.add(optionId);
                    }
                } else {
                    // In single choice the list always holds just the last tapped option.
                    userAnswers.clear();
                    userAnswers.add(optionId);
                }
                saveAnswer();
                setResource();
                listAdapter.notifyDataSetChanged();
            }
        });

        // A big question that may not be revisited (is_back "0") hides the way back.
        if (!loadPreExamItem) {
            pre.setVisibility(View.GONE);
        } else if (smallQuestionsIndex == 0 && !hasPreBigQuestion) {
            pre.setBackgroundColor(Color.parseColor("#898989"));
        }
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.testChange(PRE_TEST);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.testChange(NEXT_TEST);
            }
        });
    }

    /**
     * Reads the answer stored for this question in this paper, if any.
     */
    private void readAnswer() {
        if (UnitDetailActivity.dbHelper == null) {
            UnitDetailActivity.dbHelper = new DBHelper(getActivity().getApplicationContext());
        }
        Cursor cursor = UnitDetailActivity.dbHelper.query("ANGLESCHOOL", "paper_id = ?  and  practice_id = ?",
                new String[]{paperId, examQuestions.getQuestion_id()});
        if (cursor.moveToFirst()) {
            // Column 3 of the row holds the answer ids joined by "@#&".
            userAnswers.addAll(split(cursor.getString(3)));
        }
        cursor.close();
    }

    /**
     * Stores the current choice and whether it is right. No choice left stores null, which
     * UnitDetailActivity treats as unanswered.
     */
    private void saveAnswer() {
        ContentValues values = new ContentValues();
        if (userAnswers.size() > 0) {
            values.put("userAnswer", joinToString(userAnswers));
        } else {
            values.putNull("userAnswer");
        }
        // A question without answer ids is never right, even with nothing chosen.
        values.put("isTrue", isRight() && !exerciseContent.getAnswer().isEmpty() ? "1" : "0");
        UnitDetailActivity.dbHelper.update("ANGLESCHOOL", values, paperId, examQuestions.getQuestion_id());
    }

    /**
     * Shows the right answer, the user's answer and the explanation.
     */
    private void showResult() {
        showResult(examQuestions.getQuestion_tip());
        String userLetters = toLetters(userAnswers);
        tvAnswer.append("    您的答案：" + (TextUtils.isEmpty(userLetters) ? "未作答" : userLetters));
    }

    // During the exam a chosen option is only marked ("true"); after submission the options are judged.
    @Override
    protected boolean marksChoice() {
        return true;
    }

    private void showTime() {
        if (judged || mTime <= 0) {
            tvTime.setVisibility(View.GONE);
            return;
        }
        tvTime.setVisibility(View.VISIBLE);
        // e.g. 125 seconds shows as "剩余 02:05"
        tvTime.setText(String.format("剩余 %02d:%02d", mTime / 60, mTime % 60));
    }

    // Ticks once per second while the fragment is in front. The host keeps the remaining time and
    // hands it to the next question's fragment.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_CHANGE:
                    if (mTime > 0) {
                        mTime--;
                        showTime();
                        inter.timeChange1(mTime);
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
        if (!inner && !judged && mTime > 0) {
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
