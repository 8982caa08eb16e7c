/*
 * Runs a timed quiz challenge. It loads a question list from the server on a background thread,
 * then shows one question at a time in a fragment. The fragment is a choice fragment or a
 * utility-question fragment, chosen by the question's type. Fragments report back through
 * callbacks: each tick lowers the shared mTime counter and updates the label, a correct answer
 * resets it to 10 and advances currentNumber, and a wrong answer cuts it to 3. When the counter
 * reaches 1 the time-over screen opens; answering past the last question opens the success screen
 * instead.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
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

@SuppressLint("NewApi")
public class StartActivity extends BaseActivity {

	private LinearLayout back;
	private TextView timeText;
	/**
	 * Seconds left for the current question. Reaching 1 or below ends the challenge.
	 */
	private int mTime = 10;
	/**
	 * Index of the question on screen, which also serves as the count of correct answers in the
	 * reward text, 10 per answer.
	 */
	private int currentNumber = 0;
	private ChoiceFragment fragmentonly;
	/**
	 * Stays at 1 until the first choice fragment is added, then becomes 2 so later questions
	 * replace it; being static, the value is shared by all instances of this activity.
	 */
	private static int FRAGMENT_POSTION_EXAM = 1;
	List<ExerciseBean> exerciseList;
	private UtilityQuestionsFragment utilityFragment;
	/**
	 * Per-instance counterpart of the flag above for the utility-question container.
	 */
	private int FRAGMENT_POSTION_EXERCISE = 1;
	private boolean hasFailure = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		initView();
		getDatas();
	}

	/**
	 * Copies the login fields from shared preferences into the base-class fields; getDatas sends
	 * them, so this must run first.
	 */
	private void initView() {
		setting = getSharedPreferences("cn.talneren.study.angel",
				Context.MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		timeText = (TextView) findViewById(R.id.id_start_time);
		back = (LinearLayout) findViewById(R.id.id_start_Back);
		// Leaving by the back control counts as a lost challenge: it shows the failure toast and
		// opens the time-over screen with the current score, e.g. 3 correct answers gives a reward
		// of 30.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Toast.makeText(StartActivity.this, "挑战失败", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent();
				intent.putExtra("msg", "您共答对" + currentNumber + "道题，奖励丝带"
						+ currentNumber * 10 + "条!");
				intent.setClass(StartActivity.this, StartTimeOver.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Shows a loading dialog, then fetches the question list off the main thread and hands the raw
	 * response to handler tagged with arg1 = 1.
	 */
	private void getDatas() {
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		Thread thread = new Thread() {

			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				// Nurse logins ask for exam type 0; every other login type asks for 1.
				if (loginType.equals("chooseNurse")) {
					map.put("exam_type", "0");
				} else {
					map.put("exam_type", "1");
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/fight/question",
						map);
				handler.sendMessage(msg);
			}

		};
		thread.start();
	}

	/**
	 * Runs on the main thread and sorts the response into three cases: the literal string timeout,
	 * a server error page, or a JSON body. For the JSON body, the status is lower-cased before it
	 * is compared with success. An empty question list or a non-success status closes the activity
	 * after a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				if ("timeout".equals(msg.obj.toString())) {
					if (dialog.isShowing()) {
						hidenAlert();
					}
					Toast.makeText(StartActivity.this, "连接超时,请检查网络.",
							Toast.LENGTH_SHORT).show();
				} else if (msg.obj.toString().contains(
						"<title>500出错了</title>")) {
					hidenAlert();
					Toast.makeText(StartActivity.this, "服务器异常,请稍后重试...",
							Toast.LENGTH_SHORT).show();
				} else {
					CommomJsonBean continueBean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					if ("success".equals(continueBean.getStatus()
							.toLowerCase())) {
						exerciseList = HttpJsonHelper.getExerciseByJson(continueBean
								.getData());
						if (exerciseList.size() != 0) {
							setContent();
						} else {
							Toast.makeText(StartActivity.this, "暂无题目",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {
						Toast.makeText(StartActivity.this,
								continueBean.getMsg(), Toast.LENGTH_SHORT)
								.show();
						finish();
					}
					hidenAlert();
				}
			}
		}
	};

	/**
	 * Shows the question at currentNumber, or ends the challenge once the index runs past the
	 * list. With 5 questions, the fifth correct answer makes currentNumber 5, above size - 1 = 4,
	 * so it is stepped back to 4 and the success screen opens with count 5. A question whose type
	 * is the string 6 goes into the utility-question container; any other type goes into a choice
	 * fragment.
	 */
	final void setContent() {
		int size = exerciseList.size();
		if (currentNumber > size - 1) {
			currentNumber--;

			Intent intent = new Intent(this, StartSuccess.class);
			Bundle bundle = new Bundle();
			bundle.putInt("count", size);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		} else if (currentNumber < 0) {
			currentNumber++;
		} else {

			if (!"6".equals(exerciseList.get(currentNumber).getType())) {
				FragmentTransaction t1 = this.getSupportFragmentManager()
						.beginTransaction();
				fragmentonly = new ChoiceFragment();
				fragmentonly
						.setInter(new ChoiceFragment.start1Fragmentinter() {
							@Override
							public void timeChange1() {
								// Posting to handler makes the decrement and the label update run
								// on the main thread. With mTime at 2, the decrement gives 1 and
								// the result screen opens.
								handler.post(new Runnable() {
									@Override
									public void run() {
										mTime = mTime - 1;
										if (mTime <= 1) {
											intentResult();
										}
										timeText.setText("" + mTime);
									}
								});
							}

							@Override
							public void success1() {
								// Resets the clock and re-enters setContent for the next question,
								// which may instead end the challenge.
								mTime = 10;
								currentNumber++;
								setContent();
							}

							@Override
							public void failed1() {
								Toast.makeText(StartActivity.this, "挑战失败",
										Toast.LENGTH_SHORT).show();
								hasFailure = true;
								// Leaves 3 seconds, so two more ticks bring mTime to 1 and open
								// the time-over screen.
								mTime = 3;
							}

							@Override
							public void testChange(int task) {
								// Only task code 999 produces the prompt to choose an answer;
								// other codes are ignored.
								if (task == 999) {
									Toast.makeText(StartActivity.this, "请选择答案!",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				// The fragment receives the question bean, its index, the list size and a caller
				// tag as arguments.
				Bundle bundle = new Bundle();
				bundle.putSerializable("exerciseBean",
						exerciseList.get(currentNumber));
				bundle.putInt("index", currentNumber);
				bundle.putInt("number", exerciseList.size());
				bundle.putString("fromWhere", "StartActivity");

				fragmentonly.setArguments(bundle);
				// Adds on first use and replaces afterwards, so the container keeps a single
				// choice fragment.
				if (1 == FRAGMENT_POSTION_EXAM) {
					t1.add(R.id.container, fragmentonly).commit();
					FRAGMENT_POSTION_EXAM = 2;
				} else {
					t1.replace(R.id.container, fragmentonly).commit();
				}
			} else {
				FragmentTransaction t = this.getSupportFragmentManager()
						.beginTransaction();
				utilityFragment = new UtilityQuestionsFragment();
				utilityFragment
						.setInter(new UtilityQuestionsFragment.UtilityQuestionsFragmentinter() {

							@Override
							public void timeChange() {
								handler.post(new Runnable() {
									@Override
									public void run() {
										mTime = mTime - 1;
										if (mTime <= 1) {
											intentResult();
										}
										timeText.setText("" + mTime);
									}
								});
							}

							@Override
							public void success() {
								mTime = 10;
								currentNumber++;
								setContent();
							}

							@Override
							public void failed() {
								Toast.makeText(StartActivity.this, "挑战失败",
										Toast.LENGTH_SHORT).show();
								hasFailure = true;
								mTime = 3;
							}

							public void testChange(int task) {
								if (task == 999) {
									Toast.makeText(StartActivity.this, "请选择答案!",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				Bundle bundle = new Bundle();
				bundle.putSerializable("exerciseBean",
						exerciseList.get(currentNumber));
				bundle.putInt("index", currentNumber);
				bundle.putInt("number", exerciseList.size());
				bundle.putString("fromWhere", "StartActivity");
				utilityFragment.setArguments(bundle);
				// Same add-then-replace rule for the utility-question container.
				if (1 == FRAGMENT_POSTION_EXERCISE) {
					t.add(R.id.content_frame_video, utilityFragment).commit();
					FRAGMENT_POSTION_EXERCISE = 2;
				} else {
					t.replace(R.id.content_frame_video, utilityFragment)
							.commit();
				}
			}
		}
	}

	/**
	 * Opens the time-over screen with the score message and finishes; overridePendingTransition is
	 * called right after startActivity so the slide animation applies to this switch.
	 */
	protected void intentResult() {
		Intent intent = new Intent();
		intent.putExtra("msg", "您共答对" + currentNumber + "道题，奖励丝带"
				+ currentNumber * 10 + "条!");
		intent.setClass(StartActivity.this, StartTimeOver.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		finish();
	};

	private static class TimeTick implements Runnable {
		final StartActivity activity;

		TimeTick(StartActivity act) {
			this.activity = act;
		}

		public void run() {
			activity.mTime = activity.mTime - 1;
		}
	}

	/**
	 * Resume and pause are reported to the analytics agent for session tracking.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(StartActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(StartActivity.this);
	}
}
