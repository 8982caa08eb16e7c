package com.selrilia.angelschool.angel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.MySimpleAdapterForWrongInner;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;

/**
 * One child question of a wrongly answered shared-stem question, inside
 * WrongRecordsUtilityFragment, which owns the buttons. It shows the answer given last time and
 * can be answered again: a single choice is judged on the tap (a right answer moves to the next
 * child), a multiple choice when the host calls showRightAnwsers, which also reveals the answer
 * when nothing was chosen. Nothing is sent to the server.
 */
public class WrongUtilityQuestionsInnerFragment extends QuestionFragment {

    public interface WrongUtilityQuestionsInnerFragmenter {
        void innersuccess1();

        void innerfailed1();

        void innertimeChange1();

        void innertestChange(int test);

        /**
         * Tells the host whether the answer is now shown.
         */
        void innerChangeSelected(boolean isClick);
    }

    private static int checked_color = Color.parseColor("#89D6C7");
    private static int normal_color = Color.parseColor("#000000");

    private WrongUtilityQuestionsInnerFragmenter inter;

    private WrongRecordShowBean bean;
    private int index, number;

    public void setInter(WrongUtilityQuestionsInnerFragmenter inter) {
        this.inter = inter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_utilityquestionsinner, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (WrongRecordShowBean) bundle.getSerializable("exerciseBean");
            exerciseContent = bean.getJson_content();
            index = bundle.getInt("index");
            number = bundle.getInt("number");
            // Child questions: "-1" single choice, anything else multiple choice.
            isCheckBox = !"-1".equals(bean.getType());
        }
        findView();
        return view;
    }

    private void findView() {
        findQuestionViews();
        if (bean == null) return;

        current.setText("" + (index + 1));
        all.setText("/" + number);
        showTitle();

        setResource();
        listAdapter = new MySimpleAdapterForWrongInner(getActivity(), resource, R.layout.choose_item,
                new String[]{"number", "content"}, new int[]{R.id.texta, R.id.id_start_test_a_content});
        chooseListView.setAdapter(listAdapter);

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
                    reveal();
                    if (isRight()) {
                        // The host moves on to the next child.
                        inter.innersuccess1();
                    } else {
                        inter.innerChangeSelected(true);
                        inter.innerfailed1();
                    }
                } else {
                    toggle(view, optionId, R.id.texta, R.id.id_start_test_a_content, checked_color, normal_color);
                }
            }
        });
    }

    /**
     * Judges the current choice (if any) and shows the right answer and the explanation. The
     * host rebuilds this fragment to hide them again.
     */
    public void showRightAnwsers() {
        reveal();
        inter.innerChangeSelected(true);
    }

    private void reveal() {
        judged = true;
        showResult(bean.getTip());
    }
}
