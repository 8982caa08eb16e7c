package com.selrilia.angelschool.angel.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.SimpleAdapterForExercise;
import com.selrilia.angelschool.angel.app.CommonProperty;
import com.selrilia.angelschool.angel.bean.ExerciseAnswer;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.bean.ExerciseContent;
import com.selrilia.angelschool.angel.bean.ExerciseOptions;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One single choice (type "1") or multiple choice (type "2") exercise, used by unit practice and
 * by the daily practice round. A single choice is judged on the first tap; a multiple choice is
 * judged by the middle button. The judged answer is saved to the server and kept on the exercise
 * bean (setMyAn), so returning to the question shows it judged again instead of counting it twice.
 * In FightActivity the next question follows one second after judging.
 */
@SuppressLint("HandlerLeak")
public class ChoiceFragment extends Fragment {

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
    private View view;
    private WebView testContent;
    private ListView chooseListView;
    private TextView tip_title, tip_content, tvAnswer;
    private TextView current, all;
    private TextView pre, cal, next;
    private SimpleAdapterForExercise listAdapter;
    private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();

    private ExerciseBean exerciseBean;
    private ExerciseContent exerciseContent;
    private int index, number;
    private String fromWhichActivity;//判读来自哪个页面
    private boolean isCheckBox;// 是否是多选题
    private boolean judged;// 是否已经判过对错
    private List<String> userAnswers = new ArrayList<String>();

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
                String[] arr = exerciseBean.getMyAn().split("@#&");
                for (int m = 0; m < arr.length; m++) {
                    userAnswers.add(arr[m]);
                }
                judged = true;
            }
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
        if (exerciseBean == null) return;

        current.setText("" + (index + 1));
        all.setText("/" + number);
        String label = isCheckBox ? "多选题" : "单选题";
        String title = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">"
                + label + "</span>)</span>" + (exerciseContent.getTitleText() == null ? "" : exerciseContent.getTitleText());
        testContent.getSettings().setDefaultTextEncodingName("UTF-8");
        testContent.loadDataWithBaseURL(null, title, "text/html", "UTF-8", null);

        setResource();
        listAdapter = new SimpleAdapterForExercise(getActivity(), resource, R.layout.choose_item,
                new String[]{"number", "content"}, new int[]{R.id.texta, R.id.id_start_test_a_content});
        chooseListView.setAdapter(listAdapter);
        if (judged) {
            showResult();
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
                    TextView texta = (TextView) view.findViewById(R.id.texta);
                    TextView content = (TextView) view.findViewById(R.id.id_start_test_a_content);
                    if (userAnswers.contains(optionId)) {
                        userAnswers.remove(optionId);
                        texta.setTextColor(normal_color);
                        content.setTextColor(normal_color);
                    } else {
                        userAnswers.add(optionId);
                        texta.setTextColor(right_color);
                        content.setTextColor(right_color);
                    }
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
                    showResult();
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
        showResult();
        if ("FightActivity".equals(fromWhichActivity)) {
            handler.sendEmptyMessageDelayed(NEXT, 1000);
        }
        if (right) {
            inter.success1();
        } else {
            inter.failed1();
        }
    }

    /**
     * True when the chosen ids are exactly the answer ids.
     */
    private boolean isRight() {
        List<ExerciseAnswer> answers = exerciseContent.getAnswer();
        if (answers == null || answers.size() != userAnswers.size()) return false;
        for (ExerciseAnswer answer : answers) {
            if (!userAnswers.contains(answer.getAnswerText())) return false;
        }
        return true;
    }

    /**
     * Colours the options by the judgement, shows the right answer and the explanation.
     */
    private void showResult() {
        setResource();
        listAdapter.notifyDataSetChanged();
        String letters = "";
        for (int i = 0; i < exerciseContent.getOptions().size(); i++) {
            if (isAnswer(exerciseContent.getOptions().get(i).getId())) {
                letters = letters + numToLetter(String.valueOf(i + 1));
            }
        }
        tvAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText("正确答案：" + letters);
        tip_title.setVisibility(View.VISIBLE);
        tip_content.setVisibility(View.VISIBLE);
        // The tip can arrive as the literal text "null"; that is shown as empty.
        String tip = exerciseBean.getTip();
        if (tip == null || "null".equals(tip)) {
            tip_content.setText("");
        } else {
            tip_content.setText(Html.fromHtml(tip));
        }
    }

    private boolean isAnswer(String optionId) {
        if (exerciseContent.getAnswer() == null) return false;
        for (ExerciseAnswer answer : exerciseContent.getAnswer()) {
            if (optionId != null && optionId.equals(answer.getAnswerText())) return true;
        }
        return false;
    }

    // Keys "number" and "content" must match the from-array passed to the adapter. Once judged,
    // "changeColor" is "true" for a chosen correct option and "wrong" for a chosen wrong one, and
    // "false" (multi) or "singlefalse" (single) for a correct option not chosen.
    private void setResource() {
        resource.clear();
        int i = 1;
        for (ExerciseOptions bean : exerciseContent.getOptions()) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Options are numbered from 1, so the first becomes "(A)".
            map.put("number", "(" + numToLetter(String.valueOf(i)) + ")");
            map.put("content", Html.fromHtml(bean.getOptionText() == null ? "" : bean.getOptionText()));
            if (judged) {
                if (userAnswers.contains(bean.getId())) {
                    map.put("changeColor", isAnswer(bean.getId()) ? "true" : "wrong");
                } else if (isAnswer(bean.getId())) {
                    map.put("changeColor", isCheckBox ? "false" : "singlefalse");
                }
            }
            resource.add(map);
            i++;
        }
    }

    //拼接用户答案
    private String joinToString(List<String> list) {
        String sb = "";
        for (int i = 0; i < list.size(); i++) {
            sb = sb + list.get(i) + "@#&";
        }
        if (!"".equals(sb)) {
            sb = sb.substring(0, sb.length() - 3);
        }
        return sb;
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
