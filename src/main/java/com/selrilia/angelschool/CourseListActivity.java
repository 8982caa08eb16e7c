/*
 * Shows the student's course list in a WebView that renders a bundled HTML page, fills it with
 * JSON from the server, and sends clicks from the page on to study or purchase screens. Network
 * calls run on plain threads and post the raw response text to one Handler, which dispatches on
 * msg.arg1: 1 is the course list, 2 a purchase result, 3 a learning-card check. For a list
 * response, the Handler pushes the JSON into the page through javascript:getItems and also parses
 * it into courseList. Page JavaScript calls startFunction through the "login" bridge object. A buy
 * click goes through checkLearningCard, whose response is handled in case 3 using the courseId,
 * chapterId and price fields it stored.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.CourseBean;
import com.selrilia.bean.CourseChapter;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 课程列表 class
 * </p>
 * <p>
 * Description:显示所有已购和未购的课程，点击学习进入ContinueStudyActivity
 * </p>
 * 
 */
public class CourseListActivity extends BaseActivity {
	/**
	 * 显示列表的数据Bean的集合
	 */
	private List<Object> courseObjectList = new ArrayList<Object>();
	
	/**
	 * Collects CourseBean items across loaded pages. It is cleared only when initData refreshes.
	 */
	private List<CourseBean> courseList = new ArrayList<CourseBean>();
	
	/**
	 * 是否为真是刷新数据
	 */
	private boolean isRefreshs = false;
	/**
	 * 是否能加载更多
	 */
	private boolean canLoadMore = true;
	
	private WebView webOfCourse;
	/**
	 * courseId, chapterId and price hold the last selection, so the Handler can still use it after
	 * the check thread returns.
	 */
	public String courseId ;//课程ID
	public String chapterId ;//二级课程ID
	/**
	 * Sent as the "limit" parameter, so each request asks for up to 13 courses.
	 */
	private static final String numbers = "13";//每页显示数据的条数
	/**当前页码*/
	public int currentPage = 1;
	public String price ;

