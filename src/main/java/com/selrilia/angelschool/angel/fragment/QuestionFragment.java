package com.selrilia.angelschool.angel.fragment;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.ExerciseAnswer;
import com.selrilia.angelschool.angel.bean.ExerciseContent;
import com.selrilia.angelschool.angel.bean.ExerciseOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the choice question fragments share (ChoiceFragment, RecordFragment,
 * WrongUtilityQuestionsInnerFragment, ExamFragment): the stem, the option rows, judging the
 * chosen option ids against the answer ids, the right answer and the explanation. Answer ids are
 * joined with "@#&".
 */
public abstract class QuestionFragment extends Fragment {

    protected View view;
    protected WebView testContent;
    protected ListView chooseListView;
    protected TextView tip_title, tip_content, tvAnswer;
    protected TextView current, all;
    protected SimpleAdapter listAdapter;
    protected List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();

    protected ExerciseContent exerciseContent;
    protected boolean isCheckBox;// 是否是多选题
    protected boolean judged;// 是否已经判过对错
    protected List<String> userAnswers = new ArrayList<String>();

    /**
     * The views of the practice layouts (fragment_choice, fragment_utilityquestionsinner).
     */
    protected void findQuestionViews() {
        testContent = (WebView) view.findViewById(R.id.id_start_testContent);
        chooseListView = (ListView) view.findViewById(R.id.choose_listview);
        tip_title = (TextView) view.findViewById(R.id.id_start_test_tip_title);
        tip_content = (TextView) view.findViewById(R.id.id_start_test_tip_content);
        tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
        current = (TextView) view.findViewById(R.id.id_start_currentTest);
        all = (TextView) view.findViewById(R.id.id_start_allTest);
    }

    /**
     * The stem with its type label, e.g. "(单选题)" before the title text.
     */
    protected void showTitle() {
        String label = isCheckBox ? "多选题" : "单选题";
        String title = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">"
                + label + "</span>)</span>" + (exerciseContent.getTitleText() == null ? "" : exerciseContent.getTitleText());
        testContent.getSettings().setDefaultTextEncodingName("UTF-8");
        testContent.loadDataWithBaseURL(null, title, "text/html", "UTF-8", null);
    }

    /**
     * True when the chosen ids are exactly the answer ids.
     */
    protected boolean isRight() {
        List<ExerciseAnswer> answers = exerciseContent.getAnswer();
        if (answers == null || answers.size() != userAnswers.size()) return false;
        for (ExerciseAnswer answer : answers) {
            if (!userAnswers.contains(answer.getAnswerText())) return false;
        }
        return true;
    }

    protected boolean isAnswer(String optionId) {
        if (exerciseContent.getAnswer() == null) return false;
        for (ExerciseAnswer answer : exerciseContent.getAnswer()) {
            if (optionId != null && optionId.equals(answer.getAnswerText())) return true;
        }
        return false;
    }

    /**
     * Whether a chosen option is marked ("true") before judging; the exam marks it, practice does not.
     */
    protected boolean marksChoice() {
        return false;
    }

    // Keys "number" and "content" must match the from-array passed to the adapter. Once judged,
    // "changeColor" is "true" for a chosen correct option and "wrong" for a chosen wrong one, and
    // "false" (multi) or "singlefalse" (single) for a correct option not chosen.
    protected void setResource() {
        resource.clear();
        int i = 1;
        for (ExerciseOptions option : exerciseContent.getOptions()) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Options are numbered from 1, so the first becomes "(A)".
            map.put("number", "(" + numToLetter(String.valueOf(i)) + ")");
            map.put("content", Html.fromHtml(option.getOptionText() == null ? "" : option.getOptionText()));
            boolean chosen = userAnswers.contains(option.getId());
            if (judged) {
                if (chosen) {
                    map.put("changeColor", isAnswer(option.getId()) ? "true" : "wrong");
                } else if (isAnswer(option.getId())) {
                    map.put("changeColor", isCheckBox ? "false" : "singlefalse");
                }
            } else if (chosen && marksChoice()) {
                map.put("changeColor", "true");
            }
            resource.add(map);
            i++;
        }
    }

    /**
     * Colours the options by the judgement and shows the right answer and the explanation. The
     * tip can arrive as the literal text "null"; that is shown as empty.
     */
    protected void showResult(String tip) {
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
        if (tip == null || "null".equals(tip)) {
            tip_content.setText("");
        } else {
            tip_content.setText(Html.fromHtml(tip));
        }
    }

    /**
     * A multiple choice row tapped before judging: the option is chosen or let go, and its row coloured.
     */
    protected void toggle(View row, String optionId, int letterId, int contentId, int checkedColor, int normalColor) {
        TextView texta = (TextView) row.findViewById(letterId);
        TextView content = (TextView) row.findViewById(contentId);
        if (userAnswers.contains(optionId)) {
            userAnswers.remove(optionId);
            texta.setTextColor(normalColor);
            content.setTextColor(normalColor);
        } else {
            userAnswers.add(optionId);
            texta.setTextColor(checkedColor);
            content.setTextColor(checkedColor);
        }
    }

    /**
     * Answer ids joined by "@#&"; null, "" and "null" give none.
     */
    protected static List<String> split(String answer) {
        List<String> list = new ArrayList<>();
        if (answer != null && !"".equals(answer) && !"null".equals(answer)) {
            String[] arr = answer.split("@#&");
            for (int m = 0; m < arr.length; m++) {
                list.add(arr[m]);
            }
        }
        return list;
    }

    //拼接用户答案
    protected static String joinToString(List<String> list) {
        String sb = "";
        for (int i = 0; i < list.size(); i++) {
            sb = sb + list.get(i) + "@#&";
        }
        if (!"".equals(sb)) {
            sb = sb.substring(0, sb.length() - 3);
        }
        return sb;
    }

    /**
     * Letters of the given option ids in option order, e.g. "AC".
     */
    protected String toLetters(List<String> ids) {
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
