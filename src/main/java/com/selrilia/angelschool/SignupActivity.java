/*
 * Runs phone-number sign-up. A tap on the code button validates the number, asks the server
 * whether the account can be used, then requests an SMS code and starts a 60-second countdown; a
 * tap on submit validates all fields and posts the registration, and a successful registration
 * logs in with the same credentials and opens the home page. Each request runs on its own thread
 * and posts its raw response string to handler, tagged in arg1 (1 code request, 2 registration, 3
 * login, 4 account check, 5 countdown tick), so all toasts and view changes happen on the main
 * thread.
 */
package com.selrilia.angelschool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.CommomJsonBean;
import com.selrilia.bean.RegistBean;
import com.selrilia.bean.UserBean;
import com.selrilia.plugin.BaseActivity;
import com.selrilia.plugin.HttpClientUtilNormal;
import com.selrilia.angelschool.angel.utils.HttpJsonHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignupActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText name,yanzheng,nike,pwd;
	/**
	 * Static and nulled in onDestroy; handler drops every message while it is null.
	 */
	public static TextView getyanzheng;
	private Button submit;
	public String nameStr;
	String yanzhengStr,nikeStr,pwdStr;
	private boolean checkMobile;
	/**
	 * Blocks overlapping code requests: false from the moment the account check is sent until a
	 * failure, a registration reply or the end of the countdown sets it back.
	 */
	private boolean canGetCode=true;
	/**
	 * Replaced on each code request because a cancelled Timer cannot schedule new tasks.
	 */
	private Timer timer=new Timer();
	private MyTask task;
	
	private RegistBean bean;
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			if(getyanzheng == null){
				return;
			}
			switch(msg.arg1){
			// A response of "timeout" from the request helper is reported as a connection failure,
			// and a body containing the server's 500 error page title is reported as a server
			// fault before any JSON parsing.
			case 1:	
				//获取验证的返回值
				if("timeout".equals(msg.obj.toString())){
					Toast.makeText(SignupActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
				}else{
					if(msg.obj.toString().contains("<title>500出错了</title>")){
						Toast.makeText(SignupActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
						
						return;
					}
					
					bean = new RegistBean();
					//转换数据成JAVA Bean
					HttpJsonHelper.specailJson2JavaBean(bean, msg.obj.toString());
					
					Toast.makeText(SignupActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				//获取注册的返回值
				if("timeout".equals(msg.obj.toString())){
					Toast.makeText(SignupActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
				}else{
				
					RegistBean bean = new RegistBean();
					//转换数据成JAVA Bean
					HttpJsonHelper.specailJson2JavaBean(bean, msg.obj.toString());
					
					// Only a "success" status starts the login. The server message is toasted
					// either way, and any reply, timeout included, re-enables the code button and
					// stops the countdown.
					if(bean.getStatus().equals("success")){
						//注册成功登录
						gologin();
					}
					
					Toast.makeText(SignupActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				
				}
				
				canGetCode=true;
				getyanzheng.setText("重新发送");
				timer.cancel();
				break;
			case 3://登录的回调
				hidenAlert();
				if("timeout".equals(msg.obj.toString())){
					Toast.makeText(SignupActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
				}else{
					
					String status = HttpJsonHelper.getValueByKey(msg.obj.toString(), "status");
					if("success".equals(status)){
						
					// The reply's "data" object becomes the shared user bean, and its access token
					// plus isLogin=true are written to preferences before the home page opens and
					// this screen finishes.
					HomePageActivity.userBean = (UserBean) HttpJsonHelper.specailJson2JavaBean(new UserBean(), HttpJsonHelper.getValueByKey(msg.obj.toString(), "data"));
					
					setting.edit().putBoolean("isLogin", true).commit();
					setting.edit().putString("access_token", HomePageActivity.userBean.getAccess_token()).commit();
					
					Toast.makeText(SignupActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
					startActivity(HomePageActivity.class);
					finish();
					
					}else{
						
						Toast.makeText(SignupActivity.this, HttpJsonHelper.getValueByKey(msg.obj.toString(), "msg"), Toast.LENGTH_SHORT).show();
					
					}
					
								
				}
				break;
			case 4://验证账号是否存在
				if("timeout".equals(msg.obj.toString())){
					Toast.makeText(SignupActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
					canGetCode=true;
					return;
				}
				
				if(msg.obj.toString().contains("<title>500出错了</title>")){
					Toast.makeText(SignupActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
					canGetCode=true;
					return;
				}
					
				CommomJsonBean continueBean = new CommomJsonBean();
				continueBean = (CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(continueBean, msg.obj.toString());
				
				// Only a "success" status, in any letter case, continues to the SMS code request;
				// every failure path in this case re-enables the button.
				if("success".equals(continueBean.getStatus().toLowerCase())){
					getYanzheng();
				}else{
					Toast.makeText(SignupActivity.this, continueBean.getMsg(), Toast.LENGTH_SHORT).show();
					canGetCode=true;
				}
				break;
			case 5:
				// msg.obj is the Integer from MyTask. With count starting at 60 the button shows
				// 59 down to 2 seconds; at 1 it resets and the timer is cancelled, about 59 s
				// after the request.
				if("1".equals(msg.obj.toString())){
					getyanzheng.setText("重新发送");
					canGetCode=true;
					timer.cancel();
				}else{
					getyanzheng.setText(msg.obj+"秒后重新获取");
				}
				break;
			}
		}
	};	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		setTitleName("注册护考课堂");
		
		initBackBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//获取配置文件
		setting = getSharedPreferences("cn.talneren.study.angel", MODE_PRIVATE);
		// clientId is sent as client_id with every request.
		clientId = setting.getString("clientId", null);
		
		initView();
		initEvent();
	}
	//验证码倒计时，每秒发送剩余秒数
	private class MyTask extends TimerTask{
		/**
		 * Decremented before each send, so the first tick reports 59.
		 */
		private int count=60;
		private SignupActivity context;
		MyTask(SignupActivity context){
			this.context=context;
		}
		@Override
		public void run() {
			count--;
			Message msg=new Message();
			msg.arg1=5;
			msg.obj=count;
			handler.sendMessage(msg);
		}
	}
	private void initEvent() {
		getyanzheng.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	private void initView() {
		name=(EditText) findViewById(R.id.id_signup_name);
		yanzheng=(EditText) findViewById(R.id.id_signup_yanzheng);
		nike=(EditText) findViewById(R.id.id_signup_nike);
		pwd=(EditText) findViewById(R.id.id_signup_pwd);
		getyanzheng=(TextView) findViewById(R.id.id_signup_getyanzheng);
		submit=(Button) findViewById(R.id.id_signup_submit);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_signup_getyanzheng:
			nameStr=name.getText().toString().trim();
			// Taps do nothing unless the account is a valid mobile number and canGetCode is still
			// true, so repeated taps during a pending check or a running countdown are ignored.
			if(checkFormat()){
				if(canGetCode){
					checkPhone();
				}
			}
			break;

		case R.id.id_signup_submit:
			goSubmin();
			break;
		}
	}
	/**
	 * Reads and trims the code, nickname and password in that order, toasting and returning false
	 * at the first empty one.
	 */
	private boolean checkData() {
		yanzhengStr=yanzheng.getText().toString().trim();
		if(yanzhengStr.equals("")){
			Toast.makeText(SignupActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		nikeStr=nike.getText().toString().trim();
		if(nikeStr.equals("")){
			Toast.makeText(SignupActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
			return false;
		}
		pwdStr=pwd.getText().toString().trim();
		if(pwdStr.equals("")){
			Toast.makeText(SignupActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
		
	}
	/**
	 * Expects nameStr already read from the account field. Empty and non-mobile values each get
	 * their own toast, and checkMobile becomes true whenever the value is non-empty.
	 */
	private boolean checkFormat() {
		if("".equals(nameStr)) {
			Toast.makeText(SignupActivity.this, "请输入账号", Toast.LENGTH_LONG).show();
			return false;
		}else{	
			checkMobile=true;
			if(!isMobileNO(nameStr)) {
				Toast.makeText(SignupActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
				return false;
			}else{
				return true;
			}
		}
	}
	public boolean checkEmail(String email){
		Boolean flag = false;
			try{
			   String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			   Pattern regex = Pattern.compile(check);
			   Matcher matcher = regex.matcher(email);
			   flag = matcher.matches();
			   }catch(Exception e){
			    flag = false;
			   }
		return flag;
	}
	/**
	 * Because matches() needs the whole input, this is true only for 11 digits starting 13, 14,
	 * 15, 17 or 18: 13812345678 passes, 16812345678 fails.
	 */
	public boolean isMobileNO(String mobiles) {
		boolean flag = false;
		try {
			Pattern p = Pattern.compile("^13[0-9]{9}$|14[0-9]{9}|15[0-9]{9}|17[0-9]{9}$|18[0-9]{9}$");
			Matcher m = p.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	/**
	 * True only for 6 to 20 letters, digits or underscores: abc_123 passes, abc12 fails.
	 */
	public boolean isNumAndWord(String passwords) {
		boolean flag = false;
		try {
			Pattern p = Pattern.compile("^[0-9A-Za-z_]{6,20}$");
			Matcher m = p.matcher(passwords);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	private void checkPhone(){
		// Cleared on the main thread before the check is sent. The handler sets it back on
		// failure or when the countdown ends.
		canGetCode=false;
		// The account check runs off the main thread. Its reply arrives as arg1 4, and only a
		// success there calls getYanzheng.
		Thread thread = new Thread(){public void run(){		
			//封装参数
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_key","YOUR_APP_KEY");
			params.put("client_id",clientId);
			params.put("name","mobile");
			params.put("param",nameStr);
			
			String url = "/api/check_login_id";
			//发送请求
			Message msg = handler.obtainMessage();
			msg.arg1 = 4;
			
			msg.obj = HttpClientUtilNormal.sendPostRequest(url, params);
			handler.sendMessage(msg);	
		}};
		thread.start();
	}
	/**
	 * Cancels any running countdown and starts a fresh one that ticks after 1 ms and then every
	 * second. The code request is then posted on a background thread, and its reply arrives as
	 * arg1 1.
	 */
	private void getYanzheng() {
		task=new MyTask(this);
		timer.cancel();
		timer=new Timer();
		timer.scheduleAtFixedRate(task, 1, 1000);
		
		Thread thread = new Thread(){public void run(){		
			canGetCode=false;
			//封装参数
			Map<String, String> params = new HashMap<String, String>();
			params.put("app_key","YOUR_APP_KEY");
			params.put("client_id",clientId);
			//判断是手机号还是邮箱
			String url="/api/mobile_vc";
			// checkFormat leaves checkMobile true on the get-code path, so the mobile endpoint is
			// used there; goSubmin clears the flag.
			if(checkMobile){
				params.put("mobile", nameStr);
				url="/api/mobile_vc";
			}else{
				params.put("email", nameStr);
				url="/api/email_vc";
			}
			//发送请求
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			
			msg.obj = HttpClientUtilNormal.sendPostRequest(url, params);
			handler.sendMessage(msg);	
		}};
		thread.start();
	}
	/**
	 * Rereads all four fields. The account must pass checkFormat before checkData checks the rest,
	 * and only then is the registration posted, with its reply arriving as arg1 2.
	 */
	private void goSubmin() {
		nameStr=name.getText().toString().trim();
		yanzhengStr=yanzheng.getText().toString().trim();
		nikeStr=nike.getText().toString().trim();
		pwdStr=pwd.getText().toString().trim();
		
		if(checkFormat()){
			checkMobile=false;
			if(checkData()){
			Thread thread = new Thread(){public void run(){		
				//封装参数
				Map<String, String> params = new HashMap<String, String>();
				params.put("app_key","YOUR_APP_KEY");
				params.put("client_id",clientId);
				params.put("moldel","personal");
				params.put("source","study");
				//判断是手机号还是邮箱
				if(nameStr.contains("@")){
					params.put("email", nameStr);
					params.put("email_vc", yanzhengStr);
				}else{
					params.put("mobile", nameStr);
					params.put("mobile_vc", yanzhengStr);
				}
				params.put("username", nikeStr);
				params.put("password", pwdStr);
				
				String url="/api/external/u/reg";
				//发送请求
				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				
				msg.obj = HttpClientUtilNormal.sendPostRequest(url, params);
				handler.sendMessage(msg);	
			}};
			thread.start();
			}
		}
	}
	//登录
	private void gologin() {
		//加载dialog对话框
		dialog = createDialog(this, "数据加载中请稍后...");
		// The dialog stays up until the login reply (arg1 3) calls hidenAlert; the account and
		// password just registered are reused.
		showAlert(dialog, this, "登陆中");
		
		Thread thread = new Thread(){public void run(){		
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("app_key","YOUR_APP_KEY");
			params.put("client_id", clientId);
			//判断登录用户名中存不存在＠，有＠是邮箱，没＠是手机号
			if(nameStr.indexOf("@")!=-1){//验证邮箱
				params.put("email", nameStr);
				params.put("login_id", "");
			}else{//验证手机
				params.put("login_id", nameStr);
				params.put("email", "");
			}
			params.put("password", pwdStr);
			params.put("source","study");
			
			String url="/api/external/u/login";
			Message msg = handler.obtainMessage();
			msg.arg1 = 3;
			
			msg.obj = HttpClientUtilNormal.sendPostRequest(url, params);
			handler.sendMessage(msg);
		}};
		
		thread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the analytics session along with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and clears the static button only if it still points at this
		// activity's view, so a button set by a newer sign-up screen is kept; handler then ignores
		// late replies.
		timer.cancel();
		if(getyanzheng == findViewById(R.id.id_signup_getyanzheng)){
			getyanzheng = null;
		}
		super.onDestroy();
	}
}
