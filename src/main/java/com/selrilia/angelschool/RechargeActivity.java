/*
 * Shows the recharge options fetched from the server and lets the user pick an amount and a
 * payment channel (1 alipay, 2 upacp, 3 wx). Tapping the bottom button requests a recharge number,
 * then a charge for it, then launches the payment activity with that charge; a successful result
 * posts the charge id to refresh the ribbon balance on the shared HomePageActivity.userBean. Every
 * request runs on a worker thread and posts its raw response to the single handler, which
 * dispatches on msg.arg1 and fills orderNum and chargeStr, which the next step reads. In buy mode
 * (type 1) only options worth more than need are listed, and a successful balance update returns
 * RESULT_OK.
 */
package com.selrilia.angelschool;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.adapter.RechargeAdapter;
import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.OrderPayBean;
import com.selrilia.bean.Recharge;
import com.selrilia.bean.RechargeNo;
import com.selrilia.bean.UpdateSiDaiBean;
import com.selrilia.bean.UserBean;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtil;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.selrilia.angelschool.angel.view.MyNestListView;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity{
	
	private RelativeLayout alpay;
	private RelativeLayout upay;
	private RelativeLayout wechatpay;
	private RadioGroup group;
	
	/**
	 * Chosen payment channel: 1 alipay, 2 upacp, 3 wx. getChargeByOrder builds the channel from
	 * this value, not from payType.
	 */
	private int currentPay = 1;
	/**
	 * Selected recharge amount as reported by the adapter; the default 30 is replaced once the
	 * list loads in handler case 7.
	 */
	private int currentMoney = 30;
	private ImageView alCheckImg;
	private ImageView uCheckImg;
	private ImageView wechatCheckImg;
	private TextView money;
	
	private MyNestListView listView;
	private RechargeAdapter adapter;
	
	/**
	 * Parsed from the user's sidai_rule in findView, only when that rule is present and not the
	 * text "null".
	 */
	private int proportion;
	private String payType;
	/**
	 * Charge data returned by /pay/charge in handler case 2; passed to the payment activity, and
	 * its "id" is later read by getBalanceAfterPay.
	 */
	private String chargeStr;
	private String chargeId;
	
	private double currentRecharge;
	private Button next;
	/**
	 * Filled from recharge_no (case 8) or order_no (case 1); sent as order_no to /pay/charge and
	 * as charge_no to the balance update.
	 */
	private String orderNum;
	
	private String userName;
	private String passWord;
	private String nameType;
	
	private OrderPayBean orderPayBean;
	private RechargeNo rechargeNo;
	
	private String acountNum;

	private double count;
	/**
	 * Amount still required in buy mode, read from the "need" extra; case 7 keeps only options
	 * whose ribbon value exceeds it.
	 */
	private double need;
	
	/**
	 * -1 for a plain recharge, 1 when opened with type "buy"; case 9 finishes with RESULT_OK only
	 * when this is not -1.
	 */
	private int type = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recharge);
		Intent intent = getIntent();
		if(intent != null){
			// Example: type "buy" with need 25.0 gives type 1 and need 25.0; a missing "need"
			// extra falls back to -1, which shows a toast and finishes.
			if(TextUtils.equals(intent.getStringExtra("type"), "buy")){
				type = 1;
				need = intent.getDoubleExtra("need", -1);
				if(need == -1){
					Toast.makeText(this, "无法获取剩余金额", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
		
		// findView must run before getData: it loads clientId and access_token used by the
		// request, and creates the adapter and money view that handler case 7 writes to.
		findView();
		getData();
	}
	
	/**
	 * 获取充值金额列表数据
	 */
	private void getData() {
		// Shows a loading dialog, then GETs /app/charge/list on a worker thread; the response
		// reaches the handler as arg1 7, which fills the list and hides the dialog.
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				map.put("origin", "for_android"); // 用户来源
				Message msg = handler.obtainMessage();
				msg.obj = HttpClientUtil.sendGetRequest("/app/charge/list", map); // 取列表数据
				msg.arg1 = 7;
				handler.sendMessage(msg); // 发送消息
			}
		}).start();
	}

	/**
	 * 布局初始化
	 */
	private void findView() {
		// Credentials and login data come from the private preferences file and fill fields that
		// BaseActivity provides; every later request reads them.
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		loginType = setting.getString("chooseType", null);
		access_token = setting.getString("access_token", null);
		
		userName = setting.getString("useName", null);
		passWord = setting.getString("password", null);
		nameType = setting.getString("nameType", null);
		// The rule is parsed only when it is non-null, non-empty and not the text "null".
		if(HomePageActivity.userBean != null && !"".equals(HomePageActivity.userBean.getSidai_rule()) && !"null".equals(HomePageActivity.userBean.getSidai_rule())
					&& HomePageActivity.userBean.getSidai_rule() != null){
		proportion = Integer.valueOf(HomePageActivity.userBean.getSidai_rule());
		}
		initBackBtn(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setTitleName("安全充值中心");
		
		alCheckImg = (ImageView) findViewById(R.id.id_recharge_alpay_check);
		uCheckImg = (ImageView) findViewById(R.id.id_recharge_upay_check);
		wechatCheckImg = (ImageView) findViewById(R.id.id_recharge_wechatpay_check);
		money = (TextView) findViewById(R.id.id_recharge_money);
		next = (Button) findViewById(R.id.id_recharge_bottomButton);
		// Arms the bottom button, so next must already be found.
		reSetClickEvent();
		
		listView = (MyNestListView) findViewById(R.id.recharge_list);
		adapter = new RechargeAdapter();
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		// The sub-item callback and the row click below do the same work: mark the position
		// checked, redraw, read the adapter's amount and show it as ribbons at 100 per unit, e.g.
		// 50 shows "5000丝带".
		adapter.setListener(new RechargeAdapter.OnSubItemClickListener() {
			@Override
			public void onSubItemClick(View view, int position,Recharge recharge) {
				adapter.setCheckedIndex(position);
				adapter.notifyDataSetChanged();
				currentMoney = adapter.getCurrentMoney();
				money.setText(currentMoney * 100 +"丝带");
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				adapter.setCheckedIndex(position);
				adapter.notifyDataSetChanged();
				currentMoney = adapter.getCurrentMoney();
				money.setText(currentMoney * 100 +"丝带");			
			}
		});
		  
		alpay = (RelativeLayout) findViewById(R.id.id_racharge_alpay_layout);
		// Each channel layout sets currentPay and payType, clears all three check images and then
		// marks its own, which gives radio-button behaviour.
		alpay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentPay = 1;
				payType = "alipay";
				resetCheckImg();
				alCheckImg.setImageResource(R.drawable.haschecked);
			}
		});
		
		upay = (RelativeLayout) findViewById(R.id.id_racharge_upay_layout);
		upay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentPay = 2;
				payType = "upacp";
				resetCheckImg();
				uCheckImg.setImageResource(R.drawable.haschecked);
			}
		});
		
		wechatpay = (RelativeLayout) findViewById(R.id.id_racharge_wechatpay_layout);
		wechatpay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentPay = 3;
				payType ="wx";
 				resetCheckImg();
				wechatCheckImg.setImageResource(R.drawable.haschecked);
			}
		});
	}
	
	/**
	 * 清空radio绿色点
	 */
	private void resetCheckImg(){
		alCheckImg.setImageResource(R.drawable.nochecked);
		uCheckImg.setImageResource(R.drawable.nochecked);
		wechatCheckImg.setImageResource(R.drawable.nochecked);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any returning activity: re-arms the bottom button and hides the loading dialog
		// before the result is read.
		reSetClickEvent();
		hidenAlert();
		
		// Request code 1 matches the startActivityForResult call in PaymentTask.onPostExecute.
		if (requestCode == 1) {
			String msg = "";
			String errorInfo = "";
			String extra_msg = "";
			boolean instalPlus = false;
			if (resultCode == RESULT_OK) {
				msg = data.getExtras().getString("pay_result");
				// The if statements below run in sequence, and each one replaces msg with display
				// text. A raw value therefore matches at most one of them. "success" also starts
				// the balance update before the dialog appears.
				if ("success".equals(msg.toLowerCase())) {
					msg ="付款成功!";
					getBalanceAfterPay(); // 执行余额更新
				} 
				if ("fail".equals(msg.toLowerCase())) {
					msg ="支付失败!";
				}
				
				if ("cancel".equals(msg.toLowerCase())) {
					msg = "取消订单!";
				}
				// Compared case-sensitively, and only for upacp (currentPay 2). It sets instalPlus
				// so the dialog's confirm button installs the UnionPay plugin.
				if ("invalid".equals(msg) && currentPay == 2 ) {
					msg = "请安装银联安全支付控件!";
					instalPlus = true;
				}
				errorInfo = data.getExtras().getString("error_msg");
				extra_msg = data.getExtras().getString("extra_msg");
				// isClickNext is false, so confirm either installs the plugin or re-arms the
				// bottom button.
				showDialog(msg,errorInfo,extra_msg,instalPlus,false); 
				
			} else if (resultCode == RESULT_CANCELED) {
				showDialog("取消订单!","","",false,false);
			}
		}
	}
	
	/**
	 * Reads the charge id from chargeStr; when the JSON cannot be parsed it shows a toast and
	 * sends nothing. Otherwise it POSTs charge_id and charge_no (orderNum) and the reply is
	 * handled as arg1 9.
	 */
	private void getBalanceAfterPay(){
		JSONObject json = null;
		try {
			json = new JSONObject(chargeStr);
		    chargeId = json.getString("id");
		} catch (JSONException e) {
			Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {
			public void run() {
			Map<String,String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				map.put("charge_id", chargeId); // 充值编号
				map.put("charge_no", orderNum); // 订单号
				Message msg = handler.obtainMessage();
				msg.arg1 = 9;
				msg.obj = HttpClientUtil.sendPostRequest("/nurse/android/recharge", map);
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 重新登录获取用户信息
	 */

	private void getUserInfo() {
		// Logs in again with the stored user name and password: nameType "email" sends the name as
		// email with an empty mobile, otherwise as mobile with an empty email. Handler case 4
		// replaces HomePageActivity.userBean with the result.
		Thread thread = new Thread() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", setting.getString("clientId",null));// 客户端ID
				if ("email".equals(nameType)) {
					map.put("email", userName);
					map.put("mobile", "");
				}
				else {
					map.put("mobile", userName);
					map.put("email", "");
				}
				map.put("password", passWord); // 密码
				
				Message msg = handler.obtainMessage();
				msg.arg1 = 4;
				msg.obj = HttpClientUtil.sendPostRequest("/passport/login", map); // 登录

				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	
	/**
	 * Restores the active colour and a click listener that removes itself and greys the button on
	 * the first tap. Further taps do nothing until a failure path, a dialog button or
	 * onActivityResult calls this method again.
	 */
	private void reSetClickEvent(){
		next.setBackgroundColor(Color.parseColor("#6CC9B7"));
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				currentRecharge = adapter.getCurrentMoney();
				next.setOnClickListener(null);
				next.setBackgroundColor(Color.parseColor("#898989"));
				getRechargeNo();
			}
		});
	}
	

	/**
	 * Builds a custom alert. Confirm either installs the UnionPay plugin (instalPlus), or
	 * dismisses and re-arms the button, or, when isClickNext is true, disables the button and
	 * starts a new recharge-number request. Cancel always dismisses and re-arms.
	 */
	public void showDialog(String title,String errorMsg,String extraMsg,boolean instalPlus,final boolean isClickNext){
		alertView = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		alertView = inflater.inflate(R.layout.alert_dialog,(ViewGroup)findViewById(R.id.alert_dialog_layout));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView content = (TextView) alertView.findViewById(R.id.dialog_content);
		content.setText(title);
	
		((TextView)alertView.findViewById(R.id.confirm)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!isClickNext ){
					if(instalPlus){
						UPPayAssistEx.installUPPayPlugin(RechargeActivity.this);
						alertdialog.dismiss();
					}else{
						alertdialog.dismiss();
						reSetClickEvent(); 
					}
				}else{
					next.setOnClickListener(null);
					next.setBackgroundColor(Color.parseColor("#898989"));
					alertdialog.dismiss();
					getRechargeNo();
				}
				
				hidenAlert();
			}
		});
		((TextView)alertView.findViewById(R.id.cancle)).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
							alertdialog.dismiss();
							hidenAlert();
							reSetClickEvent();
					}
				});
		alertdialog = builder.create();
		alertdialog.show();
		// The custom view and size are applied to the window after show(). The size is 90% of the
		// screen width by a third of its height: 1080x1920 gives 1080/10*9 = 972 by 640 with
		// integer division.
		alertdialog.getWindow().setContentView(alertView);
		alertdialog.getWindow().setLayout((mScreenWidth/10 * 9),(mScreenHeight/3));
	}
	
	/**
	 * Shows a loading dialog only when none exists yet. It then POSTs the adapter's current amount
	 * and give amount; the reply is handled as arg1 8, which leads on to getChargeByOrder.
	 */
	private void getRechargeNo(){
		if(dialog == null){
			dialog = createDialog(this, "数据加载中请稍后...");
			showAlert(dialog, this, "");
		}
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				map.put("amount", String.valueOf(adapter.getCurrentMoney()));
				map.put("give_amount", String.valueOf(adapter.getCurrentGiveMoney()));
				Message msg = handler.obtainMessage();
				msg.arg1 = 8;
				msg.obj = HttpClientUtil.sendPostRequest("/nurse/get/recharge/no", map);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 获得订单号
	 */

	private void getOrderPayInfo() {
		// Requests a package order: exam_type is 0 for the "chooseNurse" login type and 1
		// otherwise, and price is currentMoney. The reply is handled as arg1 1, which stores
		// order_no and requests the charge.
		if(dialog == null){
			dialog = createDialog(this, "数据加载中请稍后...");
			showAlert(dialog, this, "");
		}
		Thread thread = new Thread() {

			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				   if(loginType.equals("chooseNurse"))
				   {
					   map.put("exam_type", "0"); // 考试类型
					  
				   }
				   else
				   {
					   map.put("exam_type", "1"); // 考试类型
				   }
				
				map.put("type", "2"); // 套餐类型
				map.put("id", "0"); // 考试或者课程id
				map.put("count", acountNum); // 数量
				map.put("price", "" + currentMoney);// 金额
				map.put("price_unit", "0");

				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = HttpClientUtil.sendPostRequest("/nurse/get/order", map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	// 获得支付配置信息
	protected void getChargeByOrder() {
		// orderNum must already be set by case 1 or case 8. The amount is sent in cents as
		// currentMoney * 100, so 30 becomes "3000". The reply arrives as arg1 2.
		Thread thread = new Thread() {

			@Override
			public void run() {

				HashMap<String, String> map = new HashMap<String, String>();

				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("access_token", access_token);
				if(loginType.equals("chooseNurse"))
				{
					map.put("exam_type", "0"); // 考试类型
				 }
				else
				{
					map.put("exam_type", "1"); // 考试类型
				}
				map.put("order_no", orderNum); // 订单号
				if (currentPay == 1)
					map.put("channel", "alipay");
				if (currentPay == 2)
					map.put("channel", "upacp");
				if (currentPay == 3)
					map.put("channel", "wx"); // 微信支付
				map.put("amount", "" + currentMoney * 100); // 金额，单位分
				map.put("source", "angel"); // 来自哪个系统

				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				msg.obj = HttpClientUtil.sendGetRequest("/pay/charge", map);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	/**
	 * 支付请求
	 */
	class PaymentRequest {
		/**
		 * Holds the channel and amount handed to PaymentTask.execute.
		 */
		String channel;
		double amount;

		public PaymentRequest(String channel, double amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

	class PaymentTask extends
			AsyncTask<PaymentRequest, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			// Returns chargeStr, which handler case 2 stored before execute, so no network work
			// happens here.
			return chargeStr ;
		}

		@Override
		protected void onPostExecute(String charge) {
			// Hides the loading dialog and starts the app's wxapi.WXPayEntryActivity with the
			// charge extra. Request code 1 routes its result to onActivityResult.
			hidenAlert();			
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			/**
			 * charge 就是刚才从服务器取到的那一坨交易凭证
			 */
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
					charge);
			startActivityForResult(intent, 1);
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent pause and resume are paired with the activity lifecycle so the analytics
		// session timing matches the screen's visible time.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	


	/**
	 * Created as a field during activity construction, so it handles messages on the main thread,
	 * where the views and toasts below are touched. Timeout text or a 500/404 error page toasts,
	 * re-arms the button and hides the loading dialog; anything else is dispatched on arg1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ("timeout".equals(msg.obj.toString())) { 
				Toast.makeText(RechargeActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
				reSetClickEvent();
				hidenAlert();
			} else if (msg.obj.toString().contains("<title>500出错了</title>") || msg.obj.toString().contains("<title>404出错了</title>")) {
				Toast.makeText(RechargeActivity.this,"服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
				reSetClickEvent();
				hidenAlert();
			} else {
				switch (msg.arg1) {
					case 1:
						// Order created: store order_no and request its charge. On failure, a
						// logged-in-elsewhere message broadcasts the LOGOUT action; any other
						// message toasts and re-arms the button.
						commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(),msg.obj.toString());
						if ("success".equals(commonBean.getStatus().toLowerCase())) {
							orderPayBean = (OrderPayBean) HttpJsonHelper.specailJson2JavaBean(new OrderPayBean(),commonBean.getData());
							orderNum = orderPayBean.getOrder_no();
							getChargeByOrder();// 订单生成成功,获取charge信息
						} else {
							if(commonBean.getMsg().contains("其他设备上登陆")){
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}else{
								Toast.makeText(RechargeActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();// 订单生成失败
								reSetClickEvent();
								hidenAlert();
							}
							
						}
						break;
					case 2:
						// Charge received: store it in chargeStr before PaymentTask reads it, then
						// launch payment.
						commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(),msg.obj.toString());
						if ("success".equals(commonBean.getStatus().toLowerCase())) {
							chargeStr = commonBean.getData();
							// 取charge信息成功
							new PaymentTask().execute(new PaymentRequest(payType,currentMoney));
							
						} else {
							if(commonBean.getMsg().contains("其他设备上登陆")){
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}else{
								Toast.makeText(RechargeActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();// 订单生成失败
								reSetClickEvent();
								hidenAlert();
							}
							
						}
						break;
					/* 个人信息请求成功或者失败返回数据 */
					case 4:
						// Login reply: on success the shared userBean is replaced with the
						// returned data; the loading dialog is hidden either way.
						String status2 = HttpJsonHelper.getValueByKey(msg.obj.toString(),"status");
						if ("success".equals(status2)) {
							HomePageActivity.userBean = (UserBean) HttpJsonHelper.specailJson2JavaBean(
											new UserBean(), HttpJsonHelper.getValueByKey(msg.obj.toString(),"data"));
						} else {
							String msg2 = HttpJsonHelper.getValueByKey(msg.obj.toString(), "msg");
							if(msg2.contains("其他设备上登陆")){
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}else{
								Toast.makeText(RechargeActivity.this, msg2, Toast.LENGTH_SHORT).show();// 登录失败
							}	
						}
						hidenAlert();
						break;
					case 6:
						// Copies the new sidai and sidai_rule onto the shared userBean.
						String status4 = HttpJsonHelper.getValueByKey(msg.obj.toString(),"status");
						if ("success".equals(status4)) {
							String data =  HttpJsonHelper.getValueByKey(msg.obj.toString(),"data");
							UpdateSiDaiBean updateSiDaiBean = (UpdateSiDaiBean) HttpJsonHelper.specailJson2JavaBean(new UpdateSiDaiBean(),data);
							HomePageActivity.userBean.setSidai(updateSiDaiBean.getSidai());
							HomePageActivity.userBean.setSidai_rule(updateSiDaiBean.getSidai_rule());
						} else {
							String msg2 = HttpJsonHelper.getValueByKey(msg.obj.toString(), "msg");
							if(msg2.contains("其他设备上登陆")){
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}
							else{
								Toast.makeText(RechargeActivity.this, msg2, Toast.LENGTH_SHORT).show();
							}
							
						}
						hidenAlert();
						break;
					case 7:
						// Charge-list reply: on success the filtered options are added to the
						// adapter. Failure with any other message finishes the screen, since there
						// is nothing to choose from.
						BeanContainList beanContainList1 = HttpJsonHelper.getBeanContainList(msg.obj.toString(), Recharge.class);
						if(beanContainList1.getStatus().toLowerCase().equals("success")){
							List<Object> objectList = beanContainList1.getBeanList();
							ArrayList<Recharge> currentList = new ArrayList<Recharge>();
							for(Object o : objectList){
								Recharge r = (Recharge) o;
								// This local shadows the currentMoney field. Without a sidai_rule
								// every option is kept; otherwise an option is kept
								// only if its amount times sidai_rule exceeds need, e.g. 30 × 100
								// = 3000 is kept when need is 2500. Outside buy mode need stays 0,
								// so every positive option passes.
								String rule = HomePageActivity.userBean == null ? null : HomePageActivity.userBean.getSidai_rule();
								if(TextUtils.isEmpty(rule) || "null".equals(rule)){
									currentList.add(r);
									continue;
								}
								double currentMoney = Double.valueOf(r.getCharge_amount())  *  Double.parseDouble(rule);
								/**
								 * 只保留超过所需金额的充值选择
								 */
								if(currentMoney > need){
									currentList.add(r);
								}
							}
							
							// After filling the adapter, the field currentMoney and the ribbon
							// text follow the adapter's current selection.
							adapter.addAll(currentList);
							currentMoney = adapter.getCurrentMoney();
							money.setText(currentMoney * 100 +"丝带");
							hidenAlert();
						}
						else{
							if(beanContainList1.getMsg().contains("其他设备上登陆")){
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}else{
								// 操作失败！
								Toast.makeText(RechargeActivity.this,
										beanContainList1.getMsg(), Toast.LENGTH_SHORT).show();
								finish();
							}
							
						}
						break;
					case 8:
						// Recharge number received: it becomes orderNum and takes the same charge
						// step as case 1.
						commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(),msg.obj.toString());
						if (commonBean.getStatus().toLowerCase().equals("success")) {
							rechargeNo = (RechargeNo) HttpJsonHelper.specailJson2JavaBean(new RechargeNo(),commonBean.getData());
							orderNum = rechargeNo.getRecharge_no();
							getChargeByOrder();
						} 
						else {
							if(commonBean.getMsg().contains("其他设备上登陆")){
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}
							else{
								Toast.makeText(RechargeActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();// 订单生成失败
								reSetClickEvent();
								hidenAlert();
							} 
						}
						break;
					case 9:
						// Balance updated: sidai and sidai_rule are copied onto the shared
						// userBean. In buy mode the screen returns RESULT_OK and closes, while a
						// plain recharge stays open.
						commonBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(),msg.obj.toString());
						if (commonBean.getStatus().toLowerCase().equals("success")) {
							UpdateSiDaiBean updateSiDaiBean = (UpdateSiDaiBean) HttpJsonHelper.specailJson2JavaBean(new UpdateSiDaiBean(),commonBean.getData());
							HomePageActivity.userBean.setSidai(updateSiDaiBean.getSidai());
							HomePageActivity.userBean.setSidai_rule(updateSiDaiBean.getSidai_rule());
							if(type != -1){ // 购买逻辑
								setResult(RESULT_OK);
								finish();
							}
						} else {
							if(commonBean.getMsg().contains("其他设备上登陆")){
								sendBroadcast(new Intent("cn.talneren.angelcollege.LOGOUT"));
							}
							else{
								Toast.makeText(RechargeActivity.this, commonBean.getMsg(), Toast.LENGTH_SHORT).show();// 操作失败
							}
						}
						break;
				}
			}
		}
	};
}
