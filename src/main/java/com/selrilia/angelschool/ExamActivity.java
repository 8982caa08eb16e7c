/*
 * Runs one timed exam paper: it loads the paper from the server, shows one question at a time in a
 * fragment, and submits the saved answers. getPaperbyId fetches the paper on a worker thread and
 * the handler parses it on arg1 1; for an unfinished exam it flattens every question into
 * ANGLESCHOOL rows keyed by examId. sentPaperContent shows the question at bigQuestionsIndex and
 * smallQuestionsIndex, and the fragment's callbacks call changeContent to move those indexes or
 * trigger a submission. Submitting runs getDBRecord to build the answer JSON, then SubmitThread,
 * which totals the score from the database, posts it, and returns to the handler with arg1 2. The
 * static dbHelper is shared and is closed in onStop, so each user of it recreates it on demand.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.plugin.BaseActivity;
import com.selrilia.angelschool.angel.fragment.ExamFragment;
import com.selrilia.angelschool.angel.fragment.ExamUtilityQuestionsFragment;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.angelschool.angel.bean.DataBaseBean;
import com.selrilia.angelschool.angel.bean.ExamBean;
import com.selrilia.angelschool.angel.bean.ExamQuestions;
import com.selrilia.angelschool.angel.bean.ExamSubmitBean;
import com.selrilia.angelschool.angel.db.DBHelper;
import com.selrilia.angelschool.angel.utils.FormatListToJsonString;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamActivity extends BaseActivity {
	private LinearLayout examback;
	private TextView examTitleName;
	/**
	 * Static, so the id and name are shared by every instance of this activity in the process and
	 * are overwritten each time findView runs.
	 */
	private static String examId;
	private static String examName;
	private boolean examHasDone;
	/**
	 * Static flag: while it is 1 the next question fragment is added to the container, and after
	 * that first add it is set to 2 so later fragments replace it, including in later instances of
	 * this activity.
	 */
	private static int FRAGMENT_POSTION_EXAM = 1;
	private RelativeLayout submitexam;
	/**
	 * Remaining exam time in seconds, held as a string; it is passed to each new fragment as
	 * examLongTime and updated by the fragments' timer callbacks.
	 */
	private String examTime;
	/**
	 * 标识是否有下一道大题
	 */
	private boolean hasNextBigQuestion = true;
	/**
	 * 标识是否有上一道大题
	 */
	private boolean hasPreBigQuestion;
	/**
	 * 此试卷中的大题的index（0-->size()-1）
	 */
	private int bigQuestionsIndex;
	/**
	 * 每个大题中的小题的index
	 */
	private int smallQuestionsIndex;
	private List<ExamBean> examList;
	/**
	 * Ensures the ten-second warning toast is shown only once per exam.
	 */
	private boolean hasToast;
	/**
	 * Makes sure the saved position from the share screen is applied only on the first call to
	 * sentPaperContent.
	 */
	private boolean firstIntent = true;
	/**
	 * Set once the user confirms a submission and when a submit response arrives; after that the
	 * back button finishes the activity without asking again.
	 */
	private boolean hsaClickSunmit;
	/**
	 * True after stepping back and false after stepping forward; it is passed to the fragment as
	 * isFromDataBase.
	 */
	private boolean isFromDataBase;
	private String fromWhichActivity;
	private String fromWh = "";//进入时的来源页面
	private DataBaseBean dataBaseBean;
	/**
	 * 所有答过的题的内容
	 */
	private String json = "";
	/**
	 * Shared across instances; onStop closes it and sets it to null, and getDBRecord,
	 * delRecordsById and the handler create a new one when they find it null.
	 */
	public static DBHelper dbHelper = null;
	public int score = 0;
	/**
	 * Rebuilt by SubmitThread from every stored row of this paper before the score is summed.
	 */
	public List<DataBaseBean> dataBaseBeans = new ArrayList<DataBaseBean>();
	private boolean hasShare = false;//标识当前试卷是否已经分享过了
	private String mScore = ""; //此套试卷的分数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		findView();
		getPaperbyId();
	}
	
	/**
	 * Reads the login values and the launch bundle, then sets up the title, back button and submit
	 * button according to whether the exam is finished and which screen opened it.
	 */
	private void findView() {
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		bundle = getIntent().getBundleExtra("bundle");
		examId = bundle.getString("examid");
		examName = bundle.getString("examName");
		examHasDone = bundle.getBoolean("examHasDoned");
		examTitleName = (TextView) findViewById(R.id.examTitleName);
		examTitleName.setText(examName);
		if(!examHasDone){
			examTime = bundle.getString("examLongTime");
			// A missing, empty or "null" duration becomes 120 as it stands; any other value is
			// taken as minutes and converted to seconds, so "90" becomes "5400". A non-numeric
			// value makes Integer.valueOf throw NumberFormatException.
			if("".equals(examTime)||"null".equals(examTime)||null == examTime){
				examTime = "120";
			}else{
				int i = Integer.valueOf(examTime)*60;
				examTime = i + "";
			}
		}else{
			// A finished exam opened from the share screen brings the stored answer row, whose
			// json_content holds the position to reopen, plus the share flag and score.
			fromWhichActivity = bundle.getString("fromWhere");
			if("ExamOverAndShare".equals(fromWhichActivity)){
				dataBaseBean = (DataBaseBean) bundle.getSerializable("dataBaseBean");
				hasShare = bundle.getBoolean("hasShare");
				mScore = bundle.getString("mScore");
			}
		}
		// The original source is kept here because changeContent clears fromWhichActivity once the
		// user navigates, while the last-question check still needs it.
		fromWh = fromWhichActivity;
		examback = (LinearLayout) findViewById(R.id.examBack);
		examback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the exam is running and has not been submitted, back asks whether to
				// submit instead of leaving.
				if(!examHasDone&&!hsaClickSunmit){
					submitExam("确定提交试卷吗?",true,false);
				}else{
					finish();
				}
				
			}
		});
		
		initScreenProperty();
		submitexam = (RelativeLayout) findViewById(R.id.submitexam);
		// Only an unfinished exam gets a submit action; a finished one opened from the share
		// screen turns the button into a link back to the result, and any other finished exam
		// hides it.
		if(!examHasDone){
			submitexam.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					submitExam("确定提交试卷吗?",false,false);
					
				}
				
			});
		}else{
			if("ExamOverAndShare".equals(fromWhichActivity)){
				submitexam.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						intentShare();
					}
					
				});
			}
			if("ExamOverAndShare".equals(fromWhichActivity)){
				((TextView)findViewById(R.id.submitexamtext)).setText("结果");
			}else{
				(submitexam).setVisibility(View.INVISIBLE);
			}
			
		}
	}
	
	/**
	 * Opens the result screen with the exam name, id, share flag and score, then finishes so that
	 * back does not come back to this screen.
	 */
	private void intentShare(){
		Intent intent = new Intent();
		intent.putExtra("examName", examName);
		intent.putExtra("examid",examId);
		intent.putExtra("hasShare", hasShare);
		intent.putExtra("mScore", mScore);
		intent.setClass(ExamActivity.this, ExamOverAndShare.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 提交考试
	 */
	public void submitExam(String content, final boolean isCloseActivity,final boolean isFirst) {
		// The dialog text also picks its layout: the first-question message uses alert_dialog2 and
		// gets no cancel listener. On confirm with isFirst false, the answers are collected, and
		// an empty json shows a toast instead of submitting. With isFirst true, confirm only
		// closes the dialog.
		LayoutInflater inflater = LayoutInflater.from(this);
		
		if("已经是第一题".equals(content)){
			alertView = inflater.inflate(R.layout.alert_dialog2,
					(ViewGroup) findViewById(R.id.alert_dialog_layout));
		}else{
			alertView = inflater.inflate(R.layout.alert_dialog,
					(ViewGroup) findViewById(R.id.alert_dialog_layout));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(ExamActivity.this);
		TextView cancle;
		TextView confirm;
		TextView dialog_content;
		dialog_content = (TextView) alertView
				.findViewById(R.id.dialog_content);
		dialog_content.setText(content);
		
		confirm = (TextView) alertView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hsaClickSunmit = true;
				if(!isFirst){
					getDBRecord();
					if("".equals(json)){
						Toast.makeText(ExamActivity.this, "不能交白卷!", Toast.LENGTH_SHORT).show();
					}else{
						progressDialog = new ProgressDialog(ExamActivity.this);
						progressDialog.setMessage("提交中...");
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						Thread thread = new SubmitThread();
						thread.start();
					}
					
				}
				alertdialog.dismiss();
			}
		});
		
		if(!"已经是第一题".equals(content)){
			cancle = (TextView) alertView.findViewById(R.id.cancle);
			cancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(!isCloseActivity){
						alertdialog.dismiss();
					}else{
						alertdialog.dismiss();
					}
					
				}
			});
		}
		
		alertdialog = builder.create();
		alertdialog.show();
		alertdialog.getWindow().setContentView(alertView);
		// Integer sizing: on a 1080x1920 screen the dialog is 1080/10*9 = 972 pixels wide and
		// 1920/3 = 640 high.
		alertdialog.getWindow().setLayout(mScreenWidth / 10 * 9,
				mScreenHeight / 3);// 这句一定要在alertdialog.show()之后

		hidenAlert();
	}

	/**
	 * 通过paper_id获取试卷内容
	 */
	protected void getPaperbyId() {
		// Shows a loading dialog, then sends the request on a background thread, since network
		// calls may not run on the main thread; the raw response goes to the handler with arg1 set
		// to 1.
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		Thread thread = new Thread() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				
				// exam_type is "0" for the chooseNurse login type and "1" for every other type;
				// SubmitThread applies the same mapping.
				if(loginType.equals("chooseNurse")){
					map.put("exam_type", "0");
				}else{
					map.put("exam_type", "1");
				}
				map.put("paper_id", examId);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/paper/content",
						map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	/*
	 * 每次提交的时候把本地数据中未提交的最新答案数据提交一次
	 */
	public void getDBRecord() {
		// Collects the answered rows of this paper (non-null userAnswer) into JSON. Columns 1, 3
		// and 4 are practice_id, userAnswer and isTrue, in the same column order SubmitThread
		// reads. When no row matches, json keeps its earlier value, which starts as the empty
		// string that callers treat as a blank paper.
		if (dbHelper == null) {
			dbHelper = new DBHelper(getApplicationContext());
		}
		List<ExamSubmitBean> adapters = new ArrayList<ExamSubmitBean>();

		Cursor cursor = dbHelper.query("ANGLESCHOOL",
				"paper_id = ? and userAnswer is not null ",
				new String[] { examId });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ExamSubmitBean adapter = new ExamSubmitBean();
				adapter.setPc_id(cursor.getString(1));
				adapter.setUser_answer(cursor.getString(3));
				adapter.setIs_right(cursor.getString(4));

				adapters.add(adapter);
			}
		}
		cursor.close();
		if (adapters.size() > 0) {
			json = FormatListToJsonString.jsonFromObject(adapters);
		}
	}
	
	/**
	 * Created on the main thread, so it handles the results of both the paper load (arg1 1) and
	 * the submission (arg1 2) on the UI thread, where dialogs, toasts and fragments can be
	 * touched.
	 */
	Handler handler = new Handler() {
		@SuppressLint("DefaultLocale")
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// For a submission, examId is appended to the "@#&"-separated sunmitExamSuccess list
			// before the response is checked. The success branch below drops the last entry again,
			// so the id stays in the list only after a timeout, server error or failed status.
			if (msg.arg1 == 2) {
					setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
					String str = setting.getString("sunmitExamSuccess", null);
					if(str != null){
						str += "@#&" + examId;
					}else{
						if(examId != null){
							str = examId;
						}
					}
					setting.edit().putString("sunmitExamSuccess", str).commit();
					hsaClickSunmit = true;
			}
			// Timeout and server-error pages are checked before the switch, so neither case parses
			// JSON.
			if ("timeout".equals(msg.obj.toString())) {
				Toast.makeText(ExamActivity.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
			} else if(msg.obj.toString().contains("<title>500出错了</title>")){
				Toast.makeText(ExamActivity.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
			} else {
				switch (msg.arg1) {
				case 1:
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Status is compared in lower case, so "Success" and "SUCCESS" also count as
					// success.
					CommomJsonBean bean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					if ("success".equals(bean.getStatus().toLowerCase())) {
						
						examList = HttpJsonHelper.getExamContent(bean
								.getData());
						
						ArrayList<String> menulistitem = new ArrayList<String>();
						
						// Only an unfinished exam is written to the database. The old rows for
						// this paper are deleted first, and then each flattened question is stored
						// with isTrue "0", its score, its position string in json_content and its
						// flat position in indexs, which SubmitThread uses for ordering.
						if (!examHasDone) {
							List<ExamQuestions> paper = getAllQuestions(examList);
							
							if (dbHelper == null) {
								dbHelper = new DBHelper(ExamActivity.this);
							}
							delRecordsById();//将上一次未提交的数据删除，重新存入新的数据
							for (int i = 0; i < paper.size(); i++) {
								ExamQuestions cu = paper.get(i);

								// 整理所有试题，放入数据库作为记录
								ContentValues values = new ContentValues();
								values.put("paper_id", examId);
								values.put("practice_id", cu.getQuestion_id());
								values.put("type", cu.getQuestion_type());
								values.put("isTrue", "0");
								values.put("score", cu.getQuestion_score());
								values.put("json_content", cu.getUser_answer());
								values.put("indexs", i);
								dbHelper.insert("ANGLESCHOOL", values);
							}
						}
						sentPaperContent();
					} else {
						// A message saying the account logged in on another device broadcasts the
						// logout action instead of showing a toast.
						if (bean.getMsg().contains("其他设备上登陆")) {
							sendBroadcast(new Intent(
									"cn.talneren.angelcollege.LOGOUT"));
						} else {
							Toast.makeText(ExamActivity.this, bean.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					CommomJsonBean bean2 = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					if ("success".equals(bean2.getStatus().toLowerCase())) {
						examHasDone = true;
						//提交成功时，维护setting文件
						setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
						String str = setting.getString("sunmitExamSuccess", null);
						String temp = "";
						// Rebuilds the list without its last entry. For example "a@#&b@#&c" splits
						// into three parts, the loop adds "a@#&", then "b" is appended, giving
						// "a@#&b". A list with one entry becomes the empty string.
						if(null != str){
							String[] temps = str.split("@#&");
							if(temps.length >= 2){
								for(int i = 0; i < temps.length-2; i++){
									temp += temps[i] + "@#&";
								}
								temp += temps[temps.length-2];
							}
						}
						setting.edit().putString("sunmitExamSuccess", temp).commit();
						Toast.makeText(ExamActivity.this, "提交成功！",Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("examName", examName);
						intent.putExtra("examid",examId);
						intent.setClass(ExamActivity.this, ExamOverAndShare.class);
						startActivity(intent);
						finish();
					} else {
						// The logout case breaks before hidenAlert, unlike the other failure
						// messages.
						if (bean2.getMsg().contains("其他设备上登陆")) {
							sendBroadcast(new Intent(
									"cn.talneren.angelcollege.LOGOUT"));
							break;
						} else {
							Toast.makeText(ExamActivity.this, bean2.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
					hidenAlert();
					break;
				}
			}
		}
	};
	private ProgressDialog progressDialog;
	
	/**
	 * Shows the question at the current big and small index in the right fragment type, after
	 * first updating the previous and next flags for big questions. It is called after loading and
	 * by each navigation step in changeContent.
	 */
	private void sentPaperContent() {
		hidenAlert();
		String[] ids = null;
		// When reopening from the share screen, json_content is the position string written by
		// getAllQuestions: big index, small index and, for questions with children, a child index,
		// all joined by "@#&".
		if("ExamOverAndShare".equals(fromWhichActivity)&&firstIntent){
			if(!"".equals(dataBaseBean.getJson_content())){
				ids = dataBaseBean.getJson_content().split("@#&");
				bigQuestionsIndex = Integer.valueOf(ids[0]);
				smallQuestionsIndex= Integer.valueOf(ids[1]);
			}
			firstIntent = false;
		}
		if (examList != null && examList.size() != 0
				&& examList.get(bigQuestionsIndex) != null
				&& examList.get(bigQuestionsIndex).getQuestions().size() != 0) {
				// Flag cases for three big questions: index 0 gives no previous and a next one,
				// index 2 gives a previous and no next one, and index 1 gives both. A paper with
				// one big question gets neither.
				if(bigQuestionsIndex == 0){
					hasPreBigQuestion = false;
					if(bigQuestionsIndex<examList.size()-1&&examList.size()!=1){
						hasNextBigQuestion = true;
					}else{
						hasNextBigQuestion = false;
					}
				}
				if(bigQuestionsIndex == examList.size()-1&&examList.size()!=1){
					hasPreBigQuestion = true;
					hasNextBigQuestion = false;
				}
				if(bigQuestionsIndex > 0 && bigQuestionsIndex < examList.size()-1&&examList.size()!=1){
					hasPreBigQuestion = true;
					hasNextBigQuestion = true;
				}
				// If the small index has gone past the end of the current big question, it steps
				// back by one and nothing is shown on this call.
				if(smallQuestionsIndex >= examList.get(bigQuestionsIndex).getQuestions().size() && smallQuestionsIndex > 0){
					smallQuestionsIndex = smallQuestionsIndex -1;
				}else{
					// Type "6" questions go to ExamUtilityQuestionsFragment; every other type uses
					// ExamFragment.
					if (!"6".equals(((ExamQuestions) examList.get(bigQuestionsIndex)
							.getQuestions().get(smallQuestionsIndex))
							.getQuestion_type())) {
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"exerciseBean",
								(Serializable) examList.get(bigQuestionsIndex)
										.getQuestions().get(smallQuestionsIndex));
						bundle.putInt("index", bigQuestionsIndex);
						bundle.putInt("number", examList.get(bigQuestionsIndex).getQuestions().size());
						bundle.putString("paper_type", examList.get(bigQuestionsIndex).getPaper_type());
						bundle.putInt("mScreenHeight", mScreenHeight);
						bundle.putInt("mScreenWidth", mScreenWidth);
						bundle.putBoolean("hasPreBigQuestion", hasPreBigQuestion);
						bundle.putBoolean("hasNextBigQuestion", hasNextBigQuestion);
						bundle.putBoolean("examHasDoned",examHasDone);
						bundle.putString("paperId",examId);
						bundle.putBoolean("isFromDataBase",isFromDataBase);
						bundle.putString("examLongTime", examTime);
						bundle.putString("fromWhere", fromWhichActivity);
						if("0".equals(examList.get(bigQuestionsIndex).getIs_back())){//是否可以返回上一题：is_back 0 不可以；1 可以；
							bundle.putBoolean("loadPreExamItem", false);
						}else{
							bundle.putBoolean("loadPreExamItem", true);
						}
						
						ExamFragment fragmentonly = new ExamFragment();
						fragmentonly
								.setInter(new ExamFragment.examFragmentinter() {

									@Override
									public void testChange(int i) {
										// 切换到上一题/下一题或刷新当前题
										changeContent(i);

									}

									@Override
									public void success1() {
									}
									
									// A failure from the fragment submits straight away on a
									// background thread, with no confirm dialog and no progress
									// dialog; a blank paper only shows a toast.
									@Override
									public void failed1() {
										getDBRecord();
										if("".equals(json)){
											Toast.makeText(ExamActivity.this, "不能交白卷!", Toast.LENGTH_SHORT).show();
										}else{
											Thread thread = new SubmitThread();
											thread.start();
										}

									}
									
									// The fragment reports the remaining seconds; these are stored
									// so the next fragment continues the countdown from the same
									// point.
									@Override
									public void timeChange1(int i) {
											if(i <= 10 && !hasToast){
												Toast.makeText(ExamActivity.this, "距离考试结束还有10s", Toast.LENGTH_SHORT).show();
												hasToast = true;
											}
										examTime = String.valueOf(i);
									}
								});
						// 给自定义的fragment添加参数
						fragmentonly.setArguments(bundle);
						// Commits with state loss allowed, so a transaction that runs after the
						// activity's state is saved does not throw.
						if (1 == FRAGMENT_POSTION_EXAM) {
							transaction
									.add(R.id.content_frame_paper_jp,
											fragmentonly)
									.commitAllowingStateLoss();
							FRAGMENT_POSTION_EXAM = 2;
						} else {
							transaction
									.replace(R.id.content_frame_paper_jp,
											fragmentonly)
									.commitAllowingStateLoss();
						}
					} else {
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						Bundle bundle = new Bundle();
						ExamQuestions tempQuestions = (ExamQuestions) examList.get(bigQuestionsIndex)
										.getQuestions().get(smallQuestionsIndex);
						// The utility fragment also receives its position in the big question
						// through question_order and the small index.
						tempQuestions.setQuestion_order("" + smallQuestionsIndex);
						bundle.putSerializable(
								"exerciseBean",
								(Serializable) examList.get(bigQuestionsIndex)
										.getQuestions().get(smallQuestionsIndex));
						bundle.putInt("index", bigQuestionsIndex);
						bundle.putString("paper_type", examList.get(bigQuestionsIndex).getPaper_type());
						bundle.putInt("number", examList.get(bigQuestionsIndex).getQuestions().size());
						bundle.putInt("mScreenHeight", mScreenHeight);
						bundle.putInt("mScreenWidth", mScreenWidth);
						bundle.putBoolean("hasPreBigQuestion", hasPreBigQuestion);
						bundle.putBoolean("hasNextBigQuestion", hasNextBigQuestion);
						bundle.putBoolean("examHasDoned",examHasDone);
						bundle.putString("paperId",examId);
						bundle.putString("small", smallQuestionsIndex+"");
						bundle.putBoolean("isFromDataBase",isFromDataBase);
						bundle.putString("fromWhere", fromWhichActivity);
						if("0".equals(examList.get(bigQuestionsIndex).getIs_back())){//是否可以返回上一题：is_back 0 不可以；1 可以；
							bundle.putBoolean("loadPreExamItem", false);
						}else{
							bundle.putBoolean("loadPreExamItem", true);
						}
						// A three-part position string from the share screen also passes the child
						// index, so the fragment can open on that child question.
						if (ids != null && ids.length == 3) {
							bundle.putString("currentexerciseids", ids[2]);
							bundle.putString("fromWhere", "ExamOverAndShare");
						}
						bundle.putString("examLongTime", examTime);
						ExamUtilityQuestionsFragment fragmentonly = new ExamUtilityQuestionsFragment();
						fragmentonly
								.setInter(new ExamUtilityQuestionsFragment.UtilityQuestionsFragmentinter() {

									@Override
									public void testChange(int i) {
										// 切换到上一题/下一题或刷新当前题
										changeContent(i);

									}
									
									@Override
									public void success() {
									}
									
									@Override
									public void failed() {
										getDBRecord();
										if("".equals(json)){
											Toast.makeText(ExamActivity.this, "不能交白卷!", Toast.LENGTH_SHORT).show();
										}else{
											Thread thread = new SubmitThread();
											thread.start();
										}

									}
									
									@Override
									public void timeChange(int i) {
											if(i <= 10 && !hasToast){
												Toast.makeText(ExamActivity.this, "距离考试结束还有10s", Toast.LENGTH_SHORT).show();
												hasToast = true;
											}
										// Unlike the ExamFragment callback, this one stores one
										// second less than the reported value.
										examTime = String.valueOf(i - 1);
									}
								});
						// 给自定义的fragment添加参数
						fragmentonly.setArguments(bundle);
						if (1 == FRAGMENT_POSTION_EXAM) {
							transaction
									.add(R.id.content_frame_paper_jp,
											fragmentonly)
									.commitAllowingStateLoss();
							FRAGMENT_POSTION_EXAM = 2;
						} else {
							transaction
									.replace(R.id.content_frame_paper_jp,
											fragmentonly)
									.commitAllowingStateLoss();
						}
					}
				}
		} else {
			Toast.makeText(ExamActivity.this, "暂无试题内容!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 将大题中所有小题添加到List中，方便提交接口获取数据
	 * 
	 * @param paperList
	 * @return
	 */
	protected List<ExamQuestions> getAllQuestions(List<ExamBean> paperList) {
		// The order of the flattened list gives each row's indexs. Types "1" and "2" are stored as
		// they are, with the position "x@#&i"; any other type is replaced by its children, each
		// tagged "x@#&i@#&y". For example, the third child of the second question in the first big
		// question becomes "0@#&1@#&2".
		List<ExamQuestions> list = new ArrayList<ExamQuestions>();
		for (int x = 0; x < paperList.size(); x++) {
			ExamBean exercise = paperList.get(x);
			for (int i = 0; i < exercise.getQuestions().size(); i++) {
				ExamQuestions qu = (ExamQuestions) exercise.getQuestions().get(i);
				if ("1".equals(qu.getQuestion_type()) || "2".equals(qu.getQuestion_type())) {
					qu.setUser_answer(x + "@#&" + i);
					list.add(qu);
				} else {
					for (int y = 0; y < qu.getChildren().size(); y++) {
						ExamQuestions xiaoti = (ExamQuestions) qu.getChildren().get(y);
						xiaoti.setUser_answer(x + "@#&" + i + "@#&" + y);
						list.add(xiaoti);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 大题小题交替布局用
	 * 
	 * @param i
	 */
	protected void changeContent(int i) {
		// Any navigation clears the share-screen source, so later calls to sentPaperContent do not
		// reapply the saved position.
		if("ExamOverAndShare".equals(fromWhichActivity)){
			fromWhichActivity = "";
		}
		// Going back (-1) from the first small question of a big question moves to the last small
		// question of the previous big question. At the very first question it only shows a toast
		// and changes no view.
		if (i == -1) {// 上一题
			isFromDataBase = true;
				if (smallQuestionsIndex == 0) {
					if (bigQuestionsIndex != 0) {
						hasPreBigQuestion = true;
						bigQuestionsIndex--;
						if(examList.size()-1 >bigQuestionsIndex){
							hasNextBigQuestion = true;
						}else{
							hasNextBigQuestion = false;
						}
						smallQuestionsIndex = examList
								.get(bigQuestionsIndex).getQuestions()
								.size() - 1;
						sentPaperContent();
					} else {
						if(!examHasDone){
							Toast.makeText(ExamActivity.this, "已经是第一题",
									Toast.LENGTH_SHORT).show();
							hasPreBigQuestion = false;
							if(examList.size()-1 >bigQuestionsIndex){
								hasNextBigQuestion = true;
							}else{
								hasNextBigQuestion = false;
							}
						}else{
							Toast.makeText(ExamActivity.this, "已经是第一题",
									Toast.LENGTH_SHORT).show();
						}
						// The small index is raised by one here and no fragment is shown.
						smallQuestionsIndex = smallQuestionsIndex + 1;
					}
				} else {
					smallQuestionsIndex = smallQuestionsIndex - 1;
					if(smallQuestionsIndex == 0){
						if (bigQuestionsIndex != 0) {
							hasPreBigQuestion = true;
							if(examList.size()-1 >bigQuestionsIndex){
								hasNextBigQuestion = true;
							}else{
								hasNextBigQuestion = false;
							}
						}else{
							hasPreBigQuestion = false;
							if(examList.size()-1 >bigQuestionsIndex){
								hasNextBigQuestion = true;
							}else{
								hasNextBigQuestion = false;
							}
						}
					}
					sentPaperContent();
				}
		}
		// Going forward (1) at the last question of the last big question offers a submission,
		// unless the exam was opened from history or from the share screen, which only get a
		// toast.
		if (i == 1) {// 下一题
			isFromDataBase = false;
			if (bigQuestionsIndex >= examList.size() - 1
					&& smallQuestionsIndex >= examList
							.get(bigQuestionsIndex).getQuestions()
							.size() - 1) {//已经是最后一道题，提交卷。
				if(!examHasDone){
					if(!"ExamHistoryActivity".equals(fromWhichActivity)&&!"ExamOverAndShare".equals(fromWh)){
						submitExam("已经是最后一题，是否现在交卷?",false,false);
					}else{
						Toast.makeText(ExamActivity.this, "已经是最后一题",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					if(!"ExamHistoryActivity".equals(fromWhichActivity)&&!"ExamOverAndShare".equals(fromWh)){
						submitExam("已经是最后一题，是否现在交卷?",false,false);
					}else{
						Toast.makeText(ExamActivity.this, "已经是最后一题",
								Toast.LENGTH_SHORT).show();
					}
					
				}
				return;
			} else if (bigQuestionsIndex >= examList.size() - 1
					&& smallQuestionsIndex >= examList
							.get(bigQuestionsIndex).getQuestions()
							.size() - 1&&examHasDone) {
				if(!"ExamHistoryActivity".equals(fromWhichActivity)&&!"ExamOverAndShare".equals(fromWh)){
					submitExam("已经是最后一题，是否现在交卷?",false,false);
				}else{
					Toast.makeText(ExamActivity.this, "已经是最后一题",
							Toast.LENGTH_SHORT).show();
				}
				return;
			} else if (examList.get(bigQuestionsIndex)
					.getQuestions().size() == smallQuestionsIndex + 1) {//当前大题是这一大题中的最后一小题
				if(examList.size()-1 > bigQuestionsIndex){//有下一道大题
					bigQuestionsIndex = bigQuestionsIndex + 1;
					smallQuestionsIndex = 0;
					hasNextBigQuestion = true;
					hasPreBigQuestion = true;
					sentPaperContent();
				}else{
					if(bigQuestionsIndex != 0){
						hasPreBigQuestion = true;
					}else{
						hasPreBigQuestion = false;
					}
					hasNextBigQuestion = false;
				}
			} else {//不是当前大题中的最后一小题
				// Inside a big question the small index simply moves forward by one before the
				// view is redrawn.
				smallQuestionsIndex = smallQuestionsIndex + 1;
				if(examList.size()-1 >bigQuestionsIndex){
					hasNextBigQuestion = true;
					hasPreBigQuestion = true;
				}else{
					if(bigQuestionsIndex != 0){
						hasPreBigQuestion = true;
					}else{
						hasPreBigQuestion = false;
					}
					hasNextBigQuestion = false;
				}
				sentPaperContent();
			}
		}
		// 0 redraws the current question without changing the indexes.
		if (i == 0) {// 重新加载当前题
			sentPaperContent();
		}
	}

	/**
	 * 根据paper_id删除本地相对应的试卷答题数据
	 */
	public void delRecordsById() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(getApplicationContext());
		}
		// Deletes through the helper by paper id; the returned count is only used for a log line.
		int i = dbHelper.del("ANGLESCHOOL", examId);

		if (i > 0) {
			System.out.println("删除考试记录成功!");
		}
	}
	/**
	 * Reports the resume of this screen to the Umeng analytics agent.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Closes the shared helper when the screen stops; the next user of dbHelper creates a new one.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(null != dbHelper){
			dbHelper.close();
			dbHelper = null;
		}
	}
	/**
	 * Runs the submission off the main thread. getDBRecord must have filled json before start,
	 * because it is sent as the answers parameter.
	 */
	class SubmitThread extends Thread {
		@Override
		public void run() {
			// Uses its own helper instead of the shared static one, so onStop closing dbHelper
			// does not affect this query.
			DBHelper helper = new DBHelper(getApplicationContext());
			// 每次提交重新统计，避免重复提交时累加
			dataBaseBeans.clear();
			score = 0;
			
			// Reads every row of this paper in indexs order, answered or not, with the column
			// order paper_id, practice_id, type, userAnswer, isTrue, json_content, score.
			Cursor cursor=helper.query("ANGLESCHOOL", " paper_id = ? order by indexs", new String[]{examId});
			while(cursor.moveToNext()){
				DataBaseBean bean=new DataBaseBean();
				//从table中取出试题的答案情况，进行整理，作为参数将答题结果提交。
				bean.setPaper_id(cursor.getString(0));
				bean.setPractice_id(cursor.getString(1));
				bean.setType(cursor.getString(2));
				bean.setUserAnswer(cursor.getString(3));
				bean.setIsTrue(cursor.getString(4));
				bean.setJson_content(cursor.getString(5));
				bean.setScore(cursor.getString(6));
				dataBaseBeans.add(bean);
			}
			// The score is the sum of the row scores whose isTrue is "1"; for example, correct
			// rows worth 2 and 3 give 5.
			for(int i=0;i<dataBaseBeans.size();i++){
				DataBaseBean bean=dataBaseBeans.get(i);
				if(bean.getIsTrue().equals("1")){
					score += bean.getScore();
				}
			}
			cursor.close();
			helper.close();
			Map<String, String> map = new HashMap<String, String>();
			map.put("app_key", "YOUR_APP_KEY");
			map.put("client_id", clientId);
			map.put("access_token", access_token);
			if(loginType.equals("chooseNurse")){
				map.put("exam_type", "0");
			}else{
				map.put("exam_type", "1");
			}
			map.put("paper_id", examId);
			// The answers come from getDBRecord's JSON, while the score comes from the rows read
			// above.
			map.put("answers", json);
			map.put("score", score + "");
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = HttpClientUtil.sendPostRequest(
					"/nurse/paper/save", map);
			handler.sendMessage(msg);
		}
	}
}
