package com.selrilia.angelschool.angel.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.SimpleAdapterForExercise;
import com.selrilia.angelschool.angel.app.CommonProperty;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;

/**
 * One single choice (type "1") or multiple choice (type "2") exercise, used by unit practice and
 * by the daily practice round. A single choice is judged on the first tap; a multiple choice is
 * judged by the middle button. The judged answer is saved to the server and kept on the exercise
 * bean (setMyAn), so returning to the question shows it judged again instead of counting it twice.
 * In FightActivity the next question follows one second after judging.
 */
@SuppressLint("HandlerLeak")
public class ChoiceFragment extends QuestionFragment {

    public interface start1Fragmentinter {
        void timeChange1();

        void success1();

        void failed1();

        /**
         * -1 previous question, 1 next question, 0 redraw the current one
         */
        void testChange(int i);
    }

    private static int right_color = CommonProperty.COMMON_ITEM_COLOR;
    private static int normal_color = Color.parseColor("#000000");

    private final int PRE_TEST = -1;// 上一题
    private final int NEXT_TEST = 1;// 下一题
    private final int NEXT = 2;// 对战中答完自动跳下一题

    private start1Fragmentinter inter;
    private TextView pre, cal, next;

    private ExerciseBean exerciseBean;
    private int index, number;
    private String fromWhichActivity;//判读来自哪个页面

    public void setInter(start1Fragmentinter inter) {
        this.inter = inter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choice, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            exerciseBean = (ExerciseBean) bundle.getSerializable("exerciseBean");
            exerciseContent = exerciseBean.getJson_content();
            index = bundle.getInt("index");
            number = bundle.getInt("number");
            fromWhichActivity = bundle.getString("fromWhere");
            isCheckBox = "2".equals(exerciseBean.getType());
            // An answer judged before (the user came back to this question) is shown again.
            if (!TextUtils.isEmpty(exerciseBean.getMyAn())) {
                userAnswers.addAll(split(exerciseBean.getMyAn()));
                judged = true;
            }
        }
        findView();
        return view;
    }

    private void findView() {
        findQuestionViews();
        pre = (TextView) view.findViewById(R.id.id_start_pre);
        cal = (TextView) view.findViewById(R.id.id_start_cal);
        next = (TextView) view.findViewById(R.id.id_start_next);
        if (exerciseBean == null) return;

        current.setText("" + (index + 1));
        all.setText("/" + number);
        showTitle();

        setResource();
        listAdapter = new SimpleAdapterForExercise(getActivity(), resource, R.layout.choose_item,
                new String[]{"number", "content"}, new int[]{R.id.texta, R.id.id_start_test_a_content});
        chooseListView.setAdapter(listAdapter);
        if (judged) {
            showResult(exerciseBean.getTip());
        }

        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (judged) return;
                String optionId = exerciseContent.getOptions().get(position).getId();
                if (!isCheckBox) {
                    //单选题: 选中即判
                    userAnswers.clear();
                    userAnswers.add(optionId);
                    judge();
                } else {
                    //多选题: 选中/取消, 由中间按钮提交
                    toggle(view, optionId, R.id.texta, R.id.id_start_test_a_content, right_color, normal_color);
                }
            }
        });

        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.testChange(PRE_TEST);
            }
        });
        cal.setText(isCheckBox ? "提交答案" : "查看答案");
        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judged) return;
                if (userAnswers.size() > 0) {
                    judge();
                } else if ("FightActivity".equals(fromWhichActivity)) {
                    // In the round the answer cannot be looked up before answering.
                    Toast.makeText(getActivity(), "请先作答", Toast.LENGTH_SHORT).show();
                } else {
                    // Practice may look up the answer without answering; nothing is saved and the
                    // question can no longer be answered.
                    judged = true;
                    showResult(exerciseBean.getTip());
                }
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
     * Marks the answer, saves it and reports it. Multiple answers are joined with "@#&".
     */
    private void judge() {
        judged = true;
        final String anwserStr = joinToString(userAnswers);
        exerciseBean.setMyAn(anwserStr);
        boolean right = isRight();
        if (right) {
            exerciseBean.setFlag("true");
        }
        // The result of the save is not shown; the judgement is local.
        CourseTask.savePractice(exerciseBean.getExercise_id(), anwserStr, new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object o) {

            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
        });
        showResult(exerciseBean.getTip());
        if ("FightActivity".equals(fromWhichActivity)) {
            handler.sendEmptyMessageDelayed(NEXT, 1000);
        }
        if (right) {
            inter.success1();
        } else {
            inter.failed1();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEXT:
                    inter.testChange(NEXT_TEST);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // A pending move must not reach the host after this question is gone.
        handler.removeMessages(NEXT);
        super.onDestroy();
    }
}
