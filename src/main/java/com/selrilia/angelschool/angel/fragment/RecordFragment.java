package com.selrilia.angelschool.angel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.MySimpleAdapterForWrong;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;

/**
 * One wrongly answered choice question, shown with the answer given last time. It can be answered
 * again: a single choice is judged on the tap, a multiple choice by the middle button, which
 * without a choice just reveals the right answer. A right answer moves on (success1). Nothing is
 * sent to the server.
 */
public class RecordFragment extends QuestionFragment {

    public interface recordFragmentinter {
        void timeChange1(int miao);

        /**
         * -1 previous record, 1 next record, 0 redraw the current one
         */
        void testChange(int move);

        void success1();

        void failed1();
    }

    private static int checked_color = Color.parseColor("#89D6C7");
    private static int normal_color = Color.parseColor("#000000");

    private recordFragmentinter inter;
    private TextView pre, cal, next;

    private WrongRecordShowBean bean;
    private int index, number;
    private boolean hasPre, hasNext;

    public void setRecordFragmentinter(recordFragmentinter inter) {
        this.inter = inter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choice, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (WrongRecordShowBean) bundle.getSerializable("WrongRecordShowBean");
            exerciseContent = bean.getJson_content();
            index = bundle.getInt("index");
            number = bundle.getInt("number");
            hasPre = bundle.getBoolean("hasPre");
            hasNext = bundle.getBoolean("hasNext");
            isCheckBox = "2".equals(bean.getType()) || "-2".equals(bean.getType());
        }
        findView();
        return view;
    }

    private void findView() {
        findQuestionViews();
        pre = (TextView) view.findViewById(R.id.id_start_pre);
        cal = (TextView) view.findViewById(R.id.id_start_cal);
        next = (TextView) view.findViewById(R.id.id_start_next);
        if (bean == null) return;

        current.setText("" + (index + 1));
        all.setText("/" + number);
        showTitle();

        setResource();
        listAdapter = new MySimpleAdapterForWrong(getActivity(), resource, R.layout.exam_choose_item,
                new String[]{"number", "content"}, new int[]{R.id.exam_texta, R.id.id_exam_test_a_content});
        chooseListView.setAdapter(listAdapter);

        // The answer given last time, before answering again.
        String lastLetters = toLetters(split(bean.getUser_answer()));
        tvAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText("上次答案：" + (TextUtils.isEmpty(lastLetters) ? "未作答" : lastLetters));

        chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (judged) return;
                String optionId = exerciseContent.getOptions().get(position).getId();
                if (!isCheckBox) {
                    userAnswers.clear();
                    userAnswers.add(optionId);
                    judge();
                } else {
                    toggle(view, optionId, R.id.exam_texta, R.id.id_exam_test_a_content, checked_color, normal_color);
                }
            }
        });

        // #6CC9B7 shows a button as usable and #898989 greys it at either end.
        pre.setBackgroundColor(Color.parseColor(hasPre ? "#6CC9B7" : "#898989"));
        next.setBackgroundColor(Color.parseColor(hasNext ? "#6CC9B7" : "#898989"));
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.testChange(-1);
            }
        });
        cal.setText(isCheckBox ? "提交答案" : "查看答案");
        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judged) return;
                if (userAnswers.size() > 0) {
                    judge();
                } else {
                    judged = true;
                    showResult(bean.getTip());
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inter.testChange(1);
            }
        });
    }

    private void judge() {
        judged = true;
        showResult(bean.getTip());
        if (isRight()) {
            inter.success1();
        } else {
            inter.failed1();
        }
    }
}
