/*
 * Shows one exercise question: its title goes into a WebView page and its options go into a
 * lettered list. It records the learner's choices, colours right and wrong options, shows the
 * correct letters and the tip, and saves the answer to the server on a background thread. onCreate
 * reads the stored credentials and the marker drawables. onCreateView reads the ExerciseBean
 * arguments and any saved answers into the shared static list, then findView builds both views. A
 * single-choice tap locks the question, grades it, saves it and reports through the callback
 * interface. Multiple-choice taps toggle answers until showRightAnwsers grades them and saves
 * once.
 */
package com.selrilia.angelschool.angel.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.adapter.SimpleAdapterForExercise;
import com.selrilia.angelschool.angel.app.CommonProperty;
import com.selrilia.angelschool.angel.bean.ExerciseAnswer;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.bean.ExerciseContent;
import com.selrilia.angelschool.angel.bean.ExerciseOptions;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.view.MyNestListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host screens get results through UtilityQuestionsInnerFragmentinter, which must be set with
 * setInter before any option is tapped, because the callbacks are invoked without a null check.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class UtilityQuestionsInnerFragment extends Fragment implements
		View.OnClickListener {
	// innersuccess1 fires on a correct single choice or a NEXT message, innerfailed1 on a wrong
	// single choice or when the countdown ends, innertimeChange1 on each countdown tick, and
	// innerChangeSelected with the new tip-shown state.
	public interface UtilityQuestionsInnerFragmentinter {
		void innersuccess1();

		void innerfailed1();

		void innertimeChange1();

		void innertestChange(int i);

		void innerChangeSelected(boolean isSelected);

	}

	// Static, so one list is shared by every instance of this fragment; onCreateView clears it and
	// then loads saved answers.
	private static List<String> userAnswers = new ArrayList<String>();
	private static int right_color = CommonProperty.COMMON_ITEM_COLOR;
	private static int error_color = CommonProperty.COMMON_ITEM_COLORS;
	private static Drawable right_img, error_img, tishi_img;
	// Position in userAnswers of the option last found by toggleChecked, used by the
	// multiple-choice tap handler to remove that entry.
	private static int current_item_index = 0;
	private static int normal_color = Color.parseColor("#000000");

	private UtilityQuestionsInnerFragmentinter inter;
	private View view;
	private MyNestListView chooseListView;
	private TextView tip_title, tip_content;
	private WebView testContent;
	public SimpleAdapterForExercise listAdapter;
	private List<ExerciseAnswer> exerciseAnswer;
	private Bundle bundle;
	private TextView current, all,tvAnswer;
	private int index, number, mynumber, mScreenHeight;
	private ExerciseBean exerciseBean;
	private ExerciseContent exerciseContent;

	private final int TIME_CHANGE = 1;// 计时
	private int mTime = 10;// 计时剩余时间
	private final int NEXT = 2;// 答题成功，跳下一题。。。

	private boolean isDoing = true;// 是否正在计时

	private final int PRE_TEST = -1;// 上一题
	private final int NEXT_TEST = 1;// 下一题

	private boolean isCheckBox;// 是否是多选题

	// Flipped on every showRightAnwsers call, and the new value is passed to innerChangeSelected.
	private boolean tipShowed;

	private boolean canChange = true;// 单选题是否还可以选择答案
	private boolean hasSavedCheckbox = false ; //防止多选题重复保存答案
	private boolean clickNext=false;//判断是否按下一题

	private String fromWhichActivity;//判读来自哪个页面

	private String clientId,loginType,access_token;
	private SharedPreferences setting;
	private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();
	// Stays -1 until showRightAnwsers finds at least one correct option; the field is not reset
	// between calls.
	private int tempIndex=-1;
	// Copy of the multiple-choice answers taken just before the save thread starts, so the thread
	// does not read the shared list while taps keep changing it.
	private volatile List<String> answerSnapshot;

	public void setInter(UtilityQuestionsInnerFragmentinter inter) {
		this.inter = inter;
	}

	@Override
	public void onClick(View arg0) {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_utilityquestionsinner, null);
		bundle = getArguments();
		if (null != bundle) {
			exerciseBean = (ExerciseBean) bundle.getSerializable("exerciseBean");
			exerciseContent = exerciseBean.getJson_content();

			exerciseAnswer = new ArrayList<ExerciseAnswer>();
			exerciseAnswer = exerciseBean.getJson_content().getAnswer();
			index = bundle.getInt("index");
			number = bundle.getInt("number");
			mynumber = bundle.getInt("mynumber");
			mScreenHeight = bundle.getInt("mScreenHeight");
			fromWhichActivity= bundle.getString("fromWhere");

			//-1=单选，其他为多选
			if(!exerciseBean.getType().equals("-1")){
				isCheckBox = true;
			}else{
				isCheckBox = false;
			}

			//获取已选答案
			userAnswers.clear();
			// Answers saved earlier come in as one string split on "@#&", so "12@#&15" becomes
			// ["12", "15"]. They are skipped for FightActivity, so every question starts
			// unanswered there.
			if(!"FightActivity".equals(fromWhichActivity)&&exerciseBean.getMyAn()!=null&&!"".equals(exerciseBean.getMyAn())) {
				String[] arr = exerciseBean.getMyAn().split("@#&");
				for (int m = 0; m < arr.length; m++) {
					userAnswers.add(arr[m]);
				}
			}
		}
		findView();
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setting = getActivity().getSharedPreferences(
				"com.selrilia.angelschool.study.angel", getActivity().MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		// These drawables are static, so each onCreate replaces them for every instance; tishi_img
		// is the mark placed on correct options.
		tishi_img = getResources().getDrawable(R.drawable.right_img);
		right_img = getResources().getDrawable(R.drawable.test_right);
		error_img = getResources().getDrawable(R.drawable.test_false);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	private void findView() {
		chooseListView = (MyNestListView) view
				.findViewById(R.id.choose_listview);
		testContent = (WebView) view.findViewById(R.id.id_start_testContent);

		WebSettings webSettings = testContent.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		testContent.setScrollBarStyle(0);
		testContent.setWebChromeClient(new MyWebChromeClient());
		testContent.setWebViewClient(new MyWebViewClient());
		loadUrls();

		/**
		 * 选择题listview
		 */
		setResource();
		listAdapter = new SimpleAdapterForExercise(getActivity()
				,resource, R.layout.choose_item, new String[] { "number",
						"content" }, new int[] { R.id.texta,
						R.id.id_start_test_a_content });
		chooseListView.setAdapter(listAdapter);

		//"考题答案"
		tip_title = (TextView) view.findViewById(R.id.id_start_test_tip_title);
		tip_content = (TextView) view.findViewById(R.id.id_start_test_tip_content);
		tvAnswer = (TextView)view.findViewById(R.id.tv_answer);
		current = (TextView) view.findViewById(R.id.id_start_currentTest);
		all = (TextView) view.findViewById(R.id.id_start_allTest);
		/**
		 * tips设置题号
		 */
		current.setText("" + (index + 1));

		/**
		 * 考题总数
		 */
		all.setText("" + "/" + number);
		tip_title = (TextView) view.findViewById(R.id.id_start_test_tip_title);

		/**
		 * 给选择题listview添加事件
		 */
		chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A single-choice question takes only one tap, because singleChoose sets canChange
				// to false.
				if(!isCheckBox){
					if (canChange) { //单选题
						singleChoose(view, position);
						setUser();
					}
				}

				if (isCheckBox) { //多选题
					// Taps toggle by option id. With answers ["7", "9"], tapping option "7" finds
					// it at index 0 and removes it, leaving ["9"]. Tapping an option not in the
					// list appends its id and colours the row.
					if (!toggleChecked(exerciseContent.getOptions().get(position).getId())) {
						userAnswers.add(exerciseContent.getOptions().get(position).getId());
						((TextView) view.findViewById(R.id.texta))
								.setTextColor(right_color);
						((TextView) view
								.findViewById(R.id.id_start_test_a_content))
								.setTextColor(right_color);
					} else {
						userAnswers.remove(current_item_index);
						((TextView) view.findViewById(R.id.texta))
								.setTextColor(normal_color);
						((TextView) view
								.findViewById(R.id.id_start_test_a_content))
								.setTextColor(normal_color);
					}

					// The unit list is updated after every toggle, so the saved selection always
					// matches the current one.
					setUser();
				}
			}

		});

	}

	/**
	 * 判断多选题某个选项是否选中，是，把index保存下来
	 * 
	 * @param checkedId
	 * @return boolean 是否选中
	 */
	public boolean toggleChecked(String checkedId) {
		boolean flag = false;
		for (int i = 0; i < userAnswers.size(); i++) {
			if (checkedId.equals(userAnswers.get(i))) {
				current_item_index = i;
				flag = true;
			}
		}
		return flag;
	}

	// 单选点击事件
	protected void singleChoose(View view, int position) {
		// Clearing first keeps exactly one entry, which the save thread reads as
		// userAnswers.get(0).
		canChange = false; //只能选择一次答案
		userAnswers.clear();
		//点击之后清除其他选项
		for (int m = 0; m < exerciseContent.getOptions().size(); m++) {
			// Resets every option row by its child position before the tapped row is coloured.
			View v = chooseListView.getChildAt(m);
			TextView texta = (TextView) v.findViewById(R.id.texta);
			TextView id_start_test_a_content = (TextView) v
					.findViewById(R.id.id_start_test_a_content);
			ImageView id_start_test_a_img = (ImageView) v
					.findViewById(R.id.id_start_test_a_img);

			texta.setTextColor(normal_color);
			id_start_test_a_content.setTextColor(normal_color);
			id_start_test_a_img.setImageDrawable(null);
		}

		//选对了
		if (exerciseContent.getOptions().get(position).getId()
				.equals(exerciseContent.getAnswer().get(0).getAnswerText())) {
			// Reached when the tapped option's id equals the text of the first answer entry, which
			// is how a single-choice answer is graded.
			TextView texta = (TextView) view.findViewById(R.id.texta);
			TextView id_start_test_a_content = (TextView) view
					.findViewById(R.id.id_start_test_a_content);
			ImageView id_start_test_a_img = (ImageView) view
					.findViewById(R.id.id_start_test_a_img);

			texta.setTextColor(right_color);
			id_start_test_a_content.setTextColor(right_color);
			id_start_test_a_img.setImageDrawable(tishi_img);
			userAnswers.add(exerciseContent.getAnswer().get(0).getAnswerText());

			// The answer is added before the thread starts because the thread reads it. A Thread
			// can be started only once, so this path depends on canChange blocking a second tap.
			thread.start();

			if (!"FightActivity".equals(fromWhichActivity)) {

				if("UnitDetailActivity".equals(fromWhichActivity)){
					// Marks the matching child exercise in the unit list as answered correctly,
					// indexed by mynumber and index from the arguments.
					UnitDetailActivity.exerciseList.get(mynumber).getChildren()
							.get(index).setFlag("true");
				}
			}

			inter.innersuccess1();
		//选错了
		} else {
			// The wrong pick is recorded and saved, then showRightAnwsers reveals the correct
			// option and the tip.
			userAnswers.add(exerciseContent.getOptions().get(position).getId());

			TextView texta = (TextView) view.findViewById(R.id.texta);
			TextView id_start_test_a_content = (TextView) view
					.findViewById(R.id.id_start_test_a_content);

			thread.start();
			texta.setTextColor(error_color);
			id_start_test_a_content.setTextColor(error_color);
			showRightAnwsers();

			inter.innerfailed1();

		}
	}

	/**
	 * 得到用户回答的答案
	 * 
	 * @return userAnswers
	 */
	public static List<String> getUserAnswers() {
		return userAnswers;
	}

	/**
	 * 把用户答案保存到单元练习列表
	 */
	public void setUser() {
		// This condition holds only when the fragment was opened from UnitDetailActivity; it then
		// stores the joined answer string on that child exercise.
		if (!"FightActivity".equals(fromWhichActivity)&&"UnitDetailActivity".equals(fromWhichActivity)) {
			UnitDetailActivity.exerciseList.get(mynumber).getChildren()
					.get(index).setMyAn(joinToString());
		}
	}

	/**
	 * 显示正确答案 是否选择了然后判断对错
	 */
	public void showRightAnwsers() {
		if(!tipShowed){
			tipShowed = true;
			inter.innerChangeSelected(tipShowed);
		}else{
			tipShowed = false;
			inter.innerChangeSelected(tipShowed);
		}

		// The grading pass needs every option row present as a child of chooseListView, since it
		// indexes children by option position.
		if(!clickNext) { //非下一题

			String rightLetters = "";
			for (int i = 0; i < exerciseContent.getOptions() .size(); i++) {
				View view = chooseListView.getChildAt(i);
				TextView num = (TextView) view.findViewById(R.id.texta);// 标题
				TextView content = (TextView) view
						.findViewById(R.id.id_start_test_a_content);// 数据
				ImageView headImg = (ImageView) view.findViewById(R.id.id_start_test_a_img); // 勾选标识
				// A missing answer list returns from the whole method, so neither the tip nor the
				// multiple-choice save runs.
				if (exerciseContent.getAnswer() == null) {
					return;
				}

				// Membership is an exact id match against the split answer string.
				if(Arrays.asList(joinString(exerciseContent.getAnswer()).split("@#&")).contains(exerciseContent.getOptions().get(i).getId())) {

					if(userAnswers == null) {
						return;
					}
					// Ends as the last correct option's position; every correct letter is collected.
					tempIndex = i;
					// Letters follow option order. If options 0 and 2 are correct, rightLetters
					// becomes "AC" and the label shows "正确答案：AC".
					rightLetters += numToLetter(i+1+"");
					if (userAnswers.contains(exerciseContent.getOptions().get(i).getId())) {
						num.setTextColor(right_color);
						content.setTextColor(right_color);
						headImg.setImageDrawable(tishi_img);
					} else {
						// A correct option that was not chosen shows as right for single choice,
						// but as an error colour for multiple choice, since missing it counts as a
						// mistake.
						if (!isCheckBox) {//单选
							num.setTextColor(right_color);
							content.setTextColor(right_color);
							headImg.setImageDrawable(tishi_img);
						} else {//多选
							num.setTextColor(error_color);
							content.setTextColor(error_color);
							headImg.setImageDrawable(tishi_img);
						}
					}
				}else{
					// A chosen option that is not correct gets the error colour and no mark.
					if(userAnswers.contains(exerciseContent.getOptions().get(i).getId())){
						num.setTextColor(error_color);
						content.setTextColor(error_color);
					}
				}

			}

			if(tempIndex!=-1){
				tvAnswer.setVisibility(View.VISIBLE);
				tvAnswer.setText("正确答案："+rightLetters);
			}
		}

		// hasSavedCheckbox makes the multiple-choice save start only once, even if this method
		// runs again, since the thread cannot be restarted.
		if (isCheckBox && !hasSavedCheckbox) { //多选已显示正确答案
			hasSavedCheckbox = true;
			answerSnapshot = new ArrayList<String>(userAnswers);
			thread.start();
		}

		if(clickNext){ //确认点击下一题之后取消tip的显示
			tip_title.setVisibility(View.INVISIBLE);
			tip_content.setVisibility(View.INVISIBLE);
		}
			// These steps run on every call: choices are locked and the tip is shown.
			canChange = false;
			tip_title.setVisibility(View.VISIBLE);
			tip_content.setVisibility(View.VISIBLE);
			// The literal string "null" from the bean means no tip, so the tip text is left empty.
			if("null".equals(exerciseBean.getTip())){
				tip_content.setText("");
			}else{
				tip_content.setText(Html.fromHtml(exerciseBean.getTip()));
			}

	}

	//拼接用户答案
	public String joinToString() {
		String sb = "";

		for (int i=0;i<userAnswers.size();i++){
			sb = sb + userAnswers.get(i) + "@#&";
		}
		if (!"".equals(sb)) {
			// Each id is followed by the three-character "@#&", so the trailing one is cut. ["3",
			// "5"] gives "3@#&5@#&" and then "3@#&5". An empty list gives "".
			sb = sb.substring(0, sb.length()-3);
		}
		return sb;
	}

	//拼接正确答案
	public String joinString(List<ExerciseAnswer> list) {
		String sb = "";

		for (int i = 0; i < list.size(); i++) {
			sb = sb + list.get(i).getAnswerText() + "@#&";
		}
		if (!"".equals(sb)) {
			sb = sb.substring(0, sb.length()-3);
		}
		return sb;
	}

	// Builds one row map per option, holding the letter label, the HTML option text and a
	// "changeColor" marker from saved answers. "true" means chosen and correct, "wrong" chosen but
	// incorrect, and "false" or "singlefalse" correct but not chosen, for multiple or single
	// choice. Other options get no marker.
	private void setResource() {
		resource.clear();  //ABCD
		int i = 1;
		for (ExerciseOptions bean : exerciseContent.getOptions()) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Position 1 becomes "(A)", 2 becomes "(B)", and so on.
			map.put("number", "(" + numToLetter(String.valueOf(i)) + ")");
			map.put("content", Html.fromHtml(bean.getOptionText()));
			if(exerciseBean.getMyAn()!=null) {
				if(Arrays.asList(exerciseBean.getMyAn().split("@#&")).contains(bean.getId())) {
					if(Arrays.asList(joinString(exerciseContent.getAnswer()).split("@#&")).contains(bean.getId())) {
						map.put("changeColor", "true");
					} else {
						map.put("changeColor", "wrong");
					}
				} else {
					if(Arrays.asList(joinString(exerciseBean.getJson_content().getAnswer()).split("@#&")).contains(bean.getId())) {
						if(isCheckBox) {
							map.put("changeColor", "false");
						} else {
							map.put("changeColor", "singlefalse");
						}
					}
				}

			}

			resource.add(map);
			i++;
		}
	}

	/*
           * 数字转字母
           */
	public String numToLetter(String num) {
		char letter = 0;
		// Only the last byte of the string counts: its character code plus 48. For "2", '2' is 50,
		// plus 48 is 98, which is 'b', returned as "B".
		for (byte b : num.getBytes())
			letter = (char) (b + 48);
		return String.valueOf(letter).toUpperCase();
	}

	// 设置listView高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		if (listView == null)
			return;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is measured with a zero MeasureSpec, which means UNSPECIFIED, so it reports its
		// natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The rows' heights plus a divider between each pair. Four rows of 100 px with 2 px
		// dividers give 400 + 3 × 2 = 406.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reloading the asset page makes onPageFinished run again and inject the title once more.
		loadUrls();

	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops any pending posts of the save runnable from the handler before the fragment
			// goes away.
			handler.removeCallbacks(thread);
		}
		super.onDestroy();
	}

	final class MyWebChromeClient extends WebChromeClient {
	}

	final class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every navigated link inside the same WebView instead of handing it to another
			// app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			String content = "";
			// Prefixes a coloured single- or multiple-choice label, and removes line breaks, tabs
			// and <br> tags from the title before passing it to the page.
			if (isCheckBox) { //多选题
				content = "<span style=\"font-size: 12px;\">"
						+ "(<span style=\"color:#6CC9B7;font-size: 13px;\">"
						+ "多选题" + "</span>)</span>"
						+ exerciseContent.getTitleText().replace("\r", "")
						.replace("\n", "").replace("\t", "")
						.replace("<br />", "").replace("<br/>", "");
			} else {  //单选题
				content = "<span style=\"font-size: 12px;\">"
						+ "(<span style=\"color:#6CC9B7;font-size: 13px;\">"
						+ "单选题" + "</span>)</span>"
						+ exerciseContent.getTitleText().replace("\r", "")
						.replace("\n", "").replace("\t", "")
						.replace("<br />", "").replace("<br/>", "");
			}

			// Every "embed" becomes "video", and the first "<video" tag, if any, gets id "videos".
			if(content.indexOf("embed")!=-1){
				String splitHtml = content.replaceAll("embed", "video");
				// With "<p>a</p><embed src=x>", every "embed" becomes "video" and the first tag is
				// rewritten to <video id="videos" src=x>. Without any "<video", the split gives
				// one piece and the HTML is used unchanged.
				String[] splitHtmlList = splitHtml.split("<video", 2);
				String rlHtml = splitHtmlList.length < 2 ? splitHtml : splitHtmlList[0] + "<video id=\"videos\" "
						+ splitHtmlList[1];
				// Calls the page's putTitle function; the HTML is escaped first so it stays inside
				// the single-quoted JavaScript string.
				testContent.loadUrl("javascript:putTitle('" + toJsStringContent(rlHtml) + "')");
			}else{
				testContent.loadUrl("javascript:putTitle('" + toJsStringContent(content) + "')");
			}
		}

	}

	private static String toJsStringContent(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<'
					|| c == '>' || c == '&' || c < 0x20 || c == 0x7f
					|| c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				// Left-pads the hex code to four digits, so 0x27 gives "0027".
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void loadUrls() {
		// Posted to the view's queue, so the bundled page loads after the current UI work; its
		// finish then triggers the title injection.
		testContent.post(new Runnable() {
			public void run() {
				testContent
						.loadUrl("file:///android_asset/courselist/title_content.html");
			}
		});
	}

	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Counts down from mTime one tick a second. From 10 there are ten innertimeChange1
			// calls, then the eleventh message sets isDoing to false and calls innerfailed1. Once
			// isDoing is false, later TIME_CHANGE messages do nothing.
			case TIME_CHANGE:
				if (isDoing) {
					if (mTime > 0) {
						inter.innertimeChange1();
						handler.sendEmptyMessageDelayed(TIME_CHANGE, 1000);
						mTime--;
					} else {
						isDoing = false;
						inter.innerfailed1();
					}
				}
				break;

			case NEXT:
				inter.innersuccess1();
				break;
			}
		}
	};
	// 保存用户答案到服务器
	Thread thread = new Thread() {

		@Override
		public void run() {

			// Multiple choice joins the snapshot with "@#&" and trims the last separator. Single
			// choice sends the single recorded id.
			String anwserStr ="";
			if(isCheckBox){ //是否多选
				for (int i=0;i<answerSnapshot.size();i++)
				{
					anwserStr+=answerSnapshot.get(i)+"@#&";
				}
				if (null!=anwserStr&&!"".equals(anwserStr)) {
					anwserStr = anwserStr.substring(0, anwserStr.length()-3);
				}
			}else{
				anwserStr+=userAnswers.get(0);
			}
			// Sends the exercise id and joined answer to the server; both the success and the
			// error callbacks ignore the result.
			CourseTask.savePractice(exerciseBean.getExercise_id(),anwserStr,new HttpCallBack.CommonCallback() {


				@Override
				public void onSuccessData(Object o) {

				}

				@Override
				public boolean onError(ErrorStatus errorStatus) {
					return false;
				}

			});
		}
	};

}
