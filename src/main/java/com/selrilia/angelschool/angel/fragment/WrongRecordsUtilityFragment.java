/*
 * Shows an exercise with a shared stem and several child questions: the stem at the top and one
 * child at a time in a nested WrongUtilityQuestionsInnerFragment. current_question indexes the
 * children and is moved by the previous and next buttons and by the inner fragment's callbacks.
 * setContent then either builds a fresh inner fragment for that child or, when the index runs past
 * either end, undoes the step and asks the outer listener to move to the neighbouring exercise.
 * exerciseIndex and number hold the outer position and drive the counter and the greying of the
 * next button. tipShowed is shared with the inner fragment so the answer toggle follows the
 * child's own state.
 */
package com.selrilia.angelschool.angel.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;

import java.util.ArrayList;
import java.util.List;

public class WrongRecordsUtilityFragment extends Fragment {
    
    /**
     * Must be set through setInter before the user can move past either end of the group, or
     * before a child reports failure or a time change.
     */
    private WrongRecordsUtilityFragmenttinter listener;
    private WrongRecordShowBean outBean;
    private View view;
    private TextView testContent;
    private LinearLayout contentLayout;//外层布局
    private String commonTitle;//共用的题干题目
    private List<WrongRecordShowBean>childrenList=new ArrayList<>();//子试题引用
    /**
     * current and all show the outer position; pre and next step between children and, past either
     * end, between exercises; cal toggles the answers.
     */
    private TextView current, all ,pre, cal, next;
    private int exerciseIndex;//当前第几道试题
    private int number;
    private Bundle bundle ;
    private int mScreenHeight;
    /**
     * Direction codes compared with the inner fragment's test argument and passed on unchanged
     * through testChange.
     */
    private final int PRE_TEST = -1;
    private final int NEXT_TEST = 1;
    private final int CURRENT_TEST = 0;
    private int current_question = 0;//表明当前在共用题几道题（从0开始）
    private WrongUtilityQuestionsInnerFragment innerFragment;
    /**
     * The framework needs a public no-argument constructor to re-create fragments; all data comes
     * through the arguments bundle.
     */
    public WrongRecordsUtilityFragment() {
        super();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters declared on the layout root are not
        // applied.
        view= inflater.inflate(R.layout.fragment_wrongutilityquestion,null);
        initView();
        return view;
    }
    /*初始化view*/
    private void initView() {
        testContent = (TextView) view.findViewById(R.id.id_utility_testContent);
        contentLayout = (LinearLayout) view.findViewById(R.id.id_utility_contentLayout);
        current = (TextView) view.findViewById(R.id.id_utility_currentTest);
        current.setTextColor(Color.parseColor("#89D6C7"));
        all = (TextView) view.findViewById(R.id.id_utility_allTest);
        pre = (TextView) view.findViewById(R.id.id_start_pre);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // May reach -1; setContent restores it and hands control to the listener.
                current_question--;
                setContent();
            }
        });
        cal = (TextView) view.findViewById(R.id.id_start_cal);
        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: the first tap asks the inner fragment to reveal the right answers; the
                // second rebuilds the same child through setContent, whose fresh fragment shows
                // none.
                if (innerFragment!=null){
                    if (!tipShowed) {
                        innerFragment.showRightAnwsers();
                        tipShowed = true;
                    } else {
                        setContent();
                        tipShowed = false;
                    }
                }
            }
        });
        next = (TextView) view.findViewById(R.id.id_start_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_question++;
                setContent();
            }
        });
        bundle=getArguments();
        if (null != bundle) {
            // The parent exercise carries the HTML stem and the list of child questions.
            outBean = (WrongRecordShowBean) bundle.getSerializable("exerciseBean");
            String preHead="(共用题干题)";
            commonTitle = outBean.getJson_content().getTitleText();

            String s = preHead + Html.fromHtml(commonTitle);
            SpannableStringBuilder spanBuider = new SpannableStringBuilder(s);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#89D6C7"));
            // Only the prefix, characters 0 up to its length, gets the colour; the stem after it
            // keeps the default text colour.
            spanBuider.setSpan(yellowSpan, 0, preHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//改变特定区域的颜色
            testContent.setText(spanBuider);
            childrenList = outBean.getChildren();
            // index and number are read from the arguments bundle; exerciseIndex and
            // number keep the outer exercise's position.
            exerciseIndex=bundle.getInt("index");
            number=bundle.getInt("number");
            current.setText(""+(exerciseIndex+1));
            all.setText("/"+number);
            // Example: number 5 and index 2 show "3" and "/5"; at index 4 the next button is
            // greyed because no later exercise exists.
            if (exerciseIndex < number-1) {
                next.setText("下一问");
            }
            if (exerciseIndex == number-1) {
                next.setBackgroundColor(Color.parseColor("#898989"));
            }
            innerFragment=new WrongUtilityQuestionsInnerFragment();
            // The same callbacks are repeated in setContent, which builds a new inner fragment
            // each time, so a change here must be made there too.
            innerFragment.setInter(new WrongUtilityQuestionsInnerFragment.WrongUtilityQuestionsInnerFragmenter() {
                @Override
                public void innersuccess1() {
                    // A solved child moves straight on to the next child, or past the last one to
                    // the next exercise.
                    current_question++;
                    setContent();
                }

                @Override
                public void innerfailed1() {
                    listener.failed();
                }

                @Override
                public void innertimeChange1() {
                    listener.timeChange();
                }

                @Override
                public void innertestChange(int test) {
                    if (test == PRE_TEST) {
                        current_question--;
                        setContent();
                    }
                    if (test == NEXT_TEST) {
                        current_question++;
                        setContent();
                    }
                }

                @Override
                public void innerChangeSelected(boolean isClick) {
                    tipShowed = isClick;
                }
            });
            // A separate bundle for the first child. This needs at least one child and keeps the
            // outer values in the arguments bundle.
            Bundle childBundle = new Bundle();
            childBundle.putSerializable("exerciseBean", childrenList.get(0));
            childBundle.putInt("index", current_question);
            childBundle.putInt("number", childrenList.size());
            innerFragment.setArguments(childBundle);
            // Added here for the first child; setContent uses replace for every later one.
            getChildFragmentManager().beginTransaction().add(R.id.id_utility_contentLayout, innerFragment).commit();
        }

    }
    /**
     * True while the right answers are shown; set by cal and by the inner fragment through
     * innerChangeSelected.
     */
    private boolean tipShowed;

    /**
     * Checks current_question after a step of one. Example with 3 children: index 3 goes back to 2
     * and the listener gets NEXT_TEST; index -1 goes back to 0 with PRE_TEST; index 1 shows the
     * second child.
     */
    private void setContent() {
        if (current_question > childrenList.size() - 1) {
            current_question--;
            listener.testChange(NEXT_TEST);
        } else if (current_question < 0) {
            current_question++;
            listener.testChange(PRE_TEST);
        } else {
            // Each visit builds a new inner fragment, so a child's on-screen state is not kept
            // when the user comes back to it.
            innerFragment=new WrongUtilityQuestionsInnerFragment();
            innerFragment.setInter(new WrongUtilityQuestionsInnerFragment.WrongUtilityQuestionsInnerFragmenter() {
                @Override
                public void innertimeChange1() {
                    listener.timeChange();
                }

                @Override
                public void innertestChange(int test) {
                    if (test == PRE_TEST) {
                        current_question--;
                        setContent();
                    }
                    if (test == NEXT_TEST) {
                        current_question++;
                        setContent();
                    }
                }

                @Override
                public void innersuccess1() {
                    current_question++;
                    setContent();
                }

                @Override
                public void innerfailed1() {
                    listener.failed();
                }

                @Override
                public void innerChangeSelected(boolean isClick) {
                    tipShowed = isClick;
                }
            });
            // A fresh bundle here, so the arguments bundle keeps the outer values.
            Bundle bundle = new Bundle();
            bundle.putSerializable("exerciseBean", childrenList.get(current_question));
            bundle.putInt("index", current_question);
            bundle.putInt("number", childrenList.size());
            innerFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.id_utility_contentLayout, innerFragment).commit();

            // Middle children only: with 3 children just index 1 gets the between-child labels on
            // both buttons.
            if (current_question < childrenList.size() - 1 && current_question >= 1) {
                pre.setBackgroundColor(Color.parseColor("#6CC9B7"));
                next.setBackgroundColor(Color.parseColor("#6CC9B7"));
                pre.setText("上一问");
                next.setText("下一问");
            }
            // On the first child, pre leads out of the group, so it gets the between-exercise
            // label; with a single child this block and the next both run.
            if (current_question == 0) {
                next.setBackgroundColor(Color.parseColor("#6CC9B7"));
                pre.setText("上一题");
            }
            if (current_question == childrenList.size() - 1) {
                pre.setBackgroundColor(Color.parseColor("#6CC9B7"));
                next.setText("下一题");
            }
            // Runs last so that on the final outer exercise the next button stays grey whatever
            // the blocks above set.
            if (exerciseIndex == number-1) {
                next.setBackgroundColor(Color.parseColor("#898989"));
                next.setText("下一题");
            }
        }
    }
    /**
     * Implemented by the host: this class calls testChange with PRE_TEST or NEXT_TEST and forwards
     * failed and timeChange from the inner fragment.
     */
    public interface WrongRecordsUtilityFragmenttinter {
        public void testChange(int test);

        public void failed();

        public void success();

        public void timeChange();
    }

    public void setInter(WrongRecordsUtilityFragmenttinter listener) {
        this.listener = listener;
    }
}
