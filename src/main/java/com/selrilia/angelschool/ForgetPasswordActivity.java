/*
 * Drives a password reset by mobile number. Tapping the code button validates the number, starts a
 * 60-second countdown and checks on a worker thread that the number is registered; only a
 * successful check then requests an SMS code. Submit validates three fields and posts the number,
 * code and new password; on success it opens the login screen and closes this one. Every network
 * reply and countdown tick comes back to the main thread through handler, told apart by arg1 (1
 * code request, 2 reset, 3 registration check, 5 tick). canGetCode blocks repeat code requests
 * until the countdown ends or the check fails.
 */
package com.selrilia.angelschool;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.LoginAccountActivity;
import com.selrilia.angelschool.angel.bean.CommomJsonBean;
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

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

	private EditText tel;
	private EditText yanzheng;
	/**
	 * Static so the handler can test it for null after destruction; onDestroy clears it only while
	 * it still points at this instance's view, so another instance's button is left alone.
	 */
	public static TextView getyanzheng;
	private Button submit;
	private EditText pwd;
	
	public String telStr ;
	private String pwdStr;
	private String yanzhengStr;
	/**
	 * Gate for the code button: set false when a check starts and set true again only when the
	 * countdown reaches 1 or the registration check fails.
	 */
	private boolean canGetCode = true;
	private MyTask task;
	/**
	 * A fresh Timer is made on every checkPhone call, because a cancelled Timer cannot schedule
	 * new tasks.
	 */
	private Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		setTitleName("忘记密码");
		initBackBtn( 
				 new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					finish();
				}
		});
		// clientId read here is sent with every request below.
		setting = this.getSharedPreferences("cn.talneren.study.angel", Context.MODE_PRIVATE);
		clientId = setting.getString("clientId", null);
		initView();
		initEvent();
	}
	private void initEvent() {
		getyanzheng.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	private void initView() {
		tel = (EditText) findViewById(R.id.id_forgetpassword_tel);
		yanzheng = (EditText) findViewById(R.id.id_forgetpassword_yanzheng);
		getyanzheng = (TextView) findViewById(R.id.id_forgetpassword_getyanzheng);
		submit = (Button) findViewById(R.id.id_forgetpassword_submit);
		pwd = (EditText) findViewById(R.id.id_forgetpassword_newpsd);
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_forgetpassword_getyanzheng:
			telStr = tel.getText().toString().trim();
			// telStr is read first because checkFormat tests the field, not the view.
			if(checkFormat()&&canGetCode){
				checkPhone();
			}
			break;
		case R.id.id_forgetpassword_submit:
			if(checkData()){
				goSubmin();
			}
			break;
		}
	}

	/**
	 * Checks code, phone, then new password, stopping at the first empty one with a toast; it also
	 * stores the trimmed values that goSubmin's thread sends. No format check is applied here.
	 */
	private boolean checkData() {
			yanzhengStr = yanzheng.getText().toString().trim();
		if(yanzhengStr.equals("")){
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		} 
		
		telStr = tel.getText().toString().trim();
		if(telStr.equals("")){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return false;
		} 
		
		pwdStr = pwd.getText().toString().trim();
		if(pwdStr.equals("")){
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	private boolean checkFormat() {
		if("".equals(telStr)){
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			return false;
		}
		if(!isMobileNO(telStr)){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void checkPhone(){
		// Cleared before the thread starts so a second tap during the request is ignored.
		canGetCode = false;
		task =new MyTask();
		timer = new Timer();
		// First tick after 1 ms, then one per second; MyTask starts at 60, so the first text shown
		// is 59.
		timer.scheduleAtFixedRate(task, 1, 1000);
		Thread thread = new Thread(){
			public void run() {
				canGetCode = false;
				Map<String,String> map = new HashMap<String,String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("name", "mobile");
				map.put("param", telStr);
				// Asks the server to confirm the number exists; the reply returns as arg1 3, and
				// only "success" leads on to getYanzheng.
				map.put("require_exist", "true");
				Message msg = handler.obtainMessage();
				msg.arg1 = 3;
				String st =  HttpClientUtilNormal.sendPostRequest("/api/check_login_id", map);
				msg.obj = st;
				handler.sendMessage(msg);
			};
		};
		thread.start();
	}
	
	/**
	 * Runs from handler case 3 on the main thread; the SMS code reply returns as arg1 1.
	 */
	private void getYanzheng(){
		Thread thread = new Thread(){
	
			public void run() {
				canGetCode = false;
				Map<String,String> map = new HashMap<String,String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("mobile", telStr);
				
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				String st =  HttpClientUtilNormal.sendPostRequest("/api/mobile_vc", map);
				msg.obj = st;
				handler.sendMessage(msg);
			};
		};
		thread.start();	
	}
	private void goSubmin(){
		// This dialog is hidden by the handler in case 2 and in the timeout and server-error
		// branches.
		dialog = createDialog(this, "数据加载中请稍后...");
		showAlert(dialog, this, "");
		Thread thread = new Thread(){
			public void run() {
				Map<String,String> map = new HashMap<String,String>();
				map.put("app_key", "YOUR_APP_KEY");
				map.put("client_id", clientId);
				map.put("mobile", telStr);	
				map.put("mobile_vc", yanzhengStr);
				map.put("new_pwd", pwdStr);
				map.put("source", "study");
				Message msg = handler.obtainMessage();
				msg.arg1 = 2;
				String st =  HttpClientUtilNormal.sendPostRequest("/api/forget_by_mobile", map);
				msg.obj = st;
				handler.sendMessage(msg);
			};
		};
		thread.start();	
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Null means onDestroy has run, so late replies and ticks are dropped.
			if(getyanzheng == null){
				return;
			}
			// Ticks carry an Integer whose text is only digits, so they never match these checks
			// and reach case 5.
			if("timeout".equals(msg.obj.toString())){
				hidenAlert();
				Toast.makeText(ForgetPasswordActivity.this, "连接超时,请检查网络.", Toast.LENGTH_SHORT).show();
			}else if(msg.obj.toString().contains("<title>500出错了</title>")||msg.obj.toString().contains("<title>504")){
				hidenAlert();
				Toast.makeText(ForgetPasswordActivity.this, "服务器异常,请稍后重试...", Toast.LENGTH_SHORT).show();
			}else{
				switch (msg.arg1) {
				case 1:
					CommomJsonBean con = (CommomJsonBean)HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
					// Status is lowercased, so "SUCCESS" also counts; on success nothing is shown
					// and the countdown keeps running.
					if(!"success".equals(con.getStatus().toLowerCase())){
						Toast.makeText(ForgetPasswordActivity.this, con.getMsg(), Toast.LENGTH_SHORT).show();
					}
					hidenAlert();
					break;
				case 2:
					CommomJsonBean continueBean=(CommomJsonBean) HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
					if ("success".equals(continueBean.getStatus().toLowerCase())) {
						Toast.makeText(ForgetPasswordActivity.this, "密码修改成功!", Toast.LENGTH_SHORT).show();	
						startActivity(LoginAccountActivity.class);		
						ForgetPasswordActivity.this.finish();
					} else {
						Toast.makeText(ForgetPasswordActivity.this, continueBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
					hidenAlert();
					break;
				case 3:
					CommomJsonBean check = (CommomJsonBean)HttpJsonHelper.specailJson2JavaBean(new CommomJsonBean(), msg.obj.toString());
					if("success".equals(check.getStatus().toLowerCase())){
						getYanzheng();
					}else{
						Toast.makeText(ForgetPasswordActivity.this, check.getMsg(), Toast.LENGTH_SHORT).show();
						canGetCode = true;
						// Stops further ticks and resets the button so the user can retry at once.
						task.cancel();
						getyanzheng.setText("重新发送");
					}
					hidenAlert();
					break;
				case 5:
					// With the count starting at 60, the 59th tick brings it to 1; the button
					// resets and the timer is cancelled, so no more ticks follow.
					if("1".equals(msg.obj.toString())){
						getyanzheng.setText("重新发送");
						canGetCode = true;
						timer.cancel();
					}else{
						// For example, a count of 42 shows "42秒后重新获取".
						getyanzheng.setText(msg.obj+"秒后重新获取");
					}
					break;
				default:
					break;
				}
			}		
		}
	};
	
	/**
	 * Runs on the timer thread and only posts messages; all view changes happen in the handler.
	 */
	private class MyTask  extends TimerTask{
		private int count = 60;
		@Override
		public void run() {
			count--;
			Message msg = new Message();
			msg.arg1 = 5;
			msg.obj = count;
			handler.sendMessage(msg);
		}	
	}
	
	 
	/**
	  * 检测邮箱地址是否合法
	  * 
	  * @param email
	  * @return true合法 false不合法
	 */
	public boolean checkEmail(String email) {
	boolean flag = false;
	try {
	// Local part is alphanumeric runs optionally joined by '-', '|' or '.', ending alphanumeric,
	// then '@', dot-separated labels and a top-level part of two or more letters; any exception
	// yields false.
	String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	Pattern regex = Pattern.compile(check);
	Matcher matcher = regex.matcher(email);
	    flag = matcher.matches();
	} catch (Exception e) {
	    flag = false;
	}
	return flag;

}

	/**
	 * 验证手机号码 
	 */
	public boolean isMobileNO(String mobiles) {
		boolean flag = false;
		try {
			Pattern regex = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[^1^4,\\D]))\\d{8}");
			Matcher m = regex.matcher(mobiles);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 验证密码
	 */
	public boolean isNumAndWord(String passwords) {
		boolean flag = false;
		try {
			// Accepts 6 to 20 letters, digits or underscores.
			Pattern regex = Pattern.compile("^[0-9A-Za-z_]{6,20}$");
			Matcher m = regex.matcher(passwords);
			flag = m.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {	
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops queued messages before the static view reference is
		// cleared.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		if(getyanzheng == findViewById(R.id.id_forgetpassword_getyanzheng)){
			getyanzheng = null;
		}
		super.onDestroy();
	}
	
	
}
