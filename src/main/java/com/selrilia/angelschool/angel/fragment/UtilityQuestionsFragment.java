/*
 * Shows one shared-stem exercise and steps through its child sub-questions, with one
 * UtilityQuestionsInnerFragment in the content layout at a time. initView reads the exercise, its
 * position and the set size from the arguments, shows the common title and adds child 0. The pre
 * and next buttons and the child's callbacks move current_question and call setContent. setContent
 * either swaps in a new child or, past either end, hands control to the host listener through
 * testChange; setColor then restyles both buttons. setInter must be called before a child reports
 * or navigation reaches an end, because listener is used without a null check.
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

public class UtilityQuestionsFragment extends Fragment{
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
	 * Static, so the "fromWhere" value read by the most recently initialised instance is what
	 * every instance of this class compares against.
	 */
	private static String fromWhichActivity;

	/**
	 * Zero-based position of this exercise in the whole set (argument "index"); number is the set
	 * size, so the last exercise has exerciseIndex == number - 1.
	 */
	private int exerciseIndex;
	private int number;
	/**
	 * True while the correct answers are showing for the current child; cleared by setContent and
	 * set by the child through innerChangeSelected.
	 */
	private boolean tipShowed;
	private int mScreenHeight;

    private UtilityQuestionsFragmentinter listener;

    public static interface UtilityQuestionsFragmentinter{
    	void success();
    	void failed();
    	void timeChange();
    	void testChange(int i);
    }
    
    public void setInter(UtilityQuestionsFragmentinter listener) {
		this.listener = listener;
	}
	
	/**
	 * Step codes exchanged with both the child and the host listener: -1 steps back and 1 steps
	 * forward.
	 */
	private final int PRE_TEST=-1;
	private final int NEXT_TEST=1;
	private final int CURRENT_TEST=0;
	/**
	 * Index into childrenList of the child on screen; setContent keeps it within 0 .. size - 1.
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
				// Decrementing first lets setContent decide: at child 0 the index becomes -1, is
				// restored to 0, and the host is asked for the previous exercise.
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
						// Hiding works by rebuilding a fresh child for the same index, which
						// replaces the one showing answers; setContent also clears tipShowed.
						setContent();
						tipShowed = false;
					}
				}
                if("FightActivity".equals(fromWhichActivity) && UtilityQuestionsInnerFragment.getUserAnswers().size() == 0){// 对战中未作答
                    // Passes 111 to the host and detaches the next button's listener, so that
                    // button stays inert even if setColor restyles it later.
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
					// For a child of type "-2" the first press only reveals the answers; a second
					// press, with tipShowed now true, advances.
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
			// Requires "exerciseBean" to hold an ExerciseBean with content and at least one child,
			// since the title and childrenList.get(0) are read without checks.
			outBean=(ExerciseBean) bundle.getSerializable("exerciseBean");
			String commonTitleStr = "(共用题干题)";
			commonTitle= outBean.getJson_content().getTitleText();
			// Concatenating with a String keeps only the text of the Html.fromHtml result, so tags
			// are stripped and the title follows the prefix as plain text.
			String source = commonTitleStr+ Html.fromHtml(commonTitle);
			SpannableStringBuilder builder = new SpannableStringBuilder(source);
			// Colours only the prefix: the span runs from 0 to its length of 7 characters, and
			// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#89D6C7")),0,commonTitleStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			testContent.setText(builder);
			childrenList=outBean.getChildren();
			exerciseIndex = bundle.getInt("index");
			number = bundle.getInt("number");
			// Shows a one-based counter: for example, index 2 and number 10 display "3" and "/10".
			current.setText((exerciseIndex+1)+"");
			all.setText("/"+number);
			fromWhichActivity =bundle.getString("fromWhere");
			innerFragment=new UtilityQuestionsInnerFragment();
			// Keeps this fragment's index in step with the child: success and a forward request
			// both advance, a back request retreats, and failure and time changes go to the host.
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
			// Copies the received arguments bundle, so "index" and "number" are overwritten with
			// child values (0 and the child count) in the copy only.
			Bundle innerBundle=new Bundle(bundle);
			innerBundle.putSerializable("exerciseBean", childrenList.get(0));//子题
			innerBundle.putInt("index", current_question);//子题
			innerBundle.putInt("mynumber", exerciseIndex);//题的位置
			innerBundle.putInt("number", childrenList.size());
			innerBundle.putString("fromWhere", fromWhichActivity);
			innerFragment.setArguments(innerBundle);
			// The first child is added; later children from setContent use replace on the same
			// container.
			this.getChildFragmentManager().beginTransaction().add(R.id.id_utility_contentLayout, innerFragment).commit();
			setColor();
		}

		if("FightActivity".equals(fromWhichActivity)){//对战中隐藏底部按钮
			view.findViewById(R.id.id_continue_bottom).setVisibility(View.GONE);
			view.findViewById(R.id.id_continue_bottom).setClickable(false);
		}
	}
	
	private	void setContent() {
		// Out of range on either side, the step is undone before the host is notified. For
		// example, with 3 children at index 2, next makes it 3; it returns to 2 and NEXT_TEST is
		// sent.
		if(current_question>childrenList.size()-1){
			current_question--;
			listener.testChange(NEXT_TEST);
		}else if(current_question<0){
			current_question++;
			listener.testChange(PRE_TEST);
		}else{
			tipShowed = false;
			// Each step builds a new child wired like the first, so whichever child is showing can
			// drive navigation.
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
					listener.timeChange();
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
			// Later children get a fresh bundle holding just these four keys rather than a copy of
			// this fragment's arguments.
			Bundle bundle1=new Bundle();
			bundle1.putSerializable("exerciseBean", childrenList.get(current_question));//子题
			bundle1.putInt("index", current_question);//子题
			bundle1.putInt("number", childrenList.size());
			bundle1.putInt("mynumber", exerciseIndex);//题的位置

			innerFragment.setArguments(bundle1);
			// replace removes the previous child from the container, so its shown answers and
			// state go with it.
			this.getChildFragmentManager().beginTransaction().replace(R.id.id_utility_contentLayout, innerFragment).commit();
			setColor();
		}
	}
	/**
	 * Changes only backgrounds and labels, and the listeners stay attached. With 3 children, index
	 * 1 makes both buttons #6CC9B7 with sub-question labels; index 0 gives pre #898989 only when
	 * exerciseIndex is 0.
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
				// A single child is both first and last, so both buttons step whole questions: pre
				// turns #898989 when exerciseIndex is 0, and next when exerciseIndex >= number -
				// 1, for example index 9 of 10.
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
			// Reached only with two or more children, because index 0 is handled above; next here
			// leaves for another exercise, so its colour depends on exerciseIndex < number - 1.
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
