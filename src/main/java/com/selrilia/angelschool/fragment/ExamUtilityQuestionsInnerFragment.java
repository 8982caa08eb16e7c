/*
 * Shows one exam question with selectable options inside a host screen, records the user's
 * choices, and can reveal the correct answers. onCreate reads login data from shared preferences
 * and onCreateView reads the question from the fragment arguments; findView then builds the
 * WebView, the option list and the click handling from both. Answers already stored in the local
 * database for this paper and question are loaded before the option rows are built, so earlier
 * picks show as marked. The host must call setInter before the user clicks, the timer runs or the
 * tip is toggled, because those paths report back through that interface.
 */
package com.selrilia.angelschool.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.selrilia.angelschool.ExamActivity;
import com.selrilia.angelschool.angel.app.CommonProperty;
import com.selrilia.angelschool.angel.bean.ExamQuestions;
import com.selrilia.angelschool.angel.bean.ExerciseAnswer;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.bean.ExerciseContent;
import com.selrilia.angelschool.angel.bean.ExerciseOptions;
import com.selrilia.angelschool.angel.db.DBHelper;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.view.MyNestListView;
import com.selrilia.angelschool.angel.adapter.MySimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ExamUtilityQuestionsInnerFragment extends Fragment implements
		View.OnClickListener {

	// Host callback target; every notification from clicks, the timer and the tip goes through it,
	// so it must be set before any of them happens.
	private ExamUtilityQuestionsInnerFragment.ExamUtilityQuestionsInnerFragmentinter inter;

	private MyNestListView chooseListView;// 选项列表
	public MySimpleAdapter listAdapter;
	private View view;
	private Bundle bundle;
	private WebView testContent;

	private TextView tipTitleButton;
	private TextView tipContent;

	private static int checked_color = Color.parseColor("#84D4C4");
	private static int normal_color = Color.parseColor("#000000");
	// Set by toggleChecked to the position in userAnswers of the matched id, then used by the
	// click handler to remove that entry.
	private static int current_item_index = 0;// 当前选中多选框的索引
	private static int right_color = Color.parseColor("#84D4C4");

	private TextView current;// 序号
	private TextView all;

	private ExerciseBean exerciseBean;
	private List<ExerciseAnswer> exerciseAnswer;

	private ExamQuestions examQuestions;
	private ExerciseContent exerciseContent;
	private boolean hasPreBigQuestion;
	private boolean hasNextBigQuestion;
	private boolean examHasDone;
	private String paper_id;
	private boolean tipShowed;
	// Option ids the user has chosen; for multi-select these are joined with "@#&" when saved, the
	// same separator used to split the database record.
	private ArrayList<String> userAnswers = new ArrayList<String>();// 用户最终选择的答案集合
	// Holds only the id of the most recently clicked option, cleared on every click.
	private ArrayList<String> select = new ArrayList<String>();
	private TextView tip_title;// 答案
	private TextView tip_content;// 解析

	// True only when the question type is "-2".
	private boolean isCheckBox;// 是否多选，多选为true，单选为false

	private String loginType;
	private int mScreenHeight;
	private int mScreenWidth;
	// Zero-based, so the counter shows index + 1.
	private int index; // 对应总题号
	private int number; // 总共有几道题
	private final int TIME_CHANGE = 1;// 时间改变
	// Number of one-second ticks left; starting at 10 the host gets ten timeChange calls before
	// the failure call.
	private int mTime = 10;// 剩余计时次数
	private final int NEXT = 2;// 跳转到下一题
	private boolean isDoing = true;

	private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();

	private boolean isFromDataBase = false;
	private String clientId;// 唯一标识码
	private String access_token;

	private SharedPreferences setting;

	// Timer loop: each TIME_CHANGE message notifies the host, schedules the next message one
	// second later and decrements mTime. When a message arrives with mTime at 0, isDoing is
	// cleared and innerfailed1 is called, which also stops further rescheduling.
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_CHANGE:
				if (isDoing) {
					if (mTime > 0) {
						inter.innertimeChange1();
						handler.sendEmptyMessageDelayed(TIME_CHANGE, 1000L);
						mTime--;
						break;
					}
					// 计时结束
					isDoing = false;
					inter.innerfailed1();
				}
				break;
			case NEXT:
				inter.innersuccess1();
				break;
			default:
				break;
			}
		}
	};

	// 提交本题答案
	Thread thread = new Thread() {
		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("app_key", "YOUR_APP_KEY");
			map.put("client_id", clientId);
			map.put("access_token", access_token);
			// Any login type other than "chooseNurse" is sent as exam_type "1".
			if (loginType.equals("chooseNurse")) {
				map.put("exam_type", "0");
			} else {
				map.put("exam_type", "1");
			}
			map.put("exercise_id", exerciseBean.getExercise_id());
			String anwserStr = "";
			// Multi-select answers are joined and the trailing three-character separator removed,
			// so ["A", "C"] becomes "A@#&C"; single-select sends only the first entry.
			if (isCheckBox) {
				for (int i = 0; i < userAnswers.size(); i++) {
					anwserStr = anwserStr + userAnswers.get(i) + "@#&";
				}
				if (anwserStr != null && !"".equals(anwserStr)) {
					anwserStr = anwserStr.substring(0, anwserStr.length() - 3);
				}
			} else {
				anwserStr = anwserStr + userAnswers.get(0);
			}
			map.put("answer", anwserStr);
			HttpClientUtil.sendPostRequest("/nurse/practice/save", map);
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.examfragment_utilityquestionsinner,
				null);

		bundle = getArguments();
		if (bundle != null) {
			// The question arrives serialized under the key "exerciseBean"; exerciseContent and
			// exerciseAnswer both come from its json_content.
			examQuestions = (ExamQuestions) bundle.getSerializable("exerciseBean");
			exerciseContent = examQuestions.getJson_content();
			exerciseAnswer = new ArrayList<ExerciseAnswer>();
			exerciseAnswer = examQuestions.getJson_content().getAnswer();
			index = bundle.getInt("index");
			number = bundle.getInt("number");
			mScreenHeight = bundle.getInt("mScreenHeight");
			mScreenWidth = bundle.getInt("mScreenWidth");
			hasPreBigQuestion = bundle.getBoolean("hasPreBigQuestion");
			hasNextBigQuestion = bundle.getBoolean("hasNextBigQuestion");
			examHasDone = bundle.getBoolean("examHasDoned");
			
			paper_id = bundle.getString("paperId");
			isFromDataBase = bundle.getBoolean("isFromDataBase");
			// Type "-2" selects multi-select mode, which changes click handling, the saved answer
			// format and the title label.
			if("-2".equals(examQuestions.getQuestion_type())){
				isCheckBox=true;
			}else{
				isCheckBox=false;
			}
		}
		findView();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so these preference values are ready before findView
		// and the submit thread use them.
		setting = getActivity().getSharedPreferences("cn.talneren.study.angel", Context.MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
	}

	private void findView() {
		chooseListView = (MyNestListView) view
				.findViewById(R.id.choose_listview_exam_inner);
		
		testContent = (WebView) view.findViewById(R.id.id_exam_testContentinner);
		tipTitleButton = (TextView) view.findViewById(R.id.id_examinner_test_tip_title);
		tipContent = (TextView) view.findViewById(R.id.id_examinner_test_tip_content);
		// Both a null tip and the literal text "null" become an empty string, so Html.fromHtml
		// always gets a real string.
		if ("null".equals(examQuestions.getQuestion_tip())||examQuestions.getQuestion_tip()==null) {//null转成“”
			examQuestions.setQuestion_tip("");
		}
		tipContent.setText(Html.fromHtml(examQuestions.getQuestion_tip()));
		
		WebSettings webSettings = testContent.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置 缓存模式
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		testContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		testContent.setWebChromeClient(new MyWebChromeClient());
		// 设置Web视图
		testContent.setWebViewClient(new MyWebViewClient());
		// The loaded page is filled in by MyWebViewClient.onPageFinished, which injects the
		// question title through the page's putTitle function.
		loadUrls();

		// Saved answers are only looked up while the paper is still open; after submission
		// userAnswers stays empty here.
		if (!examHasDone) {
			// 获取这题在数据库中有无记录
			if (ExamActivity.dbHelper == null) {
				ExamActivity.dbHelper = new DBHelper(getActivity().getApplicationContext());
			}

			Cursor cursor = ExamActivity.dbHelper.query(
					"ANGLESCHOOL", 
					"paper_id = ?  and  practice_id = ?",
					new String[] { paper_id, examQuestions.getQuestion_id() });

			if (cursor.getCount() > 0) {// 执行查询，并返回查询到的结果
				cursor.moveToFirst();// 将记录集游标移动到第一个位置
				// Column 3 of the row holds the stored answer string, for example "A@#&C", which
				// splits into "A" and "C".
				String str = cursor.getString(3);
				String[] answers = null;
				if (!"null".equals(str) && !"".equals(str) && str != null) {
					answers = str.split("@#&");
				}
				if (answers != null) {// 数据库中包含该题的记录
					for (int i = 0; i < answers.length; i++) {
						userAnswers.add(answers[i]);// 将读取到的已选答案存入集合
					}
				}
				// The raw stored string becomes user_answer, which setResource and showRight match
				// option ids against.
				examQuestions.setUser_answer(str);
			}
			cursor.close();// 关闭游标
		}

		// Must run after the database lookup so that setResource sees the restored user_answer
		// when deciding which rows get "changeColor".
		setResource();

		// The "number" and "content" keys built by setResource are bound to the letter view and
		// the option text view of each row.
		listAdapter = new MySimpleAdapter(
				getActivity(), resource, R.layout.exam_choose_item,
				new String[] { "number", "content" }, new int[] {
						R.id.exam_texta, R.id.id_exam_test_a_content });
		chooseListView.setAdapter(listAdapter);

		current = (TextView) view.findViewById(R.id.id_examinner_currentTests);
		all = (TextView) view.findViewById(R.id.id_examinner_allTest);
		current.setText(index + 1 + "");
		current.setTextColor(CommonProperty.TIMU_COLOR);
		all.setText("/" + number);

		chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (!examHasDone) {// 未交卷
					if (isCheckBox) {
						// toggleChecked returning false means the option is not chosen yet, so it
						// is added and colored; otherwise current_item_index, just set by
						// toggleChecked, points at the entry to remove.
						if (!toggleChecked(exerciseContent.getOptions().get(position).getId())) {
							userAnswers.add((String) exerciseContent
									.getOptions().get(position).getId());
							TextView txt_a = (TextView) view
									.findViewById(R.id.exam_texta);
							txt_a.setTextColor(checked_color);
							TextView content = (TextView) view
									.findViewById(R.id.id_exam_test_a_content);
							content.setTextColor(checked_color);
						} else {
							userAnswers.remove(current_item_index);
							TextView txt_a = (TextView) view
									.findViewById(R.id.exam_texta);
							txt_a.setTextColor(normal_color);
							TextView content = (TextView) view
									.findViewById(R.id.id_exam_test_a_content);
							content.setTextColor(normal_color);
						}

					} else {
						// Single-select keeps at most one entry: the list is emptied before the
						// new id is added, and every row is reset before the clicked row is
						// colored.
						if (userAnswers.size() == 0) {
							userAnswers.add((String) exerciseContent
									.getOptions().get(position).getId());
						} else {
							userAnswers.clear();
							userAnswers.add((String) exerciseContent
									.getOptions().get(position).getId());
						}
						resetBgColor();

						TextView txt_a = (TextView) view
								.findViewById(R.id.exam_texta);
						txt_a.setTextColor(checked_color);
						TextView content = (TextView) view
								.findViewById(R.id.id_exam_test_a_content);
						content.setTextColor(checked_color);
					}

					select.clear();
					select.add(exerciseContent.getOptions().get(position).getId());
					// Reports the clicked row position to the host after userAnswers and select
					// are updated.
					inter.changeUnwser(position);
				}
			}
		});

	}

	// Walks the list's child views by option index, so it expects one child view per option.
	protected void resetBgColor() {
		for (int i = 0; i < exerciseContent.getOptions().size(); i++) {
			View view = chooseListView.getChildAt(i);
			TextView txt_a = (TextView) view.findViewById(R.id.exam_texta);
			txt_a.setTextColor(normal_color);
			TextView content = (TextView) view
					.findViewById(R.id.id_exam_test_a_content);
			content.setTextColor(normal_color);
		}
	}

	// Rebuilds the adapter data from scratch: rows are numbered from 1 and turned into letters,
	// and a row gets "changeColor" when its option id occurs anywhere in user_answer; with
	// user_answer "A@#&C", options with ids "A" and "C" are flagged.
	private void setResource() {
		resource.clear();
		int i = 1;
		for (ExerciseOptions bean : exerciseContent.getOptions()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("number", "(" + numToLetter(String.valueOf(i)) + ")");
			map.put("content", Html.fromHtml(bean.getOptionText()));
			if (!"".equals(examQuestions.getUser_answer()) && null != examQuestions.getUser_answer() && !"".equals(examQuestions.getUser_answer())
					&& -1 != examQuestions.getUser_answer().indexOf(bean.getId()))
				map.put("changeColor", "true");
			resource.add(map);
			i++;
		}
	}

	// Adds 48 to the byte of the digit, so "1" (49) becomes 97, 'a', returned as "A", and "2"
	// becomes "B"; only the last byte of the string decides the result.
	public String numToLetter(String str) {
		char X = 0;
		for (byte b : str.getBytes()) {
			b += 48;
			X = (char) (b);
		}
		return String.valueOf(X).toUpperCase();
	}

	// Checks every entry rather than stopping at the first match, so on duplicates
	// current_item_index ends at the last matching position.
	public boolean toggleChecked(String Id) {
		boolean flag = false;
		for (int i = 0; i < userAnswers.size(); i++) {
			if (Id.equals(userAnswers.get(i))) {
				current_item_index = i;
				flag = true;
			}
		}
		return flag;
	}

	public void setInter(ExamUtilityQuestionsInnerFragmentinter inter) {
		this.inter = inter;
	}

	/**
	 * 获取用户选择的答案列表
	 */
	public ArrayList<String> getAnwsers() {
		return userAnswers;
	}

	public ArrayList<String> getSelect() {
		return select;
	}

	public interface ExamUtilityQuestionsInnerFragmentinter {
		public void changeUnwser(int position);
		public void toggleTip(boolean show);
		public void innertimeChange1();
		public void innerfailed1();
		public void innersuccess1();
		
		public void innertestChange(int index);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 显示答案
	 */
	public void showTip(boolean flag) {
		tipShowed = flag;
		if (!tipShowed) {
			tipTitleButton.setVisibility(View.VISIBLE);
			tipContent.setVisibility(View.VISIBLE);
			tipShowed = true;

			showRight();
			inter.toggleTip(tipShowed);
		} else {
			tipTitleButton.setVisibility(View.INVISIBLE);
			tipContent.setVisibility(View.INVISIBLE);
			tipShowed = false;
			inter.toggleTip(tipShowed);
		}
	}

	/**
	 * 显示正确的答案
	 */
	protected void showRight() {
		for (int i = 0; i < exerciseContent.getOptions().size(); i++) {
			View view = chooseListView.getChildAt(i);
			TextView num = (TextView) view.findViewById(R.id.exam_texta);
			TextView content = (TextView) view
					.findViewById(R.id.id_exam_test_a_content);
			ImageView headImg = (ImageView) view.findViewById(R.id.id_exam_test_a_img);
			// An option the user picked is marked as right when it is one of the correct answers.
			// yy counts the correct answers that match option i. user_answer must be non-null here.
			if (examQuestions.getUser_answer().indexOf(exerciseContent.getOptions().get(i).getId()) != -1) {
				int yy = 0;
				for (int m = 0; m < examQuestions.getJson_content().getAnswer().size(); m++) {
					if (examQuestions.getJson_content().getAnswer().get(m).getAnswerText().equals(
							exerciseContent.getOptions().get(i).getId())) {
						yy++;
					}
				}
				if (yy > 0) {
					num.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
					content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
					headImg.setBackgroundResource(R.drawable.right_img);// 正确打勾
				} else {
					num.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
					content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
				}
			} else {
				// Options the user did not pick but that are correct still get the check image;
				// their color depends on whether the question type is "-1".
				for (int m = 0; m < examQuestions.getJson_content().getAnswer().size(); m++) {
					if (examQuestions.getJson_content().getAnswer().get(m).getAnswerText().equals(exerciseContent.getOptions().get(i).getId())) {
						if (!examQuestions.getQuestion_type().equals("-1")) {
							num.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
							content.setTextColor(CommonProperty.COMMON_ITEM_COLORS);
							headImg.setBackgroundResource(R.drawable.right_img);
						} else {
							num.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
							content.setTextColor(CommonProperty.COMMON_ITEM_COLOR);
							headImg.setBackgroundResource(R.drawable.right_img);
						}
					}
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {

		super.onPause();
		// Reloading the page here makes onPageFinished run again and inject the title once more.
		loadUrls();

	}

	public void loadUrls() {
		// Posting defers the load to the WebView's message queue on the UI thread.
		testContent.post(new Runnable() {
			@Override
			public void run() {
				testContent.loadUrl("file:///android_asset/courselist/title_content.html");
			}
		});
	}

	final class MyWebViewClient extends WebViewClient {
		// 防止加载网页时调起系统浏览器
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this same WebView and returns true, so no other app is launched
			// for navigation.
			view.loadUrl(url);
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		public void onPageFinished(WebView view, String url) {
			String A = null;
			String demo = null;

			// Line breaks, tabs and br tags are removed from the title, and a label chosen by
			// isCheckBox is placed in front of it.
			if (isCheckBox) {
				demo = "<span style=\"font-size: 12px;\">"
						+ "(<span style=\"color:#6CC9B7;font-size: 13px;\">"
						+ "\u591a\u9009\u9898"+"</span>)</span>"
						+ exerciseContent.getTitleText().replace("\r", "").replace("\n", "").replace("\t", "").replace("<br />", "").replace("<br/>","");
			} else {
				demo = "<span style=\"font-size: 12px;\">"
						+ "(<span style=\"color:#6CC9B7;font-size: 13px;\">"
						+ "\u5355\u9009\u9898"+"</span>)</span>"
						+ exerciseContent.getTitleText().replace("\r", "").replace("\n", "").replace("\t", "").replace("<br />", "").replace("<br/>","");
			}

			// Every "embed" becomes "video", and the first video tag gets id "videos": "<embed
			// src=x>" becomes "<video id=\"videos\"  src=x>".
			if (-1 != demo.indexOf("embed")) {
				A = demo.replaceAll("embed", "video");
				String[] arr = A.split("<video");
				if (arr.length > 1) {
					A = arr[0] + "<video id=\"videos\" " + arr[1];
				}
				testContent.loadUrl("javascript:putTitle('" + escapeJs(A) + "')");

			} else {
				A = demo;
				testContent.loadUrl("javascript:putTitle('" + escapeJs(A) + "')");
			}

		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}

		// 转义后放入单引号包围的JS字符串
		private String escapeJs(String text) {
			return text.replace("\\", "\\\\").replace("'", "\\'");
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
	}
}
