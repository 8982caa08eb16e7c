/*
 * Lists exam papers inside a WebView page fed with server JSON, with pull-down refresh and pull-up
 * paging from the surrounding scroll view. Finishing the asset page load, resuming, or pulling all
 * lead to getData, whose worker thread requests one page and passes the text to handler with arg1
 * 1. handler then pushes the data into the page through its putData script. Tapping a paper calls
 * back through the "paper" JavaScript object. Unbought papers are checked with the order service
 * (arg1 4), which either opens ExamActivity or offers a purchase dialog leading to
 * ChoosePayMethodActivity. currentPage, isRefreshs and the selected paper fields are shared across
 * these paths.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.CourseBean;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperListActivity extends BaseActivity {
	private List<Object> courseObjectList = new ArrayList<Object>();
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Sent as category_limit on every list request; it is held as text because all request
	 * parameters are strings.
	 */
	private final static String numbers = "10";
	private List<CourseBean> courseList = new ArrayList<CourseBean>();
	private WebView webOfPaper;
	/**
	 * Sent to the page with each putData call as the quoted text 'true' or 'false'; it is true for
	 * a load that starts from page 1.
	 */
	private boolean isRefreshs = false;
	/**
	 * Gates paging in initData: while it is false, a pull-up only shows the no-more-data toast and
	 * ends the refresh.
	 */
	private boolean canLoadMore = true;
	/**
	 * A 1-based page number sent as "start". It is reset to 1 on refresh and on resume, and raised
	 * by one on each pull-up.
	 */
	public int currentPage = 1;
	/**
	 * Holds the paper last chosen in the page, so that handler case 4 can open it or offer it for
	 * purchase once the check returns.
	 */
	public String paperId, price, paperName, examTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paper_list);
		findView();
	}

	/**
	 * The loading dialog appears only when firstLoadingData is set and no dialog is already
	 * showing. The flag is then cleared, so later loads rely on the pull-to-refresh indicator. The
	 * response text reaches handler with arg1 1.
	 */
	private void getData() {
		if (firstLoadingData) {
			if (dialog == null || !dialog.isShowing()) {
				dialog = createDialog(this, "数据加载中请稍后...");
				showAlert(dialog, PaperListActivity.this, "");
			}
			firstLoadingData = false;
		}
		Thread thread = new Thread() {

			@Override
			public void run() {
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("app_key", "YOUR_APP_KEY");
				requestParams.put("client_id", clientId);
				requestParams.put("access_token", access_token);
				requestParams.put("category_limit", numbers);
				// "chooseNurse" selects exam type 0; any other saved login type sends 1.
				if (loginType.equals("chooseNurse")) {
					requestParams.put("exam_type", "0");
				} else {
					requestParams.put("exam_type", "1");
				}
				requestParams.put("start", currentPage + "");
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendGetRequest(
						"/nurse/paper/list", requestParams);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there. Timeout and server-error responses
	 * are recognised as text before any parsing, and both end the refresh animation so the scroll
	 * view can be pulled again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if ("timeout".equals(msg.obj.toString())) {
				Toast.makeText(PaperListActivity.this, "连接超时,请检查网络.",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
				pullToRefreshScrollView.onRefreshComplete();
			} else if (msg.obj.toString().contains("<title>500出错了</title>")) {
				Toast.makeText(PaperListActivity.this, "服务器异常,请稍后重试...",
						Toast.LENGTH_SHORT).show();
				hidenAlert();
				pullToRefreshScrollView.onRefreshComplete();
			} else {
				switch (msg.arg1) {
				case 1:
					// 更新数据
					commonBean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					if ("success".equals(commonBean.getStatus().toLowerCase())) {
						webOfPaper.loadUrl("javascript:putData("
								+ JSONObject.quote(commonBean.getData()).replace("%", "\\u0025") + ",'" + isRefreshs
								+ "')");
					} else {
						// A login on another device ends in the app-wide LOGOUT broadcast instead
						// of a toast.
						if (commonBean.getMsg().contains("其他设备上登陆")) {
							sendBroadcast(new Intent(
									"cn.talneren.angelcollege.LOGOUT"));
							break;
						} else {
							Toast.makeText(PaperListActivity.this,
									commonBean.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					pullToRefreshScrollView.onRefreshComplete();
					// When the server's page-size value equals currentPage as text (for example
					// "3" on the third page), only pull-down is kept, which switches pull-up off.
					// A refresh or a resume sets Mode.BOTH again.
					if (commonBean.getPageSize().equals(
							currentPage + "")) {
						pullToRefreshScrollView
								.setMode(Mode.PULL_FROM_START);
					}
					hidenAlert();
					alertdialog = null;
					break;
				// On success, shows a toast and reloads the list at the current page.
				case 2:
					// 更新数据
					commonBean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					if ("success".equals(commonBean.getStatus().toLowerCase())) {
						Toast.makeText(PaperListActivity.this, "购买成功",
								Toast.LENGTH_SHORT).show();
						getData();
					} else {
						if (commonBean.getMsg().contains("其他设备上登陆")) {
							sendBroadcast(new Intent(
									"cn.talneren.angelcollege.LOGOUT"));
							break;
						} else {
							Toast.makeText(PaperListActivity.this,
									commonBean.getMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}
					hidenAlert();
					break;
				// Shows the message object's text directly as a toast.
				case 3:
					Toast.makeText(PaperListActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					hidenAlert();
					break;
				// Reply to checkLearningCard. Success opens the exam from the stored paper fields;
				// any other failure offers the purchase prompt for that same paper.
				case 4:
					// 检查是否可以进入试卷
					commonBean = (CommomJsonBean) HttpJsonHelper
							.specailJson2JavaBean(new CommomJsonBean(),
									msg.obj.toString());
					if ("success".equals(commonBean.getStatus().toLowerCase())) {
						Toast.makeText(PaperListActivity.this, "该试卷已被激活!",
								Toast.LENGTH_SHORT).show();
						intentPaperItem(paperId, paperName, examTime);

					} else {
						if (commonBean.getMsg().contains("其他设备上登陆")) {
							sendBroadcast(new Intent(
									"cn.talneren.angelcollege.LOGOUT"));
							break;
						} else {
							// 提示购买该试卷
							showDialog("需要购买该试题才能使用!", paperId, price, paperName,
									examTime);
						}
					}
					hidenAlert();
					break;
				}
			}
		}
	};

	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void findView() {
		setTitleName("试卷列表");
		initBackBtn(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PaperListActivity.this.finish();
			}
		});

		initScreenProperty();

		setting = getSharedPreferences("cn.talneren.study.angel",
				Context.MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);

		// webview
		webOfPaper = (WebView) findViewById(R.id.webOfpaper);
		WebSettings webSettings = webOfPaper.getSettings();
		// JavaScript must be on, because the asset page's scripts and every putData call depend on
		// it.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webOfPaper.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webOfPaper.setWebChromeClient(new MyWebChromeClient());
		webOfPaper.setWebViewClient(new MyWebViewClient());
		// Posting defers the load until after findView returns, so the "paper" interface added
		// below is already registered when the page loads.
		webOfPaper.post(new Runnable() {
			@Override
			public void run() {
				webOfPaper
						.loadUrl("file:///android_asset/courselist/paper_list.html");
			}
		});
		// 添加js监听 这样html就能调用客户端
		webOfPaper.addJavascriptInterface(new JsInteration(), "paper");

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_paper);
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				"");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上拉加载");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel("");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");
		// Both pull directions run GetDataTask. Its onPostExecute runs on the UI thread and
		// decides by which end was pulled.
		pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}
				});
	}

	/**
	 * Buy opens ChoosePayMethodActivity with a bundle describing one paper (type "1", count "1",
	 * price unit "1") and fromWhere set to this screen. The custom layout is set on the window
	 * after show() so it replaces the dialog's own content. The window is then sized to nine
	 * tenths of the screen width and a third of its height; for example, 1080 by 1920 gives 972 by
	 * 640 pixels.
	 */
	public void showDialog(String content, final String paperId,
			final String price, final String paperNames,
			final String examTimes) {
		alertdialog = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		alertView = inflater.inflate(R.layout.alert_dialog,
				(ViewGroup) findViewById(R.id.alert_dialog_layout));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置内容
		((TextView) alertView.findViewById(R.id.dialog_content))
				.setText(content);
		// 确定和取消
		((TextView) alertView.findViewById(R.id.confirm)).setText("购买");
		((TextView) alertView.findViewById(R.id.confirm))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						alertdialog.dismiss();
						bundle = new Bundle();
						bundle.putString("chooseType", "1");
						// 试题id
						bundle.putString("chooseId", paperId);
						// 试题数量
						bundle.putString("chooseCount", "1");
						// 价格
						bundle.putString("choosePrice", price);
						bundle.putString("choosePriceUnit", "1");
						//考试的名称
						bundle.putString("examName", paperNames);
						//考试的时长
						bundle.putString("examLongTime", examTimes);
						bundle.putString("fromWhere", "PaperListActivity");
						startActivity(ChoosePayMethodActivity.class, bundle);
					}
				});
		((TextView) alertView.findViewById(R.id.cancle))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						alertdialog.dismiss();

					}
				});
		alertdialog = builder.create();
		alertdialog.show();
		alertdialog.getWindow().setContentView(alertView);
		alertdialog.getWindow().setLayout(mScreenWidth / 10 * 9,
				mScreenHeight / 3);
	}

	/**
	 * doInBackground does no work; the task exists only to make the pull decision in onPostExecute
	 * after the gesture.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A visible header means a pull-down, so paging restarts at 1 with both pull modes
			// enabled. Otherwise it is a pull-up that asks for the next page.
			if (pullToRefreshScrollView.isHeaderShown()) {
				pullToRefreshScrollView.setMode(Mode.BOTH);
				currentPage = 1;
				isRefreshs = true;
				initData(false, true);
			} else {
				isRefreshs = false;
				initData(false, false);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * isRefrash chooses between reloading page 1 and moving to the next page. The page number is
	 * set before getData starts its thread, so the request carries the new value; for example, on
	 * page 2 a pull-up sends start=3. The lists are cleared only on refresh.
	 */
	private void initData(boolean isShowAlt, boolean isRefrash) {
		if (isRefrash || canLoadMore) {
			if (isRefrash) {
				this.currentPage = 1;
			} else {
				currentPage++;
			}
			getData();
			if (isRefrash) {
				courseList.clear();
				courseObjectList.clear();
			}
		} else {
			Toast.makeText(PaperListActivity.this, "已无更多数据", Toast.LENGTH_LONG).show();
			pullToRefreshScrollView.onRefreshComplete();
		}
	}

	/**
	 * Records the paper, then opens ExamActivity with its id, name and duration, with fromWhere
	 * marking this screen as the source.
	 */
	public void intentPaperItem(String paperId, String paperName, String examTime) {
		this.paperId = paperId;
		this.paperName = paperName;
		this.examTime = examTime;
		bundle = new Bundle();
		bundle.putString("examid", paperId);
		bundle.putString("examName", paperName);
		bundle.putString("examLongTime", examTime);
		bundle.putString("fromWhere", "PaperListActivity");
		startActivity(ExamActivity.class, bundle);
	}

	/**
	 * Keeps every navigated URL inside this WebView. Returning true after loadUrl tells the
	 * WebView the navigation has been handled.
	 */
	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			// Each finished page load fetches the list with the loading dialog, so the putData
			// call made by handler reaches a page that is already loaded.
			firstLoadingData = true;
			getData();
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
	}

	/**
	 * 与webView交互的内部js监听类
	 */
	public class JsInteration {
		/**
		 * Called from page scripts as paper.startFunction. Status "0" first checks ownership with
		 * the order service using type "1"; any other status opens the exam at once.
		 */
		@JavascriptInterface
		public void startFunction(String id, String status, String price, String paperName, String examTime) {
			if ("0".equals(status)) {
				checkLearningCard("1",id, price, paperName, examTime);
			}else{
				intentPaperItem(id,paperName,examTime);
			}
		}
	}

	// 检查该试卷的可用状态
	public void checkLearningCard(String examTypes, String examids, String price, String paperName, String examTime) {
		// 考试Id
		this.paperId = examids;
		// 考试价格
		this.price = price;
		// 考试的名字
		this.paperName = paperName;
		// 考试长度时间
		this.examTime = examTime; 
		// The chosen paper is stored before the request so that handler case 4 can use it. The
		// check is posted on a worker thread and its reply is tagged with arg1 4.
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		Thread thread = new Thread() {
			public void run() {
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("app_key", "YOUR_APP_KEY");
				requestParams.put("client_id", clientId);
				requestParams.put("access_token", access_token);
				if (loginType.equals("chooseNurse")) {
					requestParams.put("exam_type", "0");
				} else {
					requestParams.put("exam_type", "1");
				}
				requestParams.put("type", examTypes);
				requestParams.put("id", examids);
				Message msg = handler.obtainMessage();
				msg.arg1 = 4;
				msg.obj = HttpClientUtil.sendPostRequest("/nurse/order/check",requestParams);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * Closes any purchase prompt still open when the user returns, for example from the payment
	 * screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (alertdialog != null) {
			alertdialog.dismiss();
		}
	}

	/**
	 * Every resume, including the first one after onCreate, reloads from page 1 with the loading
	 * dialog and both pull modes enabled.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计代码
		MobclickAgent.onResume(PaperListActivity.this);
		firstLoadingData = true;
		pullToRefreshScrollView.setMode(Mode.BOTH);
		currentPage = 1;
		isRefreshs = true;
		initData(false, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计代码
		MobclickAgent.onPause(PaperListActivity.this);
	}
}
