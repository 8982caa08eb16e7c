/*
 * Keeps the server endpoint URLs as public static final String constants, grouped by feature:
 * account and client calls, courses, exams and practice, ordering and payment, partner payment,
 * questions and answers, the fight and ranking calls, and wrong-answer review for mock exams. The
 * values are spread over three hosts, and each constant spells out its full address with no shared
 * base, so moving a host means editing every constant on it. Because each value is a compile-time
 * constant, Java inlines it into every class that reads it, so those classes must be recompiled
 * before a new value takes effect.
 */
package com.selrilia.angelschool.angel.app;

/**
 * Only static fields are declared, so callers read them through the class name and an instance
 * carries no state.
 */
public class NetConfig {

	//登录注册
	public static final String REG = "http://lessons.medapp.example/rest/passport/reg";//注册
	/**
	 * Shares the host and rest/passport prefix with REG and LOGIN_CODE; password login and code
	 * login differ only in the path after that prefix.
	 */
	public static final String LOGIN = "http://lessons.medapp.example/rest/passport/login/account";//密码登录
	public static final String LOGIN_CODE = "http://lessons.medapp.example/rest/passport/login/mobile/vc";//验证码登录
	/**
	 * From LOGOUT through SEND_VOICE_CODE the endpoints sit on a second host under an api prefix,
	 * so login and logout go to different hosts even though they are listed together.
	 */
	public static final String LOGOUT ="http://api.medapp.example/api/logout";//退出
	public static final String OPEN_CLIENT = "http://api.medapp.example/api/app/client/open";//打开客户端
	public static final String CLOSE_CLIENT = "http://api.medapp.example/api/app/client/close";//关闭客户端
	public static final String GET_CLIENT_ID ="http://api.medapp.example/api/app/init/install";//获取client_id
	public static final String CHECK_MOBILE = "http://api.medapp.example/api/account/checkUserExist";//检查该手机是否已经注册过
	public static final String SEND_MOBILE_CODE = "http://api.medapp.example/api/account/sendMobileVc";//发送验证码
	/**
	 * The voice code and the text code are separate endpoints on the same host and differ only in
	 * the last path segment.
	 */
	public static final String SEND_VOICE_CODE = "http://api.medapp.example/api/account/sendVoiceVc";//发送语音验证码
	/**
	 * SET_NEW_PASS, MODIFY_PASS and MODIFY_NAME go back to the host and passport prefix used by
	 * REG, unlike the account checks just above them.
	 */
	public static final String SET_NEW_PASS = "http://lessons.medapp.example/rest/passport/retrieve/mobile";//手机找回密码
	public static final String MODIFY_PASS = "http://lessons.medapp.example/rest/passport/change/password";//修改密码
	public static final String MODIFY_NAME = "http://lessons.medapp.example/rest/passport/modify/info";//修改姓名
	/**
	 * Listed with the login calls, but lives on a third host, the one used by the baseDoctor paths
	 * further down.
	 */
	public static final String GET_USER_TYPE = "http://portal.medcourse.example/rest/baseDoctor/get/user_type";//获取用户类型

