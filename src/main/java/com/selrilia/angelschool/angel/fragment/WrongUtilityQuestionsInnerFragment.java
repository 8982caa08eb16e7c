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

import com.selrilia.angelschool.angel.adapter.MySimpleAdapterForWrongInner;
import com.selrilia.angelschool.angel.bean.ExerciseAnswer;
import com.selrilia.angelschool.angel.bean.ExerciseContent;
import com.selrilia.angelschool.angel.bean.ExerciseOptions;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One child question of a wrongly answered shared-stem question, inside
 * WrongRecordsUtilityFragment, which owns the buttons. It shows the answer given last time and
 * can be answered again: a single choice is judged on the tap (a right answer moves to the next
 * child), a multiple choice when the host calls showRightAnwsers, which also reveals the answer
 * when nothing was chosen. Nothing is sent to the server.
 */
public class WrongUtilityQuestionsInnerFragment extends Fragment {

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
    private View view;
    private WebView testContent;
    private ListView chooseListView;
    private TextView tip_title, tip_content, tvAnswer, current, all;
    private MySimpleAdapterForWrongInner listAdapter;
    private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();

    private WrongRecordShowBean bean;
    private ExerciseContent exerciseContent;
    private int index, number;
    private boolean isCheckBox;
    private boolean judged;
    private List<String> userAnswers = new ArrayList<String>();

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
        testContent = (WebView) view.findViewById(R.id.id_start_testContent);
        chooseListView = (ListView) view.findViewById(R.id.choose_listview);
        tip_title = (TextView) view.findViewById(R.id.id_start_test_tip_title);
        tip_content = (TextView) view.findViewById(R.id.id_start_test_tip_content);
        tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        current = (TextView) view.findViewById(R.id.id_start_currentTest);
        all = (TextView) view.findViewById(R.id.id_start_allTest);
        if (bean == null) return;

        current.setText("" + (index + 1));
        all.setText("/" + number);
        String label = isCheckBox ? "多选题" : "单选题";
        String title = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">"
                + label + "</span>)</span>" + (exerciseContent.getTitleText() == null ? "" : exerciseContent.getTitleText());
        testContent.getSettings().setDefaultTextEncodingName("UTF-8");
        testContent.loadDataWithBaseURL(null, title, "text/html", "UTF-8", null);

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
                    TextView texta = (TextView) view.findViewById(R.id.texta);
                    TextView content = (TextView) view.findViewById(R.id.id_start_test_a_content);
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
