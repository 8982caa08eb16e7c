/*
 * Home screen activity that shows a paged, pull-to-refresh notice list for the chosen exam type, a
 * side menu that changes with login state, and menu entries that open other screens only for
 * logged-in users. Worker threads make the network calls: notice list, re-login with saved
 * credentials, logout, avatar download and resubmitting exam answers left pending. Each posts its
 * response to one Handler, which switches on msg.arg1 (1 logout, 2 notices, 3 re-login, 4 avatar,
 * 5 resubmission). Shared state lives in the `setting` preferences and in fields such as
 * loginType, isLogin, currentPage, canLoadMore and the lists behind the notice view. findView must
 * run before submitExam, because it assigns `setting` and loginType.
 */
package com.selrilia.angelschool;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.ActiveCardActivity;
import com.selrilia.angelschool.angel.activity.ErrorExamListActivity;
import com.selrilia.angelschool.angel.activity.LoginAccountActivity;
import com.selrilia.angelschool.angel.activity.RankListActivity;
import com.selrilia.angelschool.study.service.LocalService;
import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.angelschool.angel.bean.ExamSubmitBean;
import com.selrilia.bean.NoticeBean;
import com.selrilia.bean.UserBean;
import com.selrilia.angelschool.angel.db.DBHelper;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.angelschool.angel.view.CircularImage;
import com.selrilia.plugin.FileUtils;
import com.selrilia.angelschool.angel.utils.FormatListToJsonString;
import com.selrilia.plugin.Hex2Image;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.plugin.HttpClientUtilNormal;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.selrilia.plugin.SlideMenuHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
@SuppressLint({ "NewApi", "HandlerLeak", "DefaultLocale","SimpleDateFormat" })
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
	
	/** ListView适配器 **/
	public SimpleAdapter listAdapter;
	/** 菜单下拉框适配器，用于切换护士考试和护师考试 */
	private ArrayAdapter spinnerAdapter;
	/** 侧边栏头像 */
	private ImageView slidePic;
	/** 展示listVIew数据的集合 */
	private List<Map<String, Object>> resource = new ArrayList<Map<String, Object>>();
	// Gets one entry for each notice that is added, at the same index as noticeList. Only its size
	// is read, as the insert offset. It is set to null in onDestroy, so the handler drops notice
	// responses that arrive late.
	private List<Object> objList = new ArrayList<Object>();
	private RelativeLayout loginlayout;
	
	//侧边栏滑动控件
	private SlideMenuHorizontalScrollView myView;
	/** 记录当前展示的页数 */
	public int currentPage=1;
	/** 菜单选项切换 */
	private Spinner menuspinner;
	private LinearLayout continuelayout;//继续学习
	private LinearLayout ksjllayout;//考试记录
	private LinearLayout ctjllayout;//错题记录
	private TextView usertext;//用户名文字
	private TextView username;//用户名
	private TextView sidai;//私袋文字
	private ImageView sidaiimg;//私袋图标
	private TextView sidainumber;//私袋金额
	private TextView chongzhi;//充值按钮
	// These views, along with the wallet views above, are shown only while logged in;
	// toggleLoginStatus switches their visibility.
	private TextView yumoneny;
	private TextView chakan;
	private TextView jihuo;
	private TextView chakanCard;
	private TextView voucher;
	private TextView instruction;
	private TextView voucherChakan;
	private TextView logout;
	private LinearLayout startlayout;//开始答题
	private ImageView startimg;//开始答题图标
	private TextView starttext;//开始答题文字
	private LinearLayout rankinglayout;//战力排名
	private ImageView rankingimg;//战力排名
	private TextView rankingtext;//战力排名文字
	private CircularImage pictureImg;//头像
	public PullToRefreshListView pullListView;//提醒公告
	private TextView yzddchance;//应战多得机会
	private LinearLayout systemSetting;//设置页面
	/** 精选试卷 */
	private LinearLayout jpsjlayout;
	//考试类别
	private LinearLayout kslblayout;
	//开始练习
	private LinearLayout kslxlayout;
	private ImageView jpsjimg;
	private ImageView ksjlimg;
	private ImageView ctjlimg;
	private ImageView jxxximg;
	private ImageView kclbimg;
	private ImageView kslximg;
	private TextView ctjltext;
	private TextView kslxtext;
	private TextView kclbtext;
	private TextView jpsjtext;
	private TextView jxxxtext;
	private TextView ksjltext;	
	
	/** 分页加载数据 */
	private boolean canLoadMore = true;
	/** 正在刷新 */
	private boolean isRefreshs;
	private RelativeLayout spinnerlayout;//菜单中切换考试类型的选择框
	// nowDate is computed once, when the activity instance is created, as yyyy-MM-dd text.
	// canJoinRanking compares it as a plain string with the stored "formerjoinDate".
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置返回日期格式    
	String nowDate = sdf.format(new Date());
	
	Hex2Image hexImage = new Hex2Image();
	FileUtils fileUtils;
	/** 公告Bean集合 */
	private List<NoticeBean> noticeList = new ArrayList<NoticeBean>();

	
	// 下载应用
	private LinearLayout downloading;
	
	// Credentials and account kind are read from preferences only when logged in, and getUserInfo
	// sends them to log in again.
	private String userName;
	private String passWord;
	private String nameType;
	// Time of the last back press, used to require two presses within 2000 ms before exiting.
	private long mkeyTime;
	private DBHelper dbHelper = null;
	// Exam ids split from the "@#&"-joined preference value. currentExam indexes this array, and
	// examId holds the id that SubmitThread is sending now.
	private String[] noSubmitExam;//还需要补交数据的考试
	private String examId;
	// -1 means the launching intent had no "flag" extra. Any other value means a forced logout,
	// because the account logged in on another device.
	private int flag = -1;
	// Static, so the logged-in user's data outlives this instance. Case 3 of the handler replaces
	// it, and toggleLoginStatus reads it to fill the side menu.
	public static UserBean userBean = new UserBean();
	private int currentExam=0;//当前补交数据的考试
	public static int orderSelectedColor; 
	/** 显示条目数 */
	private static int number=10;

	// checkedColor highlights an entry when it is tapped. onResume restores normalColor through
	// resetImgeAndTextColor.
	private static final int checkedColor = Color.parseColor("#FAA401");
	private static final int normalColor = Color.parseColor("#6CC9B7");
	
	public static String log_id;

	// Records any forced-logout flag, starts the update check, then wires the views and starts
	// loading through findView. Pending exam answers are resubmitted last, because submitExam
	// reads `setting` and loginType, which findView assigns.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getIntExtra("flag", -1);
		}

		UmengUpdateAgent.update(HomePageActivity.this);//友盟自动更新

		this.findView();
		
		//考试补交数据
		submitExam();
		
	}
	
	
	  /** 找到页面中所有的控件名称 */
	private void findView() {
		// Everything below and every worker thread reads these preferences, so they are loaded
		// first. loginType is the exam type persisted by the spinner or by the login screen.
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		loginType=setting.getString("chooseType", null);
		orderSelectedColor = getResources().getColor(R.color.orderselected);
		clientId = setting.getString("clientId", null);
		isLogin = setting.getBoolean("isLogin", false);
	
		jihuo=(TextView)findViewById(R.id.jihuo);
		jihuo.setOnClickListener(this);
		chakanCard=(TextView)findViewById(R.id.chakan_card);
		chakanCard.setOnClickListener(this);
		
		pictureImg = (CircularImage)findViewById(R.id.touxiang);
		
		voucher = (TextView)findViewById(R.id.voucher);
		voucher.setOnClickListener(this);
		instruction = (TextView)findViewById(R.id.instruction);
		instruction.setOnClickListener(this);
		voucherChakan = (TextView)findViewById(R.id.chakan_voucher);
		voucherChakan.setOnClickListener(this);
		
		//侧边栏滑动控件
		myView=(SlideMenuHorizontalScrollView)findViewById(R.id.myscrollss);
		//选项切换
		menuspinner=(Spinner)findViewById(R.id.menuspinner);
		
		// With a stored price of 30, the first label becomes "护士考试(30元)". An empty price leaves
		// the bare exam name.
		String nursePriceText = setting.getString("nursePrise", "");
		String primaryPriceText = setting.getString("primaryNursePrice", "");
		if(!TextUtils.isEmpty(nursePriceText)){
			nursePriceText = "("+nursePriceText+"元)";
		}
		if(!TextUtils.isEmpty(primaryPriceText)){
			primaryPriceText = "("+primaryPriceText+"元)";
		}
		spinnerList = new String[]{ "护士考试"+nursePriceText, "护师考试"+primaryPriceText };
		
		//下拉列表适配器关键代码
		spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, spinnerList);
		spinnerAdapter
				.setDropDownViewResource(R.layout.spinner_list);
		menuspinner.setAdapter(spinnerAdapter);
		// Position 0 maps to "chooseNurse" and any other position to "chooseTe", persisted at
		// once. Later notice requests and SubmitThread send exam_type 0 or 1 from it. Changing the
		// selection does not reload the list already shown.
		menuspinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(position == 0){
					loginType = "chooseNurse";
					setting.edit().putString("chooseType", loginType).commit();
					
				}else{
					loginType = "chooseTe";
					setting.edit().putString("chooseType", loginType).commit();
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Falls back to the first exam type when nothing is selected.
				menuspinner.setSelection(0);
			}
		});
		
		// Restores the saved exam type. setSelection fires the listener above, which writes the
		// same value back.
		if(loginType.equals("chooseNurse")){
			menuspinner.setSelection(0);
		}else{
			menuspinner.setSelection(1);
		}
		
		pullListView=(PullToRefreshListView)findViewById(R.id.kstzlistview);
		// Runs before listAdapter is assigned. The request runs on a worker thread, and its reply
		// is handled on the main thread only after findView returns. canLoadMore starts true, so
		// the branch in initData that touches listAdapter is not taken on this call.
		initData(true, false);
		
		listAdapter = new SimpleAdapter(this, resource, R.layout.order_pay_item, new String[]{"title", "date"}, 
				new int[]{R.id.orderTitle, R.id.orderDate});
		pullListView.setAdapter(listAdapter);
		
		// BOTH lets a header pull refresh the list and a footer pull load the next page. The
		// handler narrows this to PULL_FROM_START on the last page, and a header refresh restores
		// it.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		
		pullListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		// GetDataTask does no background work. Its onPostExecute runs on the main thread and
		// decides from the visible header whether to refresh or load more.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//下拉或上拉刷新时调用
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

              new GetDataTask().execute();
			}});
		
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bu=new Bundle();
				// The click position counts the pull-to-refresh header row, so list row 1 maps to
				// noticeList index 0.
				bu.putString("noticeId", noticeList.get(position-1).getId());
				startActivity(NoticeDetailActivity.class,bu);
				}
		});
		
		//侧边栏控件
		slidePic = (ImageView) findViewById(R.id.menutouxiang);
		slidePic.setOnClickListener(this);
		
		//用户信息
		usertext=(TextView)findViewById(R.id.usertext);
		username=(TextView)findViewById(R.id.username);
		sidai=(TextView)findViewById(R.id.sidai);
		sidaiimg=(ImageView)findViewById(R.id.sidaiimg);
		
		sidainumber=(TextView)findViewById(R.id.sidainumber);
		chongzhi=(TextView)findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(this);
		
		yumoneny=(TextView)findViewById(R.id.yumoneny);
		chakan=(TextView)findViewById(R.id.chakan);
		chakan.setOnClickListener(this);
		loginlayout=(RelativeLayout)findViewById(R.id.loginlayout);//登陆按钮
		loginlayout.setOnClickListener(this);
		logout=(TextView)findViewById(R.id.logout);
		logout.setOnClickListener(this);
		//开始答题
		startlayout=(LinearLayout) findViewById(R.id.startlayout);
		startlayout.setOnClickListener(this);
		startimg=(ImageView)findViewById(R.id.startimg);
		starttext=(TextView)findViewById(R.id.starttext);

		//战力排行
		rankinglayout=(LinearLayout) findViewById(R.id.rankinglayout);
		rankingimg=(ImageView)findViewById(R.id.rankingimg);
		rankingtext=(TextView)findViewById(R.id.rankingtext);
		rankinglayout.setOnClickListener(this);
		
		yzddchance=(TextView)findViewById(R.id.yzddchance);
		
		//今日是否还能参加战力排行
		canJoinRanking();
		
		//继续学习
		continuelayout=(LinearLayout)findViewById(R.id.continuelayout);
		continuelayout.setOnClickListener(this);
		jxxximg=(ImageView)findViewById(R.id.jxxximg);
		jxxxtext=(TextView)findViewById(R.id.jxxxtext);
		//考试类别
		kslblayout=(LinearLayout)findViewById(R.id.kclblayout);
		kslblayout.setOnClickListener(this);
		kclbimg=(ImageView)findViewById(R.id.kclbimg);
		kclbtext=(TextView)findViewById(R.id.kclbtext);
		//开始练习
		kslxlayout=(LinearLayout)findViewById(R.id.kslxlayout);
		kslxlayout.setOnClickListener(this);
		kslximg=(ImageView)findViewById(R.id.kslximg);
		kslxtext=(TextView)findViewById(R.id.kslxtext);
		//精品试卷
		jpsjlayout=(LinearLayout)findViewById(R.id.jpsjlayout);
		jpsjlayout.setOnClickListener(this);
		jpsjimg=(ImageView)findViewById(R.id.jpsjimg);
		jpsjtext=(TextView)findViewById(R.id.jpsjtext);
		//考试记录
		ksjllayout=(LinearLayout)findViewById(R.id.ksjllayout);
		ksjllayout.setOnClickListener(this);
		ksjlimg=(ImageView)findViewById(R.id.ksjlimg);
		ksjltext=(TextView)findViewById(R.id.ksjltext);
		//错题记录
		ctjllayout=(LinearLayout)findViewById(R.id.ctjllayout);
		ctjllayout.setOnClickListener(this);
		ctjlimg=(ImageView)findViewById(R.id.ctjlimg);
		ctjltext=(TextView)findViewById(R.id.ctjltext);
		
		//判断用户是否登陆
		toggleLoginStatus();
		
		systemSetting = (LinearLayout)findViewById(R.id.setting);
		systemSetting.setOnClickListener(this);
		
		downloading = (LinearLayout)findViewById(R.id.downloading);
		downloading.setOnClickListener(this);
		spinnerlayout = (RelativeLayout)findViewById(R.id.spinnerlayout);
		spinnerlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuspinner.performClick();
			}
		});
		
		// A saved login is confirmed again with the server to refresh userBean. The reply is
		// handled in case 3.
		if(isLogin){
			userName = setting.getString("useName", null);
			passWord = setting.getString("password", null);
			nameType = setting.getString("nameType", null);
			getUserInfo();
		}
		
		// When the activity is launched with the forced-logout flag, it logs out only if the
		// preferences still say logged in. Case 1 then sends the user to the login screen.
		if(flag != -1){
			isLogin = setting.getBoolean("isLogin", false);
			if(isLogin){
				logout();
				
			}
		}
	}

	// Handles the same forced-logout flag as onCreate when an existing instance receives a new
	// intent, and tells the user why.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			flag = intent.getIntExtra("flag", -1);
		}
		if(flag != -1){
			Toast.makeText(this, "检测到您在其他设备上登录，请重新登陆!", Toast.LENGTH_SHORT).show();
			isLogin = setting.getBoolean("isLogin", false);
			if(isLogin){
				logout();
				
			}
		}
	}
	/** 补交考试数据*/
	private void submitExam(){
		String str = setting.getString("sunmitExamSuccess", null);
		setting.edit().remove("sunmitExamSuccess").commit();
		if(!(str==null)&&!(str.equals(""))){
			noSubmitExam = str.split("@#&");
			examId=noSubmitExam[currentExam];
			if(! (examId==null) && !(examId.equals("")) ){
				Thread submitThread = new SubmitThread();
				submitThread.start();		
			}
		}else{
			clearDb();
		}
	}
	// Creates the database helper on demand. The delete count is only used for the log line.
	private void clearDb(){
		if(dbHelper==null){
			dbHelper=new DBHelper(this.getApplicationContext());
		}		
		int i=dbHelper.delAll();
		if (i>0) {
			System.out.println("删除所有记录成功!");
		}
	}
	/**
	 * 用保存的账号重新登录，获取用户信息
	 */
	private void getUserInfo() {
		// An account of type "email" sends the user name as email with an empty mobile; any other
		// type sends it as mobile with an empty email. The response goes to the handler as arg1 3.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", setting.getString("clientId", null));
				if("email".equals(nameType)){
					map.put("email", userName);
					map.put("mobile", "");
				}else{
					map.put("mobile", userName);
					map.put("email", "");
				}
				map.put("password", passWord);
				Message msg = handler.obtainMessage();
				msg.arg1 = 3;
				msg.obj = HttpClientUtil
						.sendPostRequest("/passport/login", map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	/**
	 * 加载公告列表数据，首次加载时显示加载对话框
	 */
	private void initData(boolean isShowAlt, boolean isRefrash) {
		
		if (firstLoadingData) {
			dialog = createDialog(HomePageActivity.this, "数据加载中请稍后...");
			showAlert(dialog, HomePageActivity.this, "");
			firstLoadingData = false;
		}
		if (!isRefrash && !canLoadMore) {

			Toast.makeText(this, "已无更多数据", Toast.LENGTH_LONG).show();
			listAdapter.notifyDataSetChanged();
			pullListView.onRefreshComplete();

		} else {
				if (isRefrash)
					currentPage = 1;

			if (isRefrash){
				resource.clear();
				objList.clear();
				noticeList.clear();
			}
		
			geNoticeList();
		}
		
	}
	
	// Sends exam_type 0 for the nurse exam and 1 otherwise. "start" is the page number, not a row
	// offset. currentPage is read when the thread runs, and the reply goes to the handler as arg1
	// 2.
	protected void geNoticeList(){
	Thread thread = new Thread(){
		
		@Override
		public void run() {
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("app_key", "YOUR_APP_KEY");
			map.put("client_id", clientId);
			if (loginType.equals("chooseNurse")) {
				map.put("exam_type", "0");
			} else {
				map.put("exam_type", "1");
			}
			map.put("start", currentPage+"");
			map.put("limit", number + "");

			Message msg = handler.obtainMessage();
			msg.arg1 = 2;
			msg.obj = HttpClientUtil.sendGetRequest("/nurse/notice/list", map);
			handler.sendMessage(msg);
		};
	};
	thread.start();
	}
	
	// 菜单下拉
	private String[] spinnerList;
	
	/**
	 * 滑动侧边栏
	 * @param view
	 */
	public void toggleClick(View view) {
		myView.toggleClick();
	}
	
	/**
	 * 根据登录状态切换侧边栏显示
	 */
	public void toggleLoginStatus() {
		
		
		if (!isLogin) {
			// 侧边栏
			slidePic.setImageDrawable(getResources().getDrawable(
					R.drawable.notlogin));
			usertext.setText("未登录");
			username.setText("");
			logout.setVisibility(View.GONE);
			
			sidai.setVisibility(View.INVISIBLE);
			sidaiimg.setVisibility(View.INVISIBLE);
			sidainumber.setVisibility(View.INVISIBLE);
			chongzhi.setVisibility(View.INVISIBLE);
			
			yumoneny.setVisibility(View.INVISIBLE);
			chakan.setVisibility(View.INVISIBLE);
			jihuo.setVisibility(View.INVISIBLE);
			chakanCard.setVisibility(View.INVISIBLE);
			
			LinearLayout personal = (LinearLayout)findViewById(R.id.myflag);
			// The header gets a top padding of 18 when logged out and 20 when logged in.
			personal.setPadding(0, 18, 0, 0);
			
			pictureImg.setImageDrawable(getResources().getDrawable(R.drawable.notlogin));

		} else {
			
			if (isLogin){ 
				if(userBean.getHead_img() !=null && ! "null".equals(userBean.getHead_img())){
					Thread thread = new Thread(){
						@Override
						public void run() {
							GetLocalOrNetBitmap(userBean.getHead_img());
						}
					};
					thread.start();	
				}else{
					slidePic.setImageDrawable(getResources().getDrawable(R.drawable.notlogin));
					pictureImg.setImageDrawable(getResources().getDrawable(R.drawable.notlogin));
				}
			}
			
			// 侧边栏
			usertext.setText("用户名:");
			username.setText(userBean.getNick_name());
			logout.setVisibility(View.VISIBLE);
			
			sidai.setVisibility(View.VISIBLE);
			sidaiimg.setVisibility(View.VISIBLE);
			sidainumber.setVisibility(View.VISIBLE);
			chongzhi.setVisibility(View.VISIBLE);
			
			yumoneny.setVisibility(View.VISIBLE);
			chakan.setVisibility(View.VISIBLE);
			jihuo.setVisibility(View.VISIBLE);
			chakanCard.setVisibility(View.VISIBLE);
			
			LinearLayout personal = (LinearLayout)findViewById(R.id.myflag);
			personal.setPadding(0, 20, 0, 0);
			sidainumber.setText(userBean.getSidai());

		}
		
		if(loginType.equals("chooseNurse")){
			menuspinner.setSelection(0);
		}else{
			menuspinner.setSelection(1);
		}
		
	}
	
	/**
	 * 释放内存
	 */ 
	@Override
	protected void onDestroy() {
		super.onDestroy();

		resource.clear();
		objList.clear();
		resource = null;
		objList = null;
		
		noticeList.clear();

		System.gc();
		
		if(dbHelper!=null){
			dbHelper.close();
			dbHelper=null;
		}
	}

	/**
	 * 刷新登录状态并重置菜单的图标与文字颜色
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		isLogin = setting.getBoolean("isLogin", false);
		toggleLoginStatus();
		
		resetImgeAndTextColor();
	}

	/**
	 * 判断今日是否还能参加战力排行，一天一次
	 */
	public boolean canJoinRanking() {
		boolean isFalg =false;
		//查看有无记录的参加日期
		String formerDate = setting.getString("formerjoinDate", null);
		if (formerDate == null) {
			yzddchance.setText("今日机会一次");
			isFalg=true;

		} else {
			// 若记录的日期不为空，则与今天的日期比较
			if (!nowDate.equals(formerDate)) {//判断日期是否相等
				yzddchance.setText("今日机会一次");
				isFalg=true;
			} else {
				yzddchance.setText("今日已参加");
				isFalg=false;
				
			}
			
	
		}
		
		return isFalg;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**重置文字与图标颜色 */
	public void resetImgeAndTextColor(){
		// 开始答题
		starttext.setTextColor(normalColor);
		
		// 战力排行榜
		rankingtext.setTextColor(normalColor);
		// 继续学习
		jxxxtext.setTextColor(normalColor);
		// 考试类别
		kclbtext.setTextColor(normalColor);
		// 开始练习
		kslxtext.setTextColor(normalColor);
		// 精选试卷
		jpsjtext.setTextColor(normalColor);
		// 考试记录
		ksjltext.setTextColor(normalColor);
		// 错题记录
		ctjltext.setTextColor(normalColor);
		
		startimg.setImageDrawable(getResources().getDrawable(
				R.drawable.start));
		
		rankingimg.setImageDrawable(getResources().getDrawable(
				R.drawable.zlranking_normal));
		
		jxxximg.setImageDrawable(getResources().getDrawable(
				R.drawable.jxxx));
		
		kclbimg.setImageDrawable(getResources().getDrawable(
				R.drawable.kcll_normal));
		
		kslximg.setImageDrawable(getResources().getDrawable(
				R.drawable.kslx_normal));
		
		jpsjimg.setImageDrawable(getResources().getDrawable(
				  R.drawable.jpsj));
		
		ksjlimg.setImageDrawable(getResources().getDrawable(
				  R.drawable.ksjl));
		
		ctjlimg.setImageDrawable(getResources().getDrawable(
				  R.drawable.ctjl));
		
	}
	
	
	
	// With the header shown, reloads from page 1 and restores both pull directions. Otherwise it
	// advances currentPage and appends the next page.
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if(pullListView.isHeaderShown()){
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
				//初始化
				currentPage =1;
				//设置当前正在刷新数据
				isRefreshs = true;
				initData(false, true);
			}else{
				currentPage ++;
				initData(false, false);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startlayout://开始答题
			if(showLoginAlert()){
				startimg.setImageDrawable(getResources().getDrawable(
						R.drawable.begain_checked));
				starttext.setTextColor(checkedColor);
				startActivity(StartActivity.class);
			}
			break;	
		case R.id.rankinglayout://战力排行榜
			if(showLoginAlert()){
				rankingimg.setImageDrawable(getResources().getDrawable(
						R.drawable.zlranking));
				rankingtext.setTextColor(checkedColor);
				startActivity(RankListActivity.class);
			}
			break;
		case R.id.continuelayout://继续学习
			if(showLoginAlert()){
				jxxximg.setImageDrawable(getResources().getDrawable(
						R.drawable.jxxx_checked));
				jxxxtext.setTextColor(checkedColor);
				startActivity(ContinueStudyActivity.class);
			}
			break;
	  case R.id.kclblayout://考试类别
		  if(showLoginAlert()){
			  kclbimg.setImageDrawable(getResources().getDrawable(
						R.drawable.kclb));
				kclbtext.setTextColor(checkedColor);
		  		startActivity(CourseListActivity.class);
		  }
		  break;
		case R.id.kslxlayout://开始练习
			if(showLoginAlert()){
				kslximg.setImageDrawable(getResources().getDrawable(
						R.drawable.kslx));
				kslxtext.setTextColor(checkedColor);
				startActivity(ExamPractice.class);
			}
			break;
		case R.id.jpsjlayout://精品试卷
			if(showLoginAlert()){
				jpsjimg.setImageDrawable(getResources().getDrawable(
						R.drawable.jpsj_checked));
				jpsjtext.setTextColor(checkedColor);
				startActivity(PaperListActivity.class);
			}
			break;
		case R.id.ksjllayout://考试记录
			if(showLoginAlert()){
				ksjlimg.setImageDrawable(getResources().getDrawable(
						R.drawable.ksjl_checked));
				ksjltext.setTextColor(checkedColor);
				startActivity(ExamHistoryActivity.class);
			}
			break;
		case R.id.ctjllayout://错题记录
			if(showLoginAlert()){
				ctjlimg.setImageDrawable(getResources().getDrawable(
						R.drawable.ctjl_checked));
				ctjltext.setTextColor(checkedColor);
				startActivity(ErrorExamListActivity.class);
			}
			break;
	  case R.id.loginlayout://登陆按钮
		  isLogin = setting.getBoolean("isLogin", false);
			if (!isLogin) {
				//记住当前选择的是何种身份进行登陆
				setting.edit().putString("chooseType", loginType).commit();
				
				startActivity(LoginAccountActivity.class);
			}
			break;
	  case R.id.menutouxiang:
		  startActivity(SystemSettingsActivity.class);
		  break;
	 
	  case R.id.logout://注销
		  isLogin = setting.getBoolean("isLogin", false);
		  if(isLogin){
			  logout();
		   }
		  break;
	  case R.id.chakan:
		  if(showLoginAlert()){
			  startActivity(FundRecordsActivity.class);
		  }
		  break;
	  case R.id.chongzhi:
		  if(showLoginAlert()){
			  startActivity(RechargeActivity.class);
		  }
		  break;
	  case R.id.chakan_card:
		  if(showLoginAlert()){
			  startActivity(LearningCardRecordsActivity.class);
		  }
		  break;
	  case R.id.jihuo:
		  startActivity(ActiveCardActivity.class);
		  break;
	  case R.id.chakan_voucher:
		  if(showLoginAlert()){
			  Intent intent = new Intent(HomePageActivity.this, VoucherActivity.class);
			  // type 1 is passed so the voucher screen can tell which entry opened it.
			  intent.putExtra("type", 1);
			  startActivity(intent);
		  }
		  break;
	  case R.id.downloading://下载应用
		  showDialog("是否下载掌上医讯应用?", true);
		  break;
		case R.id.setting:
			startActivity(SystemSettingsActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 注销方法
	 */
	private void logout(){
		Thread thread = new Thread(){
			@Override
			public void run() {
				Map<String, String> properties = new HashMap<String, String>();
				properties.put("source", "study");
				properties.put("app_key","YOUR_APP_KEY");
				properties.put("client_id", clientId);
				properties.put("access_token",setting.getString("access_token", null));
				Message msg=handler.obtainMessage();
				msg.arg1=1;
				msg.obj=HttpClientUtilNormal.sendGetRequest("/api/external/u/logout",properties);
				handler.sendMessage(msg);
			}};thread.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (System.currentTimeMillis() - mkeyTime > 2000) {
				mkeyTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_LONG).show();
			} else {

				Intent intent = new Intent();
				intent.setClass(this, LocalService.class);
				intent.putExtra("business", 2);
				startService(intent);
				
				dialog.dismiss();
				HomePageActivity.this.finish();
				System.exit(0);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 *  下载网络头像，交给handler显示
	 */
	public void GetLocalOrNetBitmap(String url)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;

  
        try 
        {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            
   		 	Message msg = handler.obtainMessage();
            msg.arg1 = 4;
			msg.obj = bitmap;
			if (bitmap != null)
				handler.sendMessage(msg);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    
    // Copies in 1024-byte chunks until read returns -1, at end of stream.
    private static void copy(InputStream in, OutputStream out) throws IOException 
    {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
    
	/**
	 * 进行每次异步交互，并对返回数据处理
	 */
	Handler handler = new Handler() {
		@SuppressLint("DefaultLocale")
		@Override
		public void handleMessage(Message msg) {
			
			 if("timeout".equals(msg.obj.toString())){
                  hidenAlert();
                  Toast.makeText(HomePageActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
                  // A failed resubmission writes the whole pending list back, so ["12","15"] is
                  // stored as "12@#&15" and every exam is retried on the next launch.
                  if(msg.arg1 ==5){
						String str="";
						for(int i=0;i<noSubmitExam.length-1;i++){
							str+=noSubmitExam[i]+"@#&";
						}
						str+=noSubmitExam[noSubmitExam.length-1];
						setting.edit().putString("sunmitExamSuccess",  str).commit();
					}

                  //刷新
                  if(msg.arg1 ==2){
                	  // Ends the pull animation so the list does not stay in the refreshing state
                	  // after a failed page request.
                	  listAdapter.notifyDataSetChanged();
                      pullListView.onRefreshComplete();
                  }
			}else if(msg.obj.toString().contains("<title>500出错了</title>")){
                 hidenAlert();
                 Toast.makeText(HomePageActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
                 if(msg.arg1 ==5){
						String str="";
						for(int i=0;i<noSubmitExam.length-1;i++){
							str+=noSubmitExam[i]+"@#&";
						}
						str+=noSubmitExam[noSubmitExam.length-1];
						setting.edit().putString("sunmitExamSuccess",  str).commit();
					}

                 if(msg.arg1 ==2){
                	 listAdapter.notifyDataSetChanged();
                     pullListView.onRefreshComplete();
                 }
			}else{
			switch (msg.arg1) {
				
			case 1://退出登陆
				// On success, clears the login flag, the ranking-join flag and the token, then
				// redraws the side menu. For a forced logout it also opens the login screen,
				// keeping the current exam type.
				if("success".equals(HttpJsonHelper.getValueByKey(msg.obj.toString(), "status"))){
					setting.edit().putBoolean("isLogin", false).commit();
					setting.edit().remove("isjoinCombat").commit();
					setting.edit().remove("access_token").commit();
					isLogin=false;
					toggleLoginStatus();
					Toast.makeText(HomePageActivity.this, "退出登录成功",Toast.LENGTH_SHORT).show();

				if(flag != -1){
					setting.edit().putString("chooseType", loginType).commit();
					startActivity(new Intent(HomePageActivity.this, LoginAccountActivity.class));
				}
					
				}else
					Toast.makeText(HomePageActivity.this, HttpJsonHelper.getValueByKey(msg.obj.toString(), "msg"),Toast.LENGTH_SHORT).show();
				break;
			// Drops the reply if onDestroy already ran. New notices are inserted from the current
			// size, so a later page appends after earlier ones. An empty page sets canLoadMore
			// false.
			case 2://请求公告列表
				if (resource == null || objList == null)
					break;
				BeanContainList bean1 = HttpJsonHelper.getBeanContainList(
						msg.obj.toString(), NoticeBean.class);
				if (bean1 != null && bean1.getStatus()!=null) {

					
				if("success".equals(bean1.getStatus().toLowerCase())){
					int num=objList.size();
					canLoadMore = bean1.getBeanList().size() != 0;
					for (int i = 0; i < bean1.getBeanList().size(); i++) {
						
						Map<String, Object> map = new HashMap<String, Object>();
						
						NoticeBean notic = (NoticeBean) bean1.getBeanList().get(i);
						objList.add(num+i, bean1);
						noticeList.add(num+i, notic);
						map.put("title", notic.getTitle());
						// A time string longer than 10 characters is cut to its first 10 for the
						// date column. Shorter or empty strings are shown as given.
						if ("".equals(notic.getTime()) || notic.getTime().length() <= 10) {
							map.put("date", notic.getTime());
						} else {
							map.put("date", notic.getTime().substring(0, 10));
						}
						resource.add(map);
						
					}
					listAdapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
					//已到最后一页，只允许下拉刷新
					if(bean1.getPageSize().equals(""+currentPage))
						pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					
				}else{
					Toast.makeText(HomePageActivity.this, bean1.getMsg(),
							Toast.LENGTH_SHORT).show();
					pullListView.onRefreshComplete();
				}
				
				hidenAlert();
			}

				break;
				
		case 3:	
			if("timeout".equals(msg.obj.toString())){
				Toast.makeText(HomePageActivity.this, "连接超时,请检查网络...", Toast.LENGTH_SHORT).show();
				break;
			}
			if(msg.obj.toString().contains("<title>500出错了</title>")){
				Toast.makeText(HomePageActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
				break;
			}
			
			String status = HttpJsonHelper.getValueByKey(msg.obj.toString(), "status");
			  if("success".equals(status)){
				// Replaces the static userBean with the returned data and redraws the menu. A
				// failed re-login marks the user logged out in memory and in preferences.
				userBean = (UserBean) HttpJsonHelper.specailJson2JavaBean(new UserBean(), HttpJsonHelper.getValueByKey(msg.obj.toString(), "data"));
				  toggleLoginStatus();
			  }else{
				  isLogin=false;
				  setting.edit().putBoolean("isLogin", false).apply();
				  Toast.makeText(HomePageActivity.this,"您的账号信息发生改变，请重新登陆!", Toast.LENGTH_SHORT).show();
			  }
			
			hidenAlert();
			break;
		case 4:
			slidePic.setImageBitmap((Bitmap) msg.obj);
			break;
		// Submission chain: on success, deletes the local answers for examId and, if this was the
		// last id, removes the pending key. It then starts a SubmitThread for the next id. A
		// failure appends the id to noSubmitStr and moves on. Trace for ["12","15"]: 12 fails, so
		// noSubmitStr becomes "12"; 15 succeeds and removes the key; the check below then stores
		// "12".
		case 5:
			//补交考试结果
			CommomJsonBean JsonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(),msg.obj.toString());
			if ("success".equals(JsonBean.getStatus().toLowerCase())){
				if(currentExam==noSubmitExam.length-1)
					setting.edit().remove("sunmitExamSuccess").commit();
				//补提交成功后，删除本地记录
	    		if(dbHelper==null){
	        		dbHelper=new DBHelper(HomePageActivity.this.getApplicationContext());
	    		}
	    		dbHelper.del("ANGLESCHOOL", examId);
									
				if(noSubmitExam.length>1&&currentExam<noSubmitExam.length-1){
					currentExam++;
		    		examId=noSubmitExam[currentExam];
		    			Thread thread = new SubmitThread();
		    			thread.start();
					}
				}else{
					noSubmitStr+=(noSubmitStr.equals("")?"":"@#&")+noSubmitExam[currentExam];
					if(currentExam<noSubmitExam.length-1){
						currentExam++;
						examId=noSubmitExam[currentExam];
						new SubmitThread().start();
					}
				}
				// Runs after the key removal above, so the failed ids written here are what
				// remains pending.
				if(currentExam==noSubmitExam.length-1&&!noSubmitStr.equals("")){
					setting.edit().putString("sunmitExamSuccess",  noSubmitStr).commit();
				}
			default:
				break;
				
			}

		}
		}
	};
	// Collects, joined by "@#&", the exam ids whose resubmission was not accepted during this
	// chain.
	String noSubmitStr="";
	
	// Returns the in-memory login state. When logged out, it shows a dialog whose confirm button
	// leads to the login screen.
	protected boolean showLoginAlert(){
		boolean isLoginIn = false;
		if(!isLogin){
			showDialog("登录后才能完成该操作!", false);
		}else
			isLoginIn=true;
		return isLoginIn;
	}
	
	
	// Reads the answered rows for examId and uses columns 1, 3 and 4 by position, so it depends on
	// the table's column order. It posts the save response as arg1 5. When no rows exist, it moves
	// straight to the next pending id without a request.
	class SubmitThread extends Thread{

		@Override
		public void run() {
			
			
			if(dbHelper==null){
	    		dbHelper=new DBHelper(HomePageActivity.this.getApplicationContext());
			}

			List<ExamSubmitBean> beans = new ArrayList<ExamSubmitBean>();
			String json ="";
			Cursor cursor = dbHelper.query("ANGLESCHOOL", "paper_id = ? and userAnswer is not null ", new String[]{examId});
			ExamSubmitBean bean;
			if(cursor.getCount()>0){
    			while (cursor.moveToNext()) {
    				bean = new ExamSubmitBean();
    				bean.setPc_id(cursor.getString(1));
    				bean.setUser_answer(cursor.getString(3));
    				bean.setIs_right(cursor.getString(4));
    				beans.add(bean);
    			}
    		}
			if(beans.size()>0){
				json = FormatListToJsonString.jsonFromObject(beans);
			}
			
			if(cursor.getCount()>0){
				Map<String, String> map = new HashMap<String, String>();
                map.put("app_key", "YOUR_APP_KEY");
                map.put("client_id", clientId);
                map.put("access_token", setting.getString("access_token", null));
                if (loginType.equals("chooseNurse")) {
                    map.put("exam_type", "0");
                } else {
                    map.put("exam_type", "1");
                }
                map.put("paper_id", examId);
                map.put("answers",json);
				
				Message msg = new Message();
    			msg.arg1 = 5;
    			msg.obj =HttpClientUtil.sendPostRequest("/nurse/paper/save", map);
    			handler.sendMessage(msg);  
    			
			}else{
				// Skipping an id with no answers still advances the chain, so one empty exam does
				// not stall the rest.
				if(noSubmitExam.length>1&&currentExam<noSubmitExam.length-1){
					currentExam++;
		    		examId=noSubmitExam[currentExam];
		    			Thread thread = new SubmitThread();
		    			thread.start();
					}
			}
			cursor.close();
		}
		
	}
	
	// With isDownAPK false, confirm saves the exam type and opens login. With true, it opens the
	// download page in a browser.
	public void showDialog(String content,final boolean isDownAPK) {
		initScreenProperty();
		LayoutInflater inflater = LayoutInflater.from(HomePageActivity.this);
		alertView = inflater.inflate(R.layout.alert_dialog,
				(ViewGroup) findViewById(R.id.alert_dialog_layout));
		AlertDialog.Builder builder = new AlertDialog.Builder(HomePageActivity.this);
		
		TextView dialogContext = (TextView)alertView.findViewById(R.id.dialog_content);
		dialogContext.setText(content);
    	
		TextView confirm = (TextView)alertView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isDownAPK){
					setting.edit().putString("chooseType", loginType).commit();
					alertdialog.dismiss();
					startActivity(LoginAccountActivity.class);
				}else{
					//下载应用
					Uri content_url = Uri.parse("http://www.app-download.example/app/down");
		            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
		            startActivity(intent);
					alertdialog.dismiss();
				}
				
			}
		});
		
		TextView cancle = (TextView)alertView.findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertdialog.dismiss();
			}
		});
		
		alertdialog = builder.create();
		alertdialog.show();
		// The custom view is set on the window after show(), replacing the builder's default
		// layout.
		alertdialog.getWindow().setContentView(alertView);
		// Width is 9/10 and height 1/3 of the screen. Integer division happens first, so a width
		// of 1080 gives 1080/10*9 = 972.
		alertdialog.getWindow().setLayout(mScreenWidth/10*9, mScreenHeight / 3);
	}
	
	
}
