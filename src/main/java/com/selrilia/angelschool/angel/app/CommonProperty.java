/*
 * Collects shared UI and request constants: HTML labels and colours for question types,
 * pull-to-refresh captions, intent and preference keys, timeouts and payment channel codes. The
 * colours are parsed from hex once, at class initialisation. SimpleAdapterForExercise styles
 * answer rows with COMMON_ITEM_COLOR and COMMON_ITEM_COLORS.
 */
package com.selrilia.angelschool.angel.app;

import android.graphics.Color;

public class CommonProperty {
	public static final String URL = "http://study.edu-site.example/";
	/**
	 * These are bare host names, unlike URL, with no scheme or path; URL_HTTP matches the host of
	 * AppConfig.STUDY_URL and URL_HTTP1 the host of AppConfig.API_URL.
	 */
	public static final String URL_HTTP = "ke.edu-platform.example";
	public static final String URL_HTTP1 = "api.edu-platform.example";
	/**
	 * An HTML fragment that wraps a coloured multiple-choice tag in parentheses at a smaller outer
	 * font size; the inner colour equals TIMU_COLOR, and SINGLE_HTML has the same shape for
	 * single-choice questions.
	 */
	public static final String CHECKBOX_HTML = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">多选题</span>)</span>";
	
	/**
	 * Color.parseColor yields opaque ARGB ints, e.g. "#89D6C7" becomes 0xFF89D6C7. The adapter
	 * uses this teal for the "true" and "singlefalse" states and the COMMON_ITEM_COLORS grey for
	 * "false" and "wrong".
	 */
	public static final int COMMON_ITEM_COLOR =  Color.parseColor("#89D6C7");
	public static final int TIMU_COLOR = Color.parseColor("#6CC9B7");
	public static final int COMMON_ITEM_COLORS =  Color.parseColor("#cccccc");
	//下拉
	public static final String PullLabel = "";
	public static final String ReleaseLabel = "放开以刷新";
	public static final String RefreshingLabel = "正在刷新";
	//上拉加载
	public static final String ReleaseLabel_Load = "放开以加载";
	public static final String RefreshingLabel_Load = "正在加载...";

	public static final String SINGLE_HTML = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">单选题</span>)</span>";
	public static final String LastUpdatedLabel = "下拉刷新";
	public static final String ALERT_MESS = "数据加载中请稍后...";

	public static final String LastUpdatedLabel_Load = "上拉加载";
	public static final String SUBMIT_NOTHING = "不能交白卷!";
	
	/**
	 * CHOOSE_TYPE, CHOOSE_TYOE and HOME_TYPE all hold "chooseType", so any of them addresses the
	 * same entry, and writing through one overwrites what the others read.
	 */
	public static final String CHOOSE_TYPE = "chooseType";
	
	public static final String CHOOSE_TYOE = "chooseType";
	/**
	 * Request code 1, separate from AppConfig's 1001 and 1002.
	 */
	public final static int REQUEST_CODE_PAYMENT = 1;

	public final static String EXERCISE_KEY = "exerciseBean";
	public static final String FROM_ACTIVITY = "fromWhere";
	
	public final static String PRIMARY_NURSE_PRICE = "primaryNursePrice";
	
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String SHARE_APP_TAG = "example.eduplatform.study.angel";
	public static final String HOME_TYPE = "chooseType";

	public static final String CHAPTER_ID = "chapterId"; //章节ID
	
	public static final String COURSE_ID = "courseId"; //课程ID
	
	public static final String CHOOSE_ID = "chooseId"; //选择型号ID

	public static final String EXAM_ID = "examid";
	public static final String EXAM_NAME = "examName";
	public static final String EXAM_LONG = "examLongTime";
	public static final String EXAM_HAS_DONE  = "examHasDoned";
	public static final String EXAM_SUBMIT_SUCCESS  = "sunmitExamSuccess";
	public static final String IS_JOIN_COMBAT  = "isjoinCombat";
	public static final String LAST_RANKINGDATE = "formerjoinDate";

	public static final String URL_seed = "AES_KEY_16_BYTES";
	
	//是否登录Key
	public static final String LOGIN_FLAG = "isLogin";
	//已购课程
	public static final String BUY_COURSE = "hasBuyCourse";
	//点击课程内容
	public static final String CLICK_COURSE = "clickCourse";
	
	public static final String CAN_LOAD_PRE = "loadPreExamItem";
	
	public final static String CHOOSE_COUNT = "chooseCount";
	
	public final static String CHOOSE_PRICE = "choosePrice";
	
	public final static String CHOOSE_PRICE_UNIT = "choosePriceUnit";
	
	public final static String COURSE_PRICE = "coursePrice";
	
	public final static String NURSE_PRICE = "nursePrise";
	
	/** 请求超时时间 **/
    public static final long REQUEST_TIME_OUT = 20 * 1000;
    /** 返回超时时间 **/
    public static final long RESPONSE_TIME_OUT = 20 * 1000;
    //护士
 	public final static String LOGIN_NURSER = "chooseNurse";
 	//教师
 	public final static String LOGIN_TE = "chooseTe";
 	
 	public static final String INSTALLATION = "未知";
 	public static final String JPUSH_NAME = "护考课堂";
 	
 	/**
 	 * Kept as the string "4", not an int, so it compares only against string-typed values.
 	 */
 	public static final String PRACICE_TYPE = "4";
 	
 	public static final String CHANNEL_BFB = "bfb";// 百度支付渠道
	public static final String CHANNEL_ALIPAY = "alipay";// 支付宝支付渠道
	public static final String CHANNEL_WECHAT = "wx";// 微信支付渠道
	public static final String CHANNEL_UPMP = "upacp";// 银联
	
	/**
	 * Unlike AppConfig.ACCESS_TOKEN ("accessToken"), this value is "access_token", so the two keys
	 * do not address the same entry; CLIENT_ID is "clientId" in both classes.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	public static final String CLIENT_ID = "clientId";
	
	public static final String DOWN_ZSYX_URL = "http://www.edu-platform.example/app/down";
}
