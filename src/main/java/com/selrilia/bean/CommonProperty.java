/*
 * Holds app-wide constants in one place: host and URL strings, timeouts, payment channel codes,
 * colours, HTML badges for question types, key strings used to store or pass values, and fixed
 * display texts. Only the three colour ints involve work at runtime. Color.parseColor turns their
 * hex strings into ARGB ints once, when the class is first loaded.
 */
package com.selrilia.bean;

import android.graphics.Color;

public class CommonProperty {

	public static final int REQUEST_CODE_PAYMENT = 1;
	public static final String URL = "http://learning-portal.example/";

	/**
	 * 20 * 1000L evaluates to 20000, and the L suffix makes the multiplication happen in long
	 * arithmetic to match the field type. RESPONSE_TIME_OUT below uses the same value.
	 */
	public static final long REQUEST_TIME_OUT = 20 * 1000L;
	public static final long RESPONSE_TIME_OUT = 20 * 1000L;

	public static final String URL_HTTP = "courses.medapp.example";
	public static final String URL_HTTP1 = "api.medapp.example";

	public static final String URL_seed = "YOUR_URL_SEED";
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String CLIENT_ID = "clientId";
	// 视图默认颜色值
	public static final int COMMON_ITEM_COLOR = Color.parseColor("#89D6C7");
	public static final int COMMON_ITEM_COLORS = Color.parseColor("#cccccc");
	/**
	 * Uses the same hex #6CC9B7 as the inline colour in the two HTML badges below. Changing one
	 * without the others makes the badge text and this colour drift apart.
	 */
	public static final int TIMU_COLOR = Color.parseColor("#6CC9B7");
	/**
	 * Both badges are HTML fragments: a 12px bracket around 13px coloured text. The styling only
	 * shows where the string is rendered as HTML, and plain text views show the tags literally.
	 */
	public static final String CHECKBOX_HTML = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">多选题</span>)</span>";// 多选标志
	public static final String SINGLE_HTML = "<span style=\"font-size: 12px;\">(<span style=\"color:#6CC9B7;font-size: 13px;\">单选题</span>)</span>";// 单选标志

	public static final String INSTALLATION = "未知";
	public static final String SHARE_APP_TAG = "cn.talneren.study.angel";
	public static final String DOWN_ZSYX_URL = "http://www.medapp.example/app/down";

	public static final String CHANNEL_WECHAT = "wx";
	public static final String CHANNEL_ALIPAY = "alipay";
	public static final String CHANNEL_BFB = "bfb";
	public static final String CHANNEL_UPMP = "upacp";

	public static final String COURSE_PRICE = "coursePrice";

	public static final String BUY_COURSE = "hasBuyCourse"; // 购买课程
	public static final String COURSE_ID = "courseId";
	public static final String CHAPTER_ID = "chapterId";
	public static final String CHOOSE_ID = "chooseId";
	public static final String CHOOSE_PRICE = "choosePrice";
	public static final String CHOOSE_COUNT = "chooseCount";
	public static final String CHOOSE_PRICE_UNIT = "choosePriceUnit";
	/**
	 * CHOOSE_TYPE, CHOOSE_TYOE and HOME_TYPE all hold the string chooseType. A Bundle, Intent
	 * extra or preference keyed by any of them therefore addresses one and the same entry.
	 */
	public static final String CHOOSE_TYPE = "chooseType";
    public static final String CHOOSE_TYOE ="chooseType";
	public static final String HOME_TYPE = "chooseType";

	public static final String PRIMARY_NURSE_PRICE = "primaryNursePrice"; // 初级护师
	public static final String NURSE_PRICE = "nursePrise";
	public static final String LOGIN_FLAG = "isLogin"; // 是否登陆
	public static final String LOGIN_TE = "chooseTe";
	public static final String LOGIN_NURSER = "chooseNurse";

	public static final String SUBMIT_NOTHING = "不能交白卷!"; // 交白卷文案

	public static final String CAN_LOAD_PRE = "loadPreExamItem";
	public static final String FROM_ACTIVITY= "fromWhere";

	/* 考试成绩通用 */
	public static final String EXAM_HAS_DONE = "examHasDoned"; // 是否完成
	public static final String EXAM_LONG = "examLongTime"; // 所用时间
	public static final String EXAM_SUBMIT_SUCCESS = "sunmitExamSuccess";
	public static final String EXAM_NAME = "examName";
	public static final String EXAM_ID = "examid";
	/**
	 * Held as a String, not an int, so comparisons against it need equals on string values.
	 */
	public static final String PRACICE_TYPE = "4"; // 类型

	public static final String EXERCISE_KEY = "exerciseBean";

	public static final String ALERT_MESS = "数据加载中请稍后...";

	/* 排行榜加入战斗标识 */
	public static final String IS_JOIN_COMBAT = "isjoinCombat";
	public static final String LAST_RANKINGDATE = "formerjoinDate";

	public static final String CLICK_COURSE = "clickCourse";
	
	// 刷新控件标签
	public static final String PullLabel = "";
	public static final String RefreshingLabel = "正在刷新";
	public static final String ReleaseLabel = "放开以刷新";
	public static final String LastUpdatedLabel = "下拉刷新";
	public static final String RefreshingLabel_Load = "正在加载...";
	public static final String ReleaseLabel_Load = "放开以加载";
	public static final String LastUpdatedLabel_Load = "上拉加载";
	
	public static final String JPUSH_NAME="护考课堂";

}