	/**
	 * PullToRefreshScrollView 控件，在这里为整个ScrollView
	 */
	private PullToRefreshScrollView pullToRefreshScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Data loading does not start here. It starts in MyWebViewClient.onPageFinished, once the
		// page's getItems function exists.
		setContentView(R.layout.activity_course_list);
		findView();

	}
	
	/**
	 * @func 根据不同阶段获得网络错误信息
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is raw response text. A timeout marker or the server's 500 error page is
			// handled before the arg1 dispatch, and both close the pull gesture and the loading
			// dialog.
			if("timeout".equals(msg.obj.toString())){
				Toast.makeText(CourseListActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT)
				.show();
				hidenAlert();
				pullToRefreshScrollView.onRefreshComplete();
			}
			else if(msg.obj.toString().contains("<title>500出错了</title>")){
				Toast.makeText(CourseListActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT)
				.show();
				hidenAlert();
				pullToRefreshScrollView.onRefreshComplete();
			}
			else{
				switch (msg.arg1) {
					case 1:
						commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
						// A missing or empty status counts as a failed connection and ends the
						// refresh with no message.
						if (null == commonBean || null == commonBean.getStatus() || "".equals(commonBean.getStatus())) {
							// 连接服务器失败
							hidenAlert();
							pullToRefreshScrollView.onRefreshComplete();
							break;
						} else if("success".equals(commonBean.getStatus().toLowerCase())){
							webOfCourse.loadUrl("javascript:getItems("+JSONObject.quote(commonBean.getData()).replace("%", "\\u0025")+",'"+isRefreshs+"')");
							// Parses each course together with its nested "chapters" array. Each
							// element is cast to CourseBean and appended.
							courseObjectList = HttpJsonHelper.getDoubleList(commonBean.getData(), CourseBean.class, CourseChapter.class, "chapters");
							for(int i=0;i<courseObjectList.size();i++){
								courseList.add(((CourseBean)courseObjectList.get(i)) );
							}
							// pageSize is compared with currentPage as text. For example, pageSize
							// "3" with currentPage 3 means the last page is loaded, so only
							// pull-down stays enabled and load-more is turned off.
							if(commonBean.getPageSize().equals("" + currentPage)){
								pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}else {
							// A "logged in on another device" message broadcasts the logout
							// action. The break skips the refresh completion and hiding the dialog
							// below.
							if(commonBean.getMsg().contains("其他设备上登陆")){
								//退出登陆
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
								break;
							}
							else{
								Toast.makeText(CourseListActivity.this, commonBean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}
						// Reached on success and on ordinary failures, so the pull gesture and the
						// loading dialog are always closed on these paths.
						pullToRefreshScrollView.onRefreshComplete();
						hidenAlert();
						break;
					case 2:
						hidenAlert();
						commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(),
								msg.obj.toString());
						if ("success".equals(commonBean.getStatus().toLowerCase())) {
							Toast.makeText(CourseListActivity.this, "购买成功",
									Toast.LENGTH_SHORT).show();
							// After a successful purchase, the current page is fetched again so
							// the page can show the new state.
							getData();
						} else {
							if(commonBean.getMsg().contains("其他设备上登陆")){
								//退出登陆
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}
							else{
								Toast.makeText(CourseListActivity.this, commonBean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case 3:
						commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
						// A null status stops here without a message. This runs before
						// toLowerCase, which would otherwise throw on null.
						if (null == commonBean.getStatus()) {
							// 连接服务器失败
							break;
						}
						if ("success".equals(commonBean.getStatus().toLowerCase())) {
							Toast.makeText(CourseListActivity.this, "该课程已被激活!", Toast.LENGTH_SHORT).show();
							// The learning card covered the course, so it opens as bought, using
							// the fields stored by checkLearningCard.
							intentCourseItem(courseId, chapterId, price,true,true);
						} else {
							if(commonBean.getMsg().contains("其他设备上登陆")){
								//退出登陆
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}
							else{
								// With no card, the user is offered a purchase dialog for the
								// stored selection.
								showDialog("需要购买该试题才能使用!",courseId,price,chapterId);
							}
						}
						break;
				}
			}
		}
	};

	/**
	 * @function 获得学员课程列表接口的数据
	 */
	private void getData() {
		// The request runs off the main thread. Its response reaches handleMessage as arg1 1.
		// currentPage is read when the thread runs, not when getData is called.
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				map.put("start", "" + currentPage);
				// The nurse login type selects exam_type 0. Any other type selects 1.
				if(loginType.equals("chooseNurse")){
					map.put("exam_type", "0");
				}
				else{
					map.put("exam_type", "1");
				}
				map.put("limit", numbers);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendGetRequest("/nurse/course/list", map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	/**
	 * @function 初始化加载数据
	 * @param isRefrash 是否是刷新数据
	 */
	private void initData(boolean isShowAlt,boolean isRefrash) { 
	
		// A refresh restarts at page 1 and clears both lists. Otherwise the page number advances;
		// for example, after pages 1 and 2 a pull-up requests page 3 and the results are appended.
		if(isRefrash){
			currentPage = 1;
		}
		else{
			currentPage++;
		}
		if(isRefrash){
			courseList.clear();
			courseObjectList.clear();
		}
		getData();
	}	
	
	@SuppressLint({ "NewApi", "JavascriptInterface" })
	private void findView() {
		// The loading dialog is created only while firstLoadingData is set. If a dialog is already
		// showing, the method returns before any of the view setup below.
		if(firstLoadingData){
			if(dialog!=null&&dialog.isShowing()){
				return;
			}
			dialog = createDialog(CourseListActivity.this, "数据加载中请稍后...");
	        showAlert(dialog, CourseListActivity.this, "");
	        firstLoadingData = false;
		}
		// The stored client id, login type and token are read here and used by every request
		// thread.
		setting = getSharedPreferences("cn.talneren.study.angel", Context.MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		String price = "";
		// The total price shown in the title comes from the key matching the login type. It is
		// added only when non-empty.
		if (loginType.equals("chooseNurse")) {
			price = setting.getString("nursePrise","");
		} else {
			price = setting.getString("primaryNursePrice","");
		}
		if(!TextUtils.isEmpty(price)){
			price = "(课程总价"+price+"元)";
		}
		setTitleName("课程列表"+price);
		initBackBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initScreenProperty();
		webOfCourse = (WebView)findViewById(R.id.webOfCourse);
		WebSettings webSettings = webOfCourse.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webOfCourse.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webOfCourse.setWebChromeClient(new MyWebChromeClient());
		webOfCourse.setWebViewClient(new MyWebViewClient());
		webOfCourse.loadUrl("file:///android_asset/courselist/index.html");
		// Exposes this activity to page scripts as "login". This is how startFunction is reached.
		webOfCourse.addJavascriptInterface(this, "login");
		
		// 下拉刷新的设置
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setPullLabel("");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		pullToRefreshScrollView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");

		// 上拉更多的设置
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上拉加载");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setPullLabel("");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		pullToRefreshScrollView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");

		// Both pull directions start GetDataTask. The task decides the direction by whether the
		// header is shown.
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshBase refreshView) {
						// Do work to refresh the list here.
						new GetDataTask().execute();
					}
				});
	}
	
	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps link navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}
		@Override
		public void onPageFinished(WebView view, String url) {
			firstLoadingData = true;
			// The first list request is sent only after the page has loaded, because the response
			// is pushed into page JavaScript.
			getData();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}
	}
	final class MyWebChromeClient extends WebChromeClient {
	}
	
	// 显示对话框
	public void showDialog(String content,final String courseId,final String price,final String chapterId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		alertView = inflater.inflate(R.layout.alert_dialog,
				(ViewGroup) findViewById(R.id.alert_dialog_layout));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		((TextView) alertView.findViewById(R.id.dialog_content))
				.setText(content);
		((TextView) alertView.findViewById(R.id.confirm)).setText("购买");
		// 确定
		((TextView) alertView.findViewById(R.id.confirm))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the course to the payment screen as a single course order
						// (chooseType 0, count 1). The caller's origin is given in fromWhere.
						alertdialog.dismiss();
						bundle = new Bundle();
						bundle.putString("chooseType", "0");
						bundle.putString("chooseId", courseId);
						bundle.putString("chooseCount", "1");
						bundle.putString("choosePrice",price);
						bundle.putString("choosePriceUnit", "1");
						bundle.putString("chapterId", chapterId);
						bundle.putString("fromWhere", "CourseListActivity");
						startActivity(ChoosePayMethodActivity.class, bundle);
					}
				});
		// 取消
		((TextView) alertView.findViewById(R.id.cancle))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertdialog.dismiss();
					}
				});
		alertdialog = builder.create();
		alertdialog.show();
		alertdialog.getWindow().setContentView(alertView);
		// The dialog is sized to nine tenths of the screen width and a third of its height. For
		// example, a width of 1080 gives 1080 / 10 * 9 = 972.
		alertdialog.getWindow().setLayout(mScreenWidth / 10 * 9,
				mScreenHeight / 3);
	}
	
	/**
	 * @function 从js获得进入课程或或者显示已购课程的请求
	 * @param useOrBuy  使用课程的具体内容，由该内容可判断课程是否购买
	 * @param price 课程总价
	 */
	@JavascriptInterface
	public void startFunction(String courseId,String chapterId,String useOrBuy,String price,String clickType){
		//使用课程
		if("clickCourse".equals(clickType)){
			// For a course click, "buy" first checks for a learning card, "use" opens the course
			// as bought, and "shiting" opens it as not bought. Other values do nothing.
			if("buy".equals(useOrBuy)){
				checkLearningCard("0", courseId, chapterId, price);
			}
			if("use".equals(useOrBuy)){
				intentCourseItem(courseId, chapterId, price,true,true);
			}
			if("shiting".equals(useOrBuy)){
				intentCourseItem(courseId, chapterId, price,false,true);
			}
		}
		else{//学习试题
			// Any other click type opens study questions. Every value except "buy" is passed on as
			// bought.
			bundle = new Bundle();
			bundle.putString("courseId", courseId);
			bundle.putString("chapterId", chapterId);
			bundle.putString("fromWhere", "CourseListActivity");
			bundle.putString("coursePrice", price);
			if("buy".equals(useOrBuy)){
				bundle.putBoolean("hasBuyCourse", false);
			}
			else{
				bundle.putBoolean("hasBuyCourse", true);
			}
			startActivity(ContinueStudyActivity.class, bundle);
		}
		
	}
	
	/**
	 * 检测是否可以直接使用课程（有学习卡）
	 * @param type	0是购买课程，1是购买试题
	 * @param courseId	课程或者试题的ID
	 */
	public void checkLearningCard(final String type,final String courseId,final String chapterId,final String price){
		// Stores the selection before the thread starts, so handleMessage case 3 can open the
		// course or offer the purchase.
		this.courseId = courseId;
		this.chapterId = chapterId;
		this.price = price;
		Thread thread = new Thread() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				//如果是护士
				if(loginType.equals("chooseNurse")){
					map.put("exam_type", "0");
				}
				//如果是助理护士
				else{
					map.put("exam_type", "1");
				}
				
				// type 0 checks a course and type 1 a question. id carries the matching
				// identifier.
				map.put("type", type);//0是课程
				map.put("id", courseId);//CourseID (type=0) or Question ID (type = 1)
				
				Message msg = handler.obtainMessage();
				msg.arg1 = 3;
				msg.obj = HttpClientUtil.sendPostRequest("/nurse/order/check", map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
//	 课程复习	带网页ContinueStudyActivity.class
		private void intentCourseItem(String courseId,String chapterId,String price,boolean hasBuy,boolean clickCourse){
			// Also updates the shared selection fields, then opens ContinueStudyActivity with the
			// bought and click flags.
			this.courseId = courseId;
			this.chapterId = chapterId;
			this.price = price;
			bundle = new Bundle();
			bundle.putString("courseId", courseId);
			bundle.putString("chapterId", chapterId);
			bundle.putString("fromWhere", "CourseListActivity");
			bundle.putString("coursePrice", price);
			bundle.putBoolean("hasBuyCourse", hasBuy);
			bundle.putBoolean("clickCourse", clickCourse);
			startActivity(ContinueStudyActivity.class,bundle);
		}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// No background work is done. The task exists to run onPostExecute on the main thread
			// after the pull gesture.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (pullToRefreshScrollView.isHeaderShown()) {// 下拉刷新
				// Pull-down resets the mode to BOTH, which turns load-more back on after the last
				// page switched it off.
				pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				isRefreshs = true;
				initData(false,true);
			} else {
				isRefreshs = false;
				initData(false,false);
			}
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		if(alertdialog != null){
			// Closes a leftover purchase dialog when the user returns, for example from the
			// payment screen.
			alertdialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking. It is paired with MobclickAgent.onPause.
		MobclickAgent.onResume(this);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		isRefreshs = true;
		// Each return to the foreground reloads from page 1 as a refresh.
		initData(false,true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
