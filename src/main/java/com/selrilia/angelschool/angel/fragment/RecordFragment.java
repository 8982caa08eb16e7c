package com.selrilia.angelschool.angel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.MySimpleAdapterForWrong;
import com.selrilia.angelschool.angel.bean.ExerciseAnswer;
import com.selrilia.angelschool.angel.bean.ExerciseContent;
import com.selrilia.angelschool.angel.bean.ExerciseOptions;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One wrongly answered choice question, shown with the answer given last time. It can be answered
 * again: a single choice is judged on the tap, a multiple choice by the middle button, which
 * without a choice just reveals the right answer. A right answer moves on (success1). Nothing is
 * sent to the server.
 */
public class RecordFragment extends Fragment {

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
    private View view;
    private WebView testContent;
    private ListView chooseListView;
    private TextView tip_title, tip_content, tvAnswer;
    private TextView current, all, pre, cal, next;
    private MySimpleAdapterForWrong listAdapter;
    private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();

    private WrongRecordShowBean bean;
    private ExerciseContent exerciseContent;
    private int index, number;
    private boolean hasPre, hasNext;
    private boolean isCheckBox;
    private boolean judged;
    private List<String> userAnswers = new ArrayList<String>();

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
        testContent = (WebView) view.findViewById(R.id.id_start_testContent);
        chooseListView = (ListView) view.findViewById(R.id.choose_listview);
        tip_title = (TextView) view.findViewById(R.id.id_start_test_tip_title);
        tip_content = (TextView) view.findViewById(R.id.id_start_test_tip_content);
        tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        current = (TextView) view.findViewById(R.id.id_start_currentTest);
        all = (TextView) view.findViewById(R.id.id_start_allTest);
        pre = (TextView) view.findViewById(R.id.id_start_pre);
        cal = (TextView) view.findViewById(R.id.id_start_cal);
        next = (TextView) view.findViewById(R.id.id_start_next);
        if (bean == null) return;

        current.setText("" + (index + 1));
        all.setText("/" + number);
        String label = isCheckBox ? "多选题" : "单选题";
        String title = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">"
                + label + "</span>)</span>" + (exerciseContent.getTitleText() == null ? "" : exerciseContent.getTitleText());
        testContent.getSettings().setDefaultTextEncodingName("UTF-8");
        testContent.loadDataWithBaseURL(null, title, "text/html", "UTF-8", null);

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
                    TextView texta = (TextView) view.findViewById(R.id.exam_texta);
                    TextView content = (TextView) view.findViewById(R.id.id_exam_test_a_content);
                    if (userAnswers.contains(optionId)) {
                        userAnswers.remove(optionId);
                        texta.setTextColor(normal_color);
                        content.setTextColor(normal_color);
                    } else {
                        userAnswers.add(optionId);
                        texta.setTextColor(checked_color);
                        content.setTextColor(checked_color);
                    }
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
                    showResult();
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
        showResult();
        if (isRight()) {
            inter.success1();
        } else {
            inter.failed1();
        }
    }

    private boolean isRight() {
        List<ExerciseAnswer> answers = exerciseContent.getAnswer();
        if (answers == null || answers.size() != userAnswers.size()) return false;
        for (ExerciseAnswer answer : answers) {
            if (!userAnswers.contains(answer.getAnswerText())) return false;
        }
        return true;
    }

    private boolean isAnswer(String optionId) {
        if (exerciseContent.getAnswer() == null) return false;
        for (ExerciseAnswer answer : exerciseContent.getAnswer()) {
            if (optionId != null && optionId.equals(answer.getAnswerText())) return true;
        }
        return false;
    }

    private void showResult() {
        setResource();
        listAdapter.notifyDataSetChanged();
        List<String> rightIds = new ArrayList<>();
        for (ExerciseOptions option : exerciseContent.getOptions()) {
            if (isAnswer(option.getId())) rightIds.add(option.getId());
        }
        tvAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText("正确答案：" + toLetters(rightIds));
        tip_title.setVisibility(View.VISIBLE);
        tip_content.setVisibility(View.VISIBLE);
        String tip = bean.getTip();
        if (tip == null || "null".equals(tip)) {
            tip_content.setText("");
        } else {
            tip_content.setText(Html.fromHtml(tip));
        }
    }

    // Before judging nothing is marked. Once judged: "true" chosen and right, "wrong" chosen and
    // wrong, "false" (multi) or "singlefalse" (single) right but not chosen.
    private void setResource() {
        resource.clear();
        int i = 1;
        for (ExerciseOptions option : exerciseContent.getOptions()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("number", "(" + numToLetter(String.valueOf(i)) + ")");
            map.put("content", Html.fromHtml(option.getOptionText() == null ? "" : option.getOptionText()));
            if (judged) {
                if (userAnswers.contains(option.getId())) {
                    map.put("changeColor", isAnswer(option.getId()) ? "true" : "wrong");
                } else if (isAnswer(option.getId())) {
                    map.put("changeColor", isCheckBox ? "false" : "singlefalse");
                }
            }
            resource.add(map);
            i++;
        }
    }

    /**
     * Answer ids joined by "@#&"; null, "" and "null" give none.
     */
    private List<String> split(String answer) {
        List<String> list = new ArrayList<>();
        if (answer != null && !"".equals(answer) && !"null".equals(answer)) {
            String[] arr = answer.split("@#&");
            for (int m = 0; m < arr.length; m++) {
                list.add(arr[m]);
            }
        }
        return list;
    }

    /**
     * Letters of the given option ids in option order, e.g. "AC".
     */
    private String toLetters(List<String> ids) {
        String letters = "";
        for (int i = 0; i < exerciseContent.getOptions().size(); i++) {
            if (ids.contains(exerciseContent.getOptions().get(i).getId())) {
                letters = letters + numToLetter(String.valueOf(i + 1));
            }
        }
        return letters;
    }

    /*
     * 数字转字母: "1" gives "A", single digits only
     */
    public String numToLetter(String num) {
        char letter = 0;
        for (byte b : num.getBytes())
            letter = (char) (b + 48);
        return String.valueOf(letter).toUpperCase();
    }
}