	//焊花型护士
	public static final String ACTIVE_CARD = "http://lessons.medapp.example/rest/nurse/upgrade/active";//激活卡
	/**
	 * In this group, constants under the nurse upgrade prefix on the first host and constants
	 * under baseDoctor on the third host are mixed together and roughly sorted by name, not by
	 * host.
	 */
	public static final String ACTIVE_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/card/log";//激活列表
	public static final String AD_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/get/ad/list";//广告列表
	public static final String BALANCE = "http://lessons.medapp.example/rest/nurse/upgrade/balance";//余额
	public static final String BALANCE_DETAIL = "http://lessons.medapp.example/rest/nurse/upgrade/balance/detail"; //余额明细
	/**
	 * BANNER_LIST and AD_LIST both name ad lists but are distinct endpoints on different hosts, so
	 * changing one leaves the other untouched.
	 */
	public static final String BANNER_LIST = "http://portal.medcourse.example/rest/baseDoctor/get/ad/list";//广告条
	public static final String BASE_INFO = "http://lessons.medapp.example/rest/nurse/upgrade/get/baseinfo";//基础信息
	public static final String BUY_HOSTORY = "http://lessons.medapp.example/rest/nurse/upgrade/class/buy/history";//购买历史
	public static final String CARD_MONEY = "http://lessons.medapp.example/rest/nurse/upgrade/get/card/info";//校验卡号的面额
	public static final String CARD_SUBJECT_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/get/sections/by/card/no";//充值卡支持的分科列表
	public static final String CENTER_INFO = "http://portal.medcourse.example/rest/baseDoctor/center/introduce";//中心简介
	public static final String CENTER_NAME_INFO = "http://portal.medcourse.example/rest/baseDoctor/course//centerName/list";//中心名称列表
	public static final String COURSE_CENTER = "http://portal.medcourse.example/rest/baseDoctor/course/center";//视频课程中心
	public static final String COURSE_CHAPTERS = "http://lessons.medapp.example/rest/nurse/upgrade/course/chapters";//课程目录
	public static final String COURSE_COLLECT = "http://portal.medcourse.example/rest/baseDoctor/course/collection";//课程收藏
	public static final String COURSE_CONTENT = "http://lessons.medapp.example/rest/nurse/upgrade/course/content";//课程单元
	public static final String COURSE_DETAIL = "http://portal.medcourse.example/rest/baseDoctor/course/detail";//课程详情
	public static final String COURSE_INFO = "http://portal.medcourse.example/rest/baseDoctor/course/introduce";//课程简介
	/**
	 * COURSE_LIST is on the first host, while COURSE_LIST_ORDER, COURSE_LIST_PUBLIC and the other
	 * course lists around it are on the third.
	 */
	public static final String COURSE_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/course/list";//课程列表
	public static final String COURSE_LIST_ORDER = "http://portal.medcourse.example/rest/baseDoctor/course/center/orderCourse/list";//课程列表_订阅
	public static final String COURSE_LIST_ORDER_MY = "http://portal.medcourse.example/rest/baseDoctor/course/myOrderCourse/list";//课程列表_订阅 个人中心
	public static final String COURSE_LIST_PUBLIC = "http://portal.medcourse.example/rest/baseDoctor/course/public/list";//系列课程列表
	public static final String COURSE_MY_LIST = "http://portal.medcourse.example/rest/baseDoctor/course/mine/list";//我的课程列表
	public static final String COURSE_NUM_COMMON_MY = "http://portal.medcourse.example/rest/baseDoctor/course/myPublicCourseNum";//系列中心-总数
	public static final String COURSE_PAPER = "http://lessons.medapp.example/rest/nurse/upgrade/paper/content";//试卷
	public static final String COURSE_PRACTICE = "http://lessons.medapp.example/rest/nurse/upgrade/practice/content";//练习
	public static final String COURSE_PROGRESS_SAVE = "http://lessons.medapp.example/rest/nurse/upgrade/course/progress";//课程进度保存
	public static final String COURSE_TEACHER = "http://lessons.medapp.example/rest/nurse/upgrade/class/teacher";//专业课教师简介
	public static final String CURSE_LIST_COMMON_MY = "http://portal.medcourse.example/rest/baseDoctor/course/myPublicCourse/list";//系列课程列表
	public static final String DEPART_DIS_LIST = "http://portal.medcourse.example/rest/baseDoctor/deptOrDisease/list";//搜索条件的科室和病种列表
	/**
	 * Holds exactly the same address as PAPER_LIST, but the two are separate constants, so an
	 * address change has to be made in both.
	 */
	public static final String EXAM_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/paper/list";//考试列表
	/**
	 * FEEDBACK uses the api host of the client calls, whereas FEEDBACK_INFO on the next line is on
	 * the third host.
	 */
	public static final String FEEDBACK = "http://api.medapp.example/api/app/client/feedback";//意见反馈
	public static final String FEEDBACK_INFO = "http://portal.medcourse.example/rest/baseDoctor/feedBackInfo";//反馈信息
	public static final String INFORM_CHANGE_STATUS = "http://portal.medcourse.example/rest/baseDoctor/myInform/changeStatus";//改变消息状态
	public static final String LISTENER_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/my/listen/list";//我听过的课
	public static final String MAKE_EXAM_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/paper/history";//模拟考试历史
	public static final String MYINFORM_DELETE = "http://portal.medcourse.example/rest/baseDoctor/myInform/delete";//删除消息
	public static final String MY_COLLECT_LIST = "http://portal.medcourse.example/rest/baseDoctor/course/collect/list";//收藏列表
	public static final String MY_NOTICE_LIST = "http://portal.medcourse.example/rest/baseDoctor/myInform/list";//我的消息列表
	public static final String NEWS_DETAIL = "http://lessons.medapp.example/rest/nurse/upgrade/notice/content";//新闻详情
	public static final String NEWS_LIST  = "http://lessons.medapp.example/rest/nurse/upgrade/notice/list";//新闻列表
	public static final String NOTICE_INFO = "http://portal.medcourse.example/rest/baseDoctor/noticeInfo/list";//app通知信息
	public static final String PAPER_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/paper/list";//考试列表
	/**
	 * PAPER_SAVE and PRACTICE_SAVE share the prefix of COURSE_PAPER and COURSE_PRACTICE and differ
	 * from them only in ending with save instead of content.
	 */
	public static final String PAPER_SAVE = "http://lessons.medapp.example/rest/nurse/upgrade/paper/save";//考试保存
	public static final String PRACTICE_SAVE = "http://lessons.medapp.example/rest/nurse/upgrade/practice/save";//练习保存
	public static final String QUESTION_LIST = "http://portal.medcourse.example/rest/baseDoctor/test/question/list";//问卷列表
	public static final String QUESTION_SUBMIT = "http://portal.medcourse.example/rest/baseDoctor/test/question/submit";//问卷提交
	public static final String RECOMMEND_COURSE_LIST = "http://portal.medcourse.example/rest/baseDoctor/course/recommend/list";//精品课程列表
	public static final String SEARCH_COURSE = "http://portal.medcourse.example/rest/baseDoctor/course/search/list";//搜索
	public static final String SEARCH_KEYWORD = "http://portal.medcourse.example/rest/baseDoctor/keyword/random/list";//热词
	public static final String TEACHER_INFO = "http://portal.medcourse.example/rest/baseDoctor/teacher/introduce";//师资力量
	public static final String TEST_RECORD = "http://portal.medcourse.example/rest/baseDoctor/test/record";//问卷记录

