/*
 * Holds app-wide constants: request and result codes, intent action names, two base service
 * addresses, keys for stored user and location fields, share text, and tags for utility, series
 * and home-screen items. Its only behaviour, getDownloadPath, returns a directory inside the app's
 * internal files area and creates it if absent.
 */
package com.selrilia.angelschool.angel.app;

import android.content.Context;

import java.io.File;

public class AppConfig {
	/**
	 * 1001 and 1002 are distinct, so the buy flow's request code and result code cannot be
	 * confused with each other.
	 */
	public static final int REQUEST_CODE_BUY_BUTTON = 1001;
	public static final int RESULT_CODE_BUY_BUTTON = 1002;
	
	//动作
	public static final String ACTION_SHOW_LOGINED = "Intent.action.showLogined";
	public static final String ACTION_SHOW_LOGINOUT = "Intent.action.showLoginout";
	public static final String ACTION_SHOW_BUY = "Intent.action.showBuy";
	//下载路径
	public static String getDownloadPath(Context ctx){
		// Appends "/download" to the files directory's string form, so the result has no trailing
		// slash and a file name needs its own separator.
		String path = ctx.getFilesDir() + "/download";
		File file = new File(path);
		// mkdir makes only the last level, which is enough because getFilesDir already exists; the
		// path string is returned whether or not creation succeeds.
		if (!file.exists())
			file.mkdir();
		return path;
	}
	
	/**
	 * Neither base ends with a slash, so a path appended to either must begin with one.
	 */
	public static final String API_URL = "http://api.edu-platform.example";
	public static final String STUDY_URL = "http://ke.edu-platform.example";
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String CHANNEL = "YOUR_CHANNEL_ID";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String CLIENT_ID = "clientId";
	
	public static final String SESSION_KEY = "session_key";
	public static final String MOBILE = "mobile";
	public static final String USER_PASS = "userPass";
	public static final String NAME = "name";
	public static final String EMAIL = "email";
	public static final String NICK_NAME = "nick_name";
	public static final String ADDR = "addr";
	
	public static final String USER_HEAD = "user_head";
	
	//购买状态
	public static final String IS_BUY = "is_buy"; 
	
	//登录日志ID
	public static final String LOG_ID = "log_id";
	
	//共享数据
	public static final String SHAREPRE_DATA = "sharePreData";
	
	//客服电话
	public static final String SERVICE_MOBILE = "400-000-0000";
	//客服QQ
	public static final String SERVICE_QQ = "100000000";
	public static final String MONEY = "money";
	
	public static final String AES_CODE = "AES_KEY_16_BYTES";
	
	//经纬度
	public static final String LAT = "lat";
	public static final String LON = "lon";

	//定位信息（省、市、坐标）
	public static final String MYPOSITION_PROVINCE_KEY = "province";
	public static final String MYPOSITION_CITY_KEY = "city";
	public static final String MYPOSITION_LOCATIONX_KEY = "locationX";
	public static final String MYPOSITION_LOCATIONY_KEY = "locationY";
	
	//分享模块
	public static final String SHARE_TEXT = "快点下载护考课堂app吧，畅游精彩内容";
	public static final String SHARE_TITLE = "护士、护师的学习园地";
	public static final String SHARE_THUMB = "https://img.edu-platform.example/nurse/152x152.png";
	public static final String SHARE_URL = "http://m.exam.edu-platform.example";
	
	/**
	 * Each utility tag value is the lowercase form of its constant name.
	 */
	public static final String UTIL_TW = "util_tw";
	public static final String UTIL_WDDY = "util_wddy";
	public static final String UTIL_WDXZ = "util_wdxz";
	public static final String UTIL_CTJ = "util_ctj";
	public static final String UTIL_TKJL = "util_tkjl";
	public static final String UTIL_ZTJL = "util_ztjl";
	
	//系列
	public static final int ITEM_ANGELSCHOOL = 0X01;
	public static final int ITEM_STUDY = 0X02;
	
	public static final String APP_ITEM = "app_item";
	public static final String YOUKE_ITEM = "youke_item";
	
	//主界面内容标记
	public static final String COURSE_XKZX = "course_xkzx";
	public static final String COURSE_MFST = "course_mfst";
	public static final String BANNER_WDKC = "banner_wdkc";
	public static final String BANNER_YZDD = "banner_yzdd";
	public static final String BANNER_KTMS = "banner_ktms";
	public static final String BANNER_TK = "banner_tk";

}
