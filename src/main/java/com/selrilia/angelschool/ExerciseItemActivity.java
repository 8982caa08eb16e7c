/*
 * Loads a practice set from the server and shows its questions one at a time in a single fragment
 * container. findView reads the stored credentials and the intent bundle. getExercisebyId fetches
 * the content on a background thread, and the handler parses the reply on the main thread into the
 * static exerciseList, then calls sentexerciseContent. That method builds a fragment for the
 * question at currentNumber, and each fragment's callbacks move currentNumber and call it again,
 * so all navigation loops through this one method.
 */
package com.selrilia.angelschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.plugin.BaseActivity;
import com.selrilia.angelschool.angel.fragment.ChoiceFragment;
import com.selrilia.angelschool.angel.fragment.UtilityQuestionsFragment;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 空中课堂-自测练习-题目集合
 */
public class ExerciseItemActivity extends BaseActivity {

	private LinearLayout exerciseback;
	/**
	 * Static, so once set to 2 it stays 2 for every later instance of this activity in the same
	 * process. The first ChoiceFragment is then shown with replace instead of add.
	 */
	private static  int FRAGMENT_POSTION_EXAM =1;
	private ChoiceFragment fragmentonly;
	private UtilityQuestionsFragment utilityFragment;
	/**
	 * Per-instance flag. A fragment is added only while this flag and the static
	 * FRAGMENT_POSTION_EXAM are both still 1; otherwise it replaces what the container holds.
	 */
	private int FRAGMENT_POSTION_EXERCISE = 1;
	private TextView exerciseTitleName;
	/**
	 * Static and public, so the last loaded list outlives this instance; it is reassigned on every
	 * successful load.
	 */
	public static List<ExerciseBean> exerciseList;
	private static String exerciseId;
	private static String exerciseName;
	/**
	 * Zero-based index into exerciseList of the question on screen. Callbacks may push it to -1 or
	 * to the list size, and sentexerciseContent pulls it back into range.
	 */
	private int currentNumber =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		findView();
		getExercisebyId();
	}

	private void findView(){
		// Credentials saved at login. getExercisebyId reads clientId, access_token and loginType,
		// so this must run before the request starts.
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		initScreenProperty();
		// The caller passes the practice id and title in a nested bundle stored under the key
		// bundle, not as direct extras.
		bundle = getIntent().getBundleExtra("bundle");
		exerciseId = bundle.getString("examid");
		exerciseName = bundle.getString("examName");
		exerciseTitleName = (TextView) findViewById(R.id.exerciseTitleName);
		exerciseTitleName.setText(exerciseName);
		exerciseback = (LinearLayout) findViewById(R.id.exerciseback);
		exerciseback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 根据ID 获取 测验内容
	 */
	protected void getExercisebyId() {
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		// The request blocks, so it runs off the main thread. The reply returns through handler as
		// a message with arg1 set to 1 and the raw response text in obj.
		Thread thread = new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				// The chooseNurse login type asks for exam type 0; every other login type asks for
				// 1.
				if (loginType.equals("chooseNurse")) {
					map.put("exam_type", "0");
				} else {
					map.put("exam_type", "1");
				}
				map.put("practice_id", exerciseId);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/practice/content", map);
				
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The HTTP helper reports failures as plain strings, so the timeout text and a server
			// error page are checked before any JSON parsing.
			if ("timeout".equals(msg.obj.toString())) {
				Toast.makeText(ExerciseItemActivity.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
			} else if (msg.obj.toString().contains("<title>500出错了</title>")) {
				Toast.makeText(ExerciseItemActivity.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
			} else {
				switch (msg.arg1) {
				case 1: {
					CommomJsonBean continueBean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					// On success the data field becomes the question list, and the question at
					// currentNumber is shown.
					if ("success"
							.equals(continueBean.getStatus().toLowerCase())) {
						exerciseList = HttpJsonHelper
								.getExerciseByJson(continueBean.getData());
						sentexerciseContent();
						
					}else {
						// A message about logging in on another device broadcasts a logout instead
						// of showing the message.
						if(continueBean.getMsg().contains("其他设备上登陆")){
							sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							break;
						}else {
							Toast.makeText(ExerciseItemActivity.this,
									continueBean.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					hidenAlert();
					break;
				}
				default:
					break;
				}
			}

		};
	};
	
	private void sentexerciseContent(){
		
		// An empty or missing list only shows a toast, and no fragment is placed.
		if (exerciseList==null||exerciseList.size()==0) {
			Toast.makeText(ExerciseItemActivity.this, "暂无练习内容!",
							Toast.LENGTH_SHORT).show();
		} else {
			Log.e("currentNumber", currentNumber+"");
			String msg = "";
			boolean show = false;
			// -1 becomes 0 and question 0 is shown again. An index equal to the size is stepped
			// back below, but no new fragment is made, so the current question stays. With 5
			// questions, going next from index 4 sets 5, shows the last-question toast and returns
			// to 4.
			if (currentNumber<0) {
				msg = "已经是第一题";
				currentNumber++;
				show=true;
			}else if (currentNumber>=exerciseList.size()) {
				msg = "已经是最后一题";
				show=true;
			}
			if (show) {
				Toast.makeText(ExerciseItemActivity.this, msg, 
						Toast.LENGTH_SHORT).show();
			}
			
			if (currentNumber>=exerciseList.size()) {
				currentNumber--;
			}else {
				// Type "6" items use UtilityQuestionsFragment. Every other type uses
				// ChoiceFragment.
				if (!"6".equals(exerciseList.get(currentNumber).getType())) {
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					// A new fragment is built on every call and gets its question, index and total
					// through its arguments.
					fragmentonly = new ChoiceFragment();
					fragmentonly.setInter(new ChoiceFragment.start1Fragmentinter() {
						
						@Override
						public void timeChange1() {
							
						}
						
						@Override
						public void success1() {
							currentNumber++;
							sentexerciseContent();
						}
						
						@Override
						public void failed1() {
							
						}

						@Override
						public void testChange(int number) {
							if (number==-1) {
								currentNumber--;
								sentexerciseContent();
							}
							if (number==1) {
								currentNumber ++;
								sentexerciseContent();
							}
							if (number==0) {
								sentexerciseContent();
							}
						}
					});
					Bundle bundle = new Bundle();
					bundle.putSerializable("exerciseBean", exerciseList.get(currentNumber));
					bundle.putInt("index", currentNumber);
					bundle.putInt("number",exerciseList.size());
					fragmentonly.setArguments(bundle);
					// Only the first fragment is added. Setting either flag to 2 makes later calls
					// replace it, so at most one add happens per instance. Committing while
					// allowing state loss lets this run from a network callback after the
					// activity's state is saved.
					if (1==FRAGMENT_POSTION_EXAM && 1==FRAGMENT_POSTION_EXERCISE) {
						transaction.add(R.id.content_frame_paper, fragmentonly).commitAllowingStateLoss();
						FRAGMENT_POSTION_EXAM = 2;
					}else {
						transaction.replace(R.id.content_frame_paper, fragmentonly).commitAllowingStateLoss();
					}
				}else {
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					utilityFragment = new UtilityQuestionsFragment();
					utilityFragment.setInter(new UtilityQuestionsFragment.UtilityQuestionsFragmentinter() {
						
						@Override
						public void timeChange() {
							
						}
						
						@Override
						public void testChange(int number) {
							if (number==-1) {
								currentNumber--;
								sentexerciseContent();
							}else if (number==1) {
								currentNumber ++;
								sentexerciseContent();
							}
						}
						
						@Override
						public void success() {
							// On the last question the index is kept and that question is redrawn:
							// with 3 questions at index 2 it stays at 2.
							if (currentNumber+1!=exerciseList.size()) {
								currentNumber++;
								
							}
							sentexerciseContent();
						}
						
						@Override
						public void failed() {
							
						}
					});
					Bundle bundlequ = new Bundle();
					bundlequ.putSerializable("exerciseBean", exerciseList.get(currentNumber));
					bundlequ.putInt("index", currentNumber);
					bundlequ.putInt("number",exerciseList.size());
					utilityFragment.setArguments(bundlequ);
					if (1==FRAGMENT_POSTION_EXERCISE && 1==FRAGMENT_POSTION_EXAM) {
						transaction.add(R.id.content_frame_paper, utilityFragment).commitAllowingStateLoss();
						FRAGMENT_POSTION_EXERCISE = 2;
					}else {
						transaction.replace(R.id.content_frame_paper, utilityFragment).commitAllowingStateLoss();
					}
				}
			
			}
		}
	}
	
	/**
	 * Returns the zero-based index of the question being shown.
	 */
	public int getCurrentNumber() {
		return currentNumber;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired: it starts here and stops in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