	//焊花型
	public static final String CLASS_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/classes/list";//班级列表
	/**
	 * Resolves to the exam category list path under the upgrade prefix, not to a titles path.
	 */
	public static final String TAB_TITLES = "http://lessons.medapp.example/rest/nurse/upgrade/exam/category/list";//考点分类列表

	/**
	 * On the third host under the test path, separate from EXAM_LIST and PAPER_LIST.
	 */
	public static final String EXAM_LIST_COUNTRY = "http://portal.medcourse.example/rest/baseDoctor/test/list";//考试列表--搜索

	//项目
	public static final String GET_PAPER_BY_ID ="http://lessons.medapp.example/rest/nurse/paper/content";//试卷内容

	/**
	 * The order and payment endpoints below stay on the first host; PING alone uses a rest/pay
	 * prefix instead of the nurse upgrade one.
	 */
	public static final String GET_ORDER = "http://lessons.medapp.example/rest/nurse/upgrade/get/order";//生成订单
	public static final String GET_CHARGE = "http://lessons.medapp.example/rest/nurse/upgrade/get/recharge/no";//获取Charge
	public static final String PING = "http://lessons.medapp.example/rest/pay/charge";//pingxx充值
	public static final String RE_CHARGE = "http://lessons.medapp.example/rest/nurse/upgrade/android/recharge";//充值
	public static final String PAY_BACK = "http://lessons.medapp.example/rest/nurse/upgrade/payback";//支付成功返回

	//第三方支付
	public static final String BAIYANG_PAY_ORDER = "http://lessons.medapp.example/rest/partner/pay/push/order/info";//推送订单信息
	/**
	 * Both partner payment constants share a rest/partner/pay prefix, separate from the payment
	 * paths above.
	 */
	public static final String BAIYANG_PAY_BACK = "http://lessons.medapp.example/rest/partner/pay/payBack";//支付回调地址

	//考点、答疑
	public static final String ASK = "http://lessons.medapp.example/rest/nurse/upgrade/ask";//提问
	public static final String ANSWER_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/cream/list";//精华列表

	//斗地主
	public static final String FIGHT_CONTENT = "http://lessons.medapp.example/rest/nurse/upgrade/fight/question";
	/**
	 * RANK_LIST sits under the fight path with FIGHT_CONTENT, but FIGHT_SUBMIT on the next line
	 * points to practice/update/ranking instead.
	 */
	public static final String RANK_LIST = "http://lessons.medapp.example/rest/nurse/upgrade/fight/list";
	public static final String FIGHT_SUBMIT = "http://lessons.medapp.example/rest/nurse/upgrade/practice/update/ranking";

	//模拟考试
	public static final String ERROR_EXAM_BY_OUTLINE = "http://lessons.medapp.example/rest/nurse/upgrade/paper/wrong";
	/**
	 * Both error-exam constants extend the same paper prefix as PAPER_SAVE: one ends in wrong, the
	 * other in wrong/outlines.
	 */
	public static final String ERROR_EXAM_OUTLINE = "http://lessons.medapp.example/rest/nurse/upgrade/paper/wrong/outlines";

}
