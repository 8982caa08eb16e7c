/*
 * Shows one exam question and checks the user's choice against the stored answer. onCreate reads
 * the Question and its display values from the arguments. onCreateView parses the question's JSON
 * content, fills the option list, shows the correct answer as letters and stores the positions of
 * the correct options in answer_indexs. onItemClick records the picked option ids and whether they
 * are right on the same Question object passed in. showAnswer reveals the analysis panel and marks
 * the correct options, so it needs onCreateView to have run first.
 */
package com.selrilia.angelschool.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.fragment.BaseFragment;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.angel.view.ListViewNoScroll;
import com.selrilia.angelschool.country.adapter.OptionAdapter;
import com.selrilia.angelschool.country.bean.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目： cn.talneren.angelcollege
 * 包名： com.selrilia.angelschool.country.fragment
 * 描述： 在线考试
 */

public class ExamFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private TextView tvTitle, tvType, tvAnswer, tvTip;
    private LinearLayout ll_show_answer;
    private ListViewNoScroll lvOptiion;

    private OptionAdapter adapter;
    private Question question;
    /**
     * Parsed from the question's JSON in onCreateView; onItemClick compares clicks against its
     * answer ids, so clicks depend on that parse having happened.
     */
    private Question.Content content;
    private String paper_type;//试题类型
    private int question_type_score;//每题分数
    private int question_count;//试题数量
    private int question_index;//试题的index位置
    /**
     * When true, onCreateView calls showAnswer right away, so the question opens already answered
     * and locked.
     */
    private boolean isAnswer = false;//是否显示答案

    /**
     * Positions in the option list of the correct options, filled in onCreateView and replayed
     * through adapter.select by showAnswer.
     */
    private List<Integer> answer_indexs = new ArrayList<>();

    /**
     * Packs every value into a Bundle under the keys onCreate reads back, so arguments survive
     * fragment recreation; putSerializable requires Question to be Serializable.
     */
    public static Fragment newInstance(Question question, String paper_type, int question_type_score, int question_count, int question_index, boolean isAnswer) {
        ExamFragment fragment = new ExamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putString("paper_type", paper_type);
        bundle.putInt("question_type_score", question_type_score);
        bundle.putInt("question_count", question_count);
        bundle.putInt("question_index", question_index);
        bundle.putBoolean("isAnswer", isAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so getArguments() returns null
        // here.
        question = (Question) getArguments().getSerializable("question");
        paper_type = getArguments().getString("paper_type");
        question_type_score = getArguments().getInt("question_type_score");
        question_count = getArguments().getInt("question_count");
        question_index = getArguments().getInt("question_index");
        isAnswer = getArguments().getBoolean("isAnswer");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        ll_show_answer = (LinearLayout) view.findViewById(R.id.ll_show_answer);
        lvOptiion = (ListViewNoScroll) view.findViewById(R.id.lv_option);
        lvOptiion.setOnItemClickListener(this);
        adapter = new OptionAdapter(getActivity());
        lvOptiion.setAdapter(adapter);

        // Example: type "单选题", 10 questions, 2 points each gives "单选题(共10题,每题2分)".
        tvType.setText(paper_type + "(共" + question_count + "题,每题" + question_type_score + "分)");
        content = GsonUtils.fromJson(question.getJson_content(), Question.Content.class);
        tvTitle.setText(question_index + "." + content.getTitleText());
        adapter.addAll(content.getOptions());
        // Only these two exact type strings produce an answer line; any other type leaves tvAnswer
        // unset and answer_indexs empty, so showAnswer marks nothing.
        if ("单选题".equals(paper_type)) {
            /**
             *0,1,2,3对应ABCD哪个选项
             */
            String answer = content.getAnswer()[0];
            // Stays -1 if no option id equals the first answer id; -1 is still stored and
            // getAnswerText turns it into empty text.
            int index = -1;
            for (int i = 0; i < content.getOptions().size(); i++) {
                if (answer.equals(content.getOptions().get(i).getId())) {
                    index = i;
                    break;
                }
            }
            answer_indexs.add(index);
            tvAnswer.setText("答案:" + getAnswerText(index));
        } else if ("多选题".equals(paper_type)) {
            String[] answer = content.getAnswer();
            List<Integer> indexs = new ArrayList<>();
            // Each answer id maps to the first option with the same id, and ids with no match are
            // dropped; example: answers ["c","a"] over options a,b,c give [2,0] and the text "C A
            // ".
            for (int i = 0; i < answer.length; i++) {
                for (int j = 0; j < content.getOptions().size(); j++) {
                    if (answer[i].equals(content.getOptions().get(j).getId())) {
                        indexs.add(j);
                        break;
                    }
                }
            }
            String answerText = "";
            for (int i = 0; i < indexs.size(); i++) {
                answer_indexs.add(indexs.get(i));
                answerText += getAnswerText(indexs.get(i)) + " ";
            }
            tvAnswer.setText("答案:" + answerText);

        }
        tvTip.setText("解析:" + question.getQuestion_tip());
        if (isAnswer) {
            showAnswer();
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Select first so that isCheck below already reflects this click; the adapter gets
        // paper_type to apply single- or multi-choice behaviour.
        adapter.select(position, paper_type);
        if ("单选题".equals(paper_type)) {
            if (adapter.getItem(position).isCheck()) {
                question.setTemp_answer(adapter.getItem(position).getId());
            } else {
                // Unticking the chosen option clears the stored answer, so the comparison below
                // marks it wrong.
                question.setTemp_answer("");
            }
            String answer = question.getTemp_answer();
            if (answer.equals(content.getAnswer()[0])) {
                question.setIs_right(true);
            } else {
                question.setIs_right(false);
            }
        } else if ("多选题".equals(paper_type)) {
            // Collects the id of every ticked option joined by "@#&", e.g. "a@#&c"; the trailing
            // separator is cut just below.
            String temp_answer = "";
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).isCheck()) {
                    temp_answer += adapter.getItem(i).getId() + "@#&";
                }
            }
            // 去掉末尾的分隔符（没有选中任何选项时没有分隔符）
            int end = temp_answer.lastIndexOf("@#&");
            if (end >= 0) {
                temp_answer = temp_answer.substring(0, end);
            }
            question.setTemp_answer(temp_answer);
            /**
             * 至少选中的正确选项个数要和整个正确答案个数一样并且要等于其中的选中选项的个数
             * */
            String[] answer = temp_answer.split("@#&");
            int count = 0;
            for (int i = 0; i < answer.length; i++) {
                for (int j = 0; j < content.getAnswer().length; j++) {
                    if (answer[i].equals(content.getAnswer()[j])) {
                        count++;
                        break;
                    }
                }
            }
            // Right only with every correct id ticked and nothing else: correct a,c with a,c
            // ticked gives 2,2,2; a,b,c ticked gives count 2 but length 3; only a ticked gives
            // count 1.
            if (count == content.getAnswer().length && count == answer.length) {
                question.setIs_right(true);
            } else {
                question.setIs_right(false);
            }
        }
    }

    /**
     * Maps positions 0 to 3 to A to D; -1 or any position from 4 on gives an empty string.
     */
    private String getAnswerText(int index) {
        String answerText = "";
        switch (index) {
            case 0:
                answerText = "A";
                break;
            case 1:
                answerText = "B";
                break;
            case 2:
                answerText = "C";
                break;
            case 3:
                answerText = "D";
                break;
        }
        return answerText;
    }

    /**
     * Locks the list so the marked answer can no longer be changed, then ticks each correct
     * position through the same adapter.select used for clicks.
     */
    public void showAnswer() {
        ll_show_answer.setVisibility(View.VISIBLE);
        lvOptiion.setEnabled(false);
        for (int i = 0; i < answer_indexs.size(); i++) {
            adapter.select(answer_indexs.get(i), paper_type);
        }
    }
}
