/*
 * Builds the full address of each remote endpoint once, at class initialisation, by concatenating
 * a path onto one of two base constants from AppConfig. The first group sits on API_URL under /api
 * and covers account checks, verification codes, client install, open and close, feedback and
 * logout. The rest sit on STUDY_URL under /rest, mostly beneath /rest/nurse/upgrade. Each path
 * starts with '/' so that it joins the slash-less base correctly. EXAM_LIST and PAPER_LIST resolve
 * to the same address, and GET_PAPER_BY_ID omits the upgrade segment that COURSE_PAPER carries.
 */
package com.selrilia.angelschool.app;

/**
 * Holds no state; every member is a static final String.
 */
public class NetConfig {
	//API
	public static final String CHECK_MOBILE = AppConfig.API_URL + "/api/account/checkUserExist";
	/**
	 * The voice and mobile code sends differ only in their final path segment, sendVoiceVc versus
	 * sendMobileVc.
	 */
	public static final String SEND_VOICE_CODE = AppConfig.API_URL + "/api/account/sendVoiceVc";
	public static final String SEND_MOBILE_CODE = AppConfig.API_URL + "/api/account/sendMobileVc";
	/**
	 * Install, open, close and feedback share the /api/app prefix; install sits under init, and
	 * the other three sit under client.
	 */
	public static final String GET_CLIENT_ID = AppConfig.API_URL + "/api/app/init/install";
	public static final String OPEN_CLIENT = AppConfig.API_URL + "/api/app/client/open";
	public static final String CLOSE_CLIENT = AppConfig.API_URL + "/api/app/client/close";
	public static final String FEEDBACK = AppConfig.API_URL + "/api/app/client/feedback";
	/**
	 * Logout sits directly under /api, outside the /api/account and /api/app groups.
	 */
	public static final String LOGOUT = AppConfig.API_URL + "/api/logout";
	
	//STUDY
	//登陆
	public static final String LOGIN = AppConfig.STUDY_URL + "/rest/passport/login/account";
	//注册
	public static final String REG = AppConfig.STUDY_URL + "/rest/passport/reg";
	//登陆 验证码
	public static final String LOGIN_CODE = AppConfig.STUDY_URL + "/rest/passport/login/mobile/vc";
	//修改姓名
	public static final String MODIFY_NAME = AppConfig.STUDY_URL + "/rest/passport/modify/info";
	//设置新密码
	public static final String SET_NEW_PASS = AppConfig.STUDY_URL + "/rest/passport/retrieve/mobile";
	//修改密码
	public static final String MODIFY_PASS = AppConfig.STUDY_URL + "/rest/passport/change/password";
	/**
	 * Charge creation is the only study path under /rest/pay; the other payment steps (charge
	 * number, recharge, order, payback, balance) sit under /rest/nurse/upgrade.
	 */
	public static final String PING = AppConfig.STUDY_URL + "/rest/pay/charge";
	//获取充值码
	public static final String GET_CHARGE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/get/recharge/no";
	//快速充值
	public static final String RE_CHARGE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/android/recharge";
	//获取订单号
	public static final String GET_ORDER = AppConfig.STUDY_URL + "/rest/nurse/upgrade/get/order";
	//获取回调链接
	public static final String PAY_BACK = AppConfig.STUDY_URL + "/rest/nurse/upgrade/payback";
	//获取余额
	public static final String BALANCE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/balance";
	//激活
	public static final String ACTIVE_CARD = AppConfig.STUDY_URL + "/rest/nurse/upgrade/active";
	//激活记录
	public static final String ACTIVE_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/card/log";
	//获取广告信息列表
	public static final String AD_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/get/ad/list";
	/**
	 * Shares the /rest/nurse/upgrade/get/ prefix with the ad list and order lookups.
	 */
	public static final String BASE_INFO = AppConfig.STUDY_URL + "/rest/nurse/upgrade/get/baseinfo";
	//购买记录
	public static final String BUY_HOSTORY = AppConfig.STUDY_URL + "/rest/nurse/upgrade/class/buy/history";
	//班级
	public static final String CLASS_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/classes/list";
	//课程 章节
	public static final String COURSE_CHAPTERS = AppConfig.STUDY_URL + "/rest/nurse/upgrade/course/chapters";
	//课程 内容
	public static final String COURSE_CONTENT = AppConfig.STUDY_URL + "/rest/nurse/upgrade/course/content";
	//课程 老师
	public static final String COURSE_TEACHER = AppConfig.STUDY_URL + "/rest/nurse/upgrade/class/teacher";
	//课程
	public static final String COURSE_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/course/list";
	//考试
	public static final String EXAM_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/paper/list";
	//试卷 列表
	public static final String PAPER_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/paper/list";
	//错题 目录
	public static final String ERROR_EXAM_OUTLINE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/paper/wrong/outlines";
	//错题 按目录
	public static final String ERROR_EXAM_BY_OUTLINE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/paper/wrong";
	//分类
	public static final String TAB_TITLES = AppConfig.STUDY_URL + "/rest/nurse/upgrade/exam/category/list";
	//课程 进度
	public static final String COURSE_PROGRESS_SAVE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/course/progress";
	//系列考试 试卷
	public static final String COURSE_PAPER = AppConfig.STUDY_URL + "/rest/nurse/upgrade/paper/content";
	//系列考试 保存
	public static final String PAPER_SAVE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/paper/save";
	//系列考试 练习
	public static final String COURSE_PRACTICE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/practice/content";
	//系列考试 记录
	public static final String MAKE_EXAM_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/paper/history";
	//答疑系统
	public static final String ANSWER_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/cream/list";
	//公告
	public static final String NEWS_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/notice/list";
	//公告 内容
	public static final String NEWS_DETAIL = AppConfig.STUDY_URL + "/rest/nurse/upgrade/notice/content";
	//答疑 提问
	public static final String ASK = AppConfig.STUDY_URL + "/rest/nurse/upgrade/ask";
	//直播 听课
	public static final String LISTENER_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/my/listen/list";
	//练习 试卷
	public static final String GET_PAPER_BY_ID = AppConfig.STUDY_URL + "/rest/nurse/paper/content";
	//保存 练习试卷
	public static final String PRACTICE_SAVE = AppConfig.STUDY_URL + "/rest/nurse/upgrade/practice/save";
	//对战 排行
	public static final String RANK_LIST = AppConfig.STUDY_URL + "/rest/nurse/upgrade/fight/list";
	//对战 参赛题目
	public static final String FIGHT_CONTENT = AppConfig.STUDY_URL + "/rest/nurse/upgrade/fight/question";
	//对战 提交
	public static final String FIGHT_SUBMIT = AppConfig.STUDY_URL + "/rest/nurse/upgrade/practice/update/ranking";
}
