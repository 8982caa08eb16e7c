/*
 * Presents a shared-stem exercise in the continue-study flow, holding one
 * UtilityQuestionsInnerFragment per child sub-question in the content layout at a time. initView
 * reads the exercise and its place in the set from the arguments, renders the common title and
 * adds child 0. Button clicks and the child's callbacks change current_question and call
 * setContent, which swaps in another child or, when the index leaves the child list, restores it
 * and reports PRE_TEST or NEXT_TEST to the host listener. setColor restyles pre and next after
 * each change, and setInter has to come before any report, as listener is not null-checked.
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

import com.selrilia.angelschool.angel.bean.ExerciseBean;

import java.util.ArrayList;
import java.util.List;

public class UtilityQuestionsFragmentForContinue extends Fragment {
	private View view;
	private List<ExerciseBean> childrenList=new ArrayList<>();
	private ExerciseBean outBean;
	private TextView testContent;
	private LinearLayout contentLayout;
	private TextView current;
	private TextView all;
	private UtilityQuestionsInnerFragment innerFragment;
	private String commonTitle;
	private TextView pre;
	private TextView cal;
	private TextView next;
	private Bundle bundle;
	/**
	 * Fixed source tag sent to every child under "fromWhere", including the children built in
	 * setContent.
	 */
	private static final String fromWhichActivity = "ContinueStudyActivity";

	/**
	 * Zero-based position of this exercise in the set, with number as the set size; the last
	 * exercise satisfies exerciseIndex == number - 1.
	 */
	private int exerciseIndex;
	private int number;
	/**
	 * Whether answers are currently revealed; the child updates it through innerChangeSelected,
	 * and setContent resets it for each new child.
	 */
	private boolean tipShowed;
	private int mScreenHeight;

	private UtilityQuestionsFragmentForContinueinter listener;

    public static interface UtilityQuestionsFragmentForContinueinter {
    	void success();
    	void failed();
    	void timeChange();
    	void testChange(int i);
    }
    public void setInter(UtilityQuestionsFragmentForContinueinter listener) {
		this.listener = listener;
	}
	/**
	 * -1 and 1 travel both ways: the child sends them here, and setContent sends them on to the
	 * host.
	 */
	private final int PRE_TEST=-1;
	private final int NEXT_TEST=1;
	private final int CURRENT_TEST=0;
	/**
	 * Position in childrenList; after each setContent call it lies in 0 .. size - 1.
	 */
	private int current_question = 0;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_utilityquestion, null);
		initView();
		return view;
		
	}

	private void initView() {
	
		testContent=(TextView)view.findViewById(R.id.id_utility_testContent);
		contentLayout=(LinearLayout)view.findViewById(R.id.id_utility_contentLayout);
		current=(TextView)view.findViewById(R.id.id_utility_currentTest);
		all=(TextView)view.findViewById(R.id.id_utility_allTest);
		//上一题
		pre=(TextView)view.findViewById(R.id.id_start_pre);
		pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At child 0 this yields -1, which setContent undoes before asking the host for
				// the previous exercise.
				current_question--;
				setContent();
			}
		});
		//显示/隐藏正确答案
		cal=(TextView)view.findViewById(R.id.id_start_cal);
		cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(innerFragment != null){
					if(!tipShowed){
						innerFragment.showRightAnwsers();
						tipShowed = true;
					}else{
						// A new child for the same index replaces the one showing answers, which
						// is how the answers are hidden again.
						setContent();
						tipShowed = false;
					}
				}
                if("FightActivity".equals(fromWhichActivity) && UtilityQuestionsInnerFragment.getUserAnswers().size() == 0){// 对战中未作答
                    listener.testChange(111);
                    //设置下一题不可点击
                    next.setOnClickListener(null);
                    next.setBackgroundColor(Color.parseColor("#898989"));
                }
			}
		});
		//下一题
		next=(TextView)view.findViewById(R.id.id_start_next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!"FightActivity".equals(fromWhichActivity)){//对战中不响应
					// A "-2" child needs two presses: the first shows the answers and sets
					// tipShowed, and the second moves on.
					if(!tipShowed && childrenList.get(current_question).getType().equals("-2")){
						tipShowed = true;
						innerFragment.showRightAnwsers();
					}else{
						current_question++;
						setContent();
					}
				}
			}

		});

		bundle=getArguments();
		if(bundle!=null){
			// The bean must carry content and a non-empty children list, because both are
			// dereferenced and child 0 is fetched unconditionally.
			outBean=(ExerciseBean) bundle.getSerializable("exerciseBean");

			String commonTitleStr = "(共用题干题)";
			commonTitle= outBean.getJson_content().getTitleText();
			// String concatenation turns the Html.fromHtml result into its text only, so markup is
			// dropped.
			String source = commonTitleStr+ Html.fromHtml(commonTitle);
			SpannableStringBuilder builder = new SpannableStringBuilder(source);
			// Only the 7-character prefix gets the colour span; EXCLUSIVE_EXCLUSIVE stops later
			// edits at its edges from widening it.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#89D6C7")),0,commonTitleStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			testContent.setText(builder);
			childrenList=outBean.getChildren();
			exerciseIndex = bundle.getInt("index");
			number = bundle.getInt("number");
			// For example, index 0 and number 5 show "1" and "/5".
			current.setText((exerciseIndex+1)+"");
			all.setText("/"+number);

			innerFragment=new UtilityQuestionsInnerFragment();
			// Success and NEXT_TEST move forward, PRE_TEST moves back, and failures and time
			// changes are relayed to the host.
			innerFragment.setInter(new UtilityQuestionsInnerFragment.UtilityQuestionsInnerFragmentinter() {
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
				public void innertimeChange1() {
					listener.timeChange();
				}

				@Override
				public void innertestChange(int i) {
					if(i == PRE_TEST){
						current_question--;
						setContent();
					}else if(i == NEXT_TEST){
						current_question++;
						setContent();
					}
				}

				@Override
				public void innerChangeSelected(boolean b) {
					tipShowed = b;
				}
			});
			// Copies the received bundle, overwriting "index" and "number" with child values in the
			// copy only.
			Bundle innerBundle=new Bundle(bundle);
			// "index" now holds the child position 0, while "mynumber" keeps the exercise position
			// read above.
			innerBundle.putSerializable("exerciseBean", childrenList.get(0));//子题
			innerBundle.putInt("index", current_question);//子题
			innerBundle.putInt("mynumber", exerciseIndex);//题的位置
			innerBundle.putInt("number", childrenList.size());
			innerBundle.putString("fromWhere", fromWhichActivity);
			innerFragment.setArguments(innerBundle);
			// The first child is added, and every later one replaces it in the same container.
			this.getChildFragmentManager().beginTransaction().add(R.id.id_utility_contentLayout, innerFragment).commit();
			setColor();
		}

		if("FightActivity".equals(fromWhichActivity)){//对战中隐藏底部按钮
			view.findViewById(R.id.id_continue_bottom).setVisibility(View.GONE);
			view.findViewById(R.id.id_continue_bottom).setClickable(false);
		}
	}

	private	void setContent() {
		// For example, with 4 children at index 3, next makes it 4; it returns to 3 and the host
		// gets NEXT_TEST, so the index never leaves the list.
		if(current_question>childrenList.size()-1){
			current_question--;
			listener.testChange(NEXT_TEST);
		}else if(current_question<0){
			current_question++;
			listener.testChange(PRE_TEST);
		}else{
			tipShowed = false;
			// A fresh child with the same wiring is built for each valid step.
			innerFragment=new UtilityQuestionsInnerFragment();
			innerFragment.setInter(new UtilityQuestionsInnerFragment.UtilityQuestionsInnerFragmentinter() {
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
				public void innertimeChange1() {

				}
				@Override
				public void innerChangeSelected(boolean b) {
					tipShowed = b;
				}
				@Override
				public void innertestChange(int i) {
					if(i == PRE_TEST){
						current_question--;
						setContent();
					}else if(i == NEXT_TEST){
						current_question++;
						setContent();
					}
				}
			});
			// Holds five keys, including "fromWhere", rather than a copy of the original
			// arguments.
			Bundle bundle1=new Bundle();
			bundle1.putSerializable("exerciseBean", childrenList.get(current_question));//子题
			bundle1.putInt("index", current_question);//子题
			bundle1.putInt("number", childrenList.size());
			bundle1.putInt("mynumber", exerciseIndex);//题的位置
			bundle1.putString("fromWhere", fromWhichActivity);

			innerFragment.setArguments(bundle1);
			// The replaced child is removed, so its revealed answers are discarded.
			this.getChildFragmentManager().beginTransaction().replace(R.id.id_utility_contentLayout, innerFragment).commit();
			setColor();
		}
	}
	/**
	 * Restyles only; listeners stay attached. With 4 children, indices 1 and 2 make both buttons
	 * #6CC9B7 with sub-question labels, and index 0 gives pre #898989 only on the first exercise.
	 */
	private void setColor(){
		if(current_question<childrenList.size()-1&&current_question>=1){
			pre.setBackgroundColor(Color.parseColor("#6CC9B7"));
			next.setBackgroundColor(Color.parseColor("#6CC9B7"));
			pre.setText("上一问");
			next.setText("下一问");
		}else if(current_question==0){
			if(childrenList.size()>1){
				if(exerciseIndex>0){
					pre.setBackgroundColor(Color.parseColor("#6CC9B7"));
					pre.setText("上一题");
				}else{
					pre.setBackgroundColor(Color.parseColor("#898989"));
					pre.setText("上一题");
				}
				next.setBackgroundColor(Color.parseColor("#6CC9B7"));
				next.setText("下一问");
			}else{
				// With one child both buttons step whole questions: pre turns #898989 on exercise
				// 0, and next when exerciseIndex >= number - 1.
				if(exerciseIndex>0){
					pre.setBackgroundColor(Color.parseColor("#6CC9B7"));
					pre.setText("上一题");
					// Next is greyed only on the last question of the set.
					if(exerciseIndex>=number-1){
						next.setBackgroundColor(Color.parseColor("#898989"));
						next.setText("下一题");
					}else{
						next.setBackgroundColor(Color.parseColor("#6CC9B7"));
						next.setText("下一题");
					}
				}else{
					if(exerciseIndex>=number-1){
						next.setBackgroundColor(Color.parseColor("#898989"));
						next.setText("下一题");
					}else{
						next.setBackgroundColor(Color.parseColor("#6CC9B7"));
						next.setText("下一题");
					}
					pre.setBackgroundColor(Color.parseColor("#898989"));
					pre.setText("上一题");
				}

			}
		}else if(current_question==childrenList.size()-1){
			// Only reached with at least two children; next here leaves the exercise, so it turns
			// #898989 on the final exercise of the set.
			if(current_question!=0&&current_question<childrenList.size()){
				pre.setBackgroundColor(Color.parseColor("#6CC9B7"));
				pre.setText("上一问");
			}
			if(exerciseIndex<number-1){
				next.setBackgroundColor(Color.parseColor("#6CC9B7"));
				next.setText("下一题");
			}else{
				next.setBackgroundColor(Color.parseColor("#898989"));
				next.setText("下一题");
			}
		}

	}

}
