/*
 * Collects the HTTP endpoint addresses the app calls as public static final String constants,
 * loosely grouped by feature: payment and balance, practice and papers, courses, question
 * collection, registration and login, community circles, articles, points and app lifecycle. Every
 * constant except THIRD_MERGE_CHOICE and VOICE_VERIFICATION ends with ?, so callers append
 * key=value text directly, as PracticeTask does with exam_category_id. The constants point at
 * several different hosts, so no single prefix can be changed in one place. getWithUrlParams
 * builds the shared app_key, client_id and access_token fragment from stored values at call time.
 */
package com.selrilia.angelschool.study.net.config;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

/**
 * Every field is initialized from a string literal, which makes it a compile-time constant that
 * javac copies into each class reading it; after editing a URL, recompile those classes too, or
 * they keep the old text.
 */
public class NetConfig {
    /**
     * A caller forms a request by appending pairs joined with &, so adding a=1&b=2 gives this
     * prefix followed by a=1&b=2, with no extra ?.
     */
    public static final String APP_CASHCOUPON_LIST = "http://lessons.academy.example/rest/app/cashcoupon/list?"; //获取抵用券列表接口

    /**
     * The payment, order and balance constants from here down to PAY_CHARGE all sit on the same
     * host as the practice endpoints.
     */
    public static final String APP_PAYBACK = "http://lessons.academy.example/rest/app/payback?"; // 订单未支付返回
    public static final String APP_ACTIVE = "http://lessons.academy.example/rest/app/active?"; // 判断用户是否为新生
    public static final String APP_RECHARGE_NO = "http://lessons.academy.example/rest/app/get/recharge/no?"; //  获取支付订单接口
    public static final String AFTER_PAY_BALANCE = "http://lessons.academy.example/rest/app/afterPay/balance?"; //   获取抵用券余额
    public static final String  APP_BALANCE = "http://lessons.academy.example/rest/app/balance?";   //balance
    public static final String APP_RECHARGE="http://lessons.academy.example/rest/app/android/recharge?"; //app_recharge
    public static final String BALANCE_DETAIL_GET = "http://lessons.academy.example/rest/app/balance/detail?";
    public static final String  APP_CHARGE_LIST = "http://lessons.academy.example/rest/app/charge/list?";

    public static final String PAY_CHARGE = "http://lessons.academy.example/rest/pay/charge?"; //    生成充值区接口
    /**
     * Read by PracticeTask.getPracticeContent, which appends practice_id=<id>, for example
     * practice_id=42.
     */
    public static final String PRACTICE_CONTENT = "http://lessons.academy.example/rest/app/practice/content?"; // 获取练习题目接口
    /**
     * Read by PracticeTask.needPhysical, which appends exam_category_id and practice_id joined by
     * &.
     */
    public static final String PRACTICE_NEED_PHYSICAL = "http://lessons.academy.example/rest/app/practice/in/authority?"; // 判断是否需要赠送体力
    public static final String GET_ORDER = "http://lessons.academy.example/rest/app/get/order?"; // 获取订单ID 判断订单是否生成接口
    public static final String ORDER_CHECK = "http://lessons.academy.example/rest/app/order/check?"; // 检查订单价格接口
    public static final String CHAPTER_LIST = "http://lessons.academy.example/rest/app/course/chapter/list?"; //获章节列表接口
    public static final String SUBJECT_PRACTICE_LIST = "http://lessons.academy.example/rest/app/subject/practice/list?"; // 获取专题练习列表接口
    public static final String SUBJECT_HOME_PAGE = "http://lessons.academy.example/rest/app/subject/home/page?"; //获取专题详情
    public static final String OUTLINE_CONTENT = "http://lessons.academy.example/rest/app/wrong/outline/content?";//获取大纲题目接口
    /**
     * GET_HOSPITAL and GET_AREAS sit on a different host from the lesson constants around them.
     */
    public static final String GET_HOSPITAL = "http://service.academy.example/api/yx/data/orgs?";//获取可以的医院列表
    public static final String GET_TAG = "http://lessons.academy.example/rest/app/tag?"; //获取所有标签
    public static final String PHYSICAL_GET = "http://lessons.academy.example/rest/app/physical/get?"; //获取体力赠送情况
    public static final String GET_AREAS = "http://service.academy.example/api/yx/data/cities?"; //获取省市
    /**
     * Holds exactly the same text as REGISTER_CHECK_LOGIN_URL, so both names reach one endpoint,
     * and editing one does not change the other.
     */
    public static final String  IS_PHONE_EXIST= "http://service.academy.example/api/check_login_id?";  // 判断手机号是否存在
    /**
     * Used by PracticeTask.questionCollectionSave as a POST target whose fields all go in the
     * body, so the request URL ends with the bare ?.
     */
    public static final String COLLECTION_SAVE = "http://lessons.academy.example/rest/app/question/collection/save?"; //收藏接口
    /**
     * Used by PracticeTask.questionCollectionRemove in the same body-only way.
     */
    public static final String COLLECTION_REMOVE = "http://lessons.academy.example/rest/app/question/collection/remove?"; // 取消收藏接口
    public static final String COLLECTION_LIST = "http://lessons.academy.example/rest/app/question/collection/list?"; // 获取收藏列表接口
    public static final String COLLECTION_CONTENT = "http://lessons.academy.example/rest/app/question/collection/content?"; // 获取收藏题目内容接口
    public static final String NEWS_ARTICLES_URL = "http://service.academy.example/api/yx/news/list4ch?"; // 文章列表
    public static final String REGISTER_URL = "http://service.academy.example/api/external/u/reg?"; // 注册接口
    /**
     * NEW_REGISTER_URL uses the host of the practice endpoints while REGISTER_URL uses the host of
     * the community endpoints; the same split holds for the NEW_ forms of the password-reset,
     * password-change and nickname constants.
     */
    public static final String NEW_REGISTER_URL = "http://lessons.academy.example/rest/passport/reg?"; //用户注册
    /**
     * Same text as REGISTER_GET_MOBILE_CODE_URL.
     */
    public static final String NEW_REGISTER_GET_MOBILE_CODE_URL = "http://service.academy.example/api/account/sendMobileVc?"; //用户注册获取验证码

    /**
     * One of only two constants without a trailing ?, so a caller adding a query must supply the ?
     * itself.
     */
    public static final String THIRD_MERGE_CHOICE = "http://service.academy.example/api/external/u/choiceAccountLogin"; //三方登陆选择

    /**
     * Read by PracticeTask.getPracticeNewList, which appends exam_category_id and school_id.
     */
    public static final String PRACTICE_NEW_LIST = "http://lessons.academy.example/rest/app/intelligent/practice/list?";   //获取练习题目

    public static final String LOGIN_CODE="http://lessons.academy.example/rest/passport/login/mobile/vc?";  //获取登陆验证码
    /**
     * Same path as VOICE_VERIFICATION but with the trailing ?, so the two need different joining
     * when parameters are added.
     */
    public static final String NEW_VOICE_VERIFICATION = "http://service.academy.example/api/account/sendVoiceVc?";   //语音验证码获取
    public static final String OPEN_APP_URL = "http://service.academy.example/api/app/client/open?"; // 打开app 接口
    public static final String PHYSICAL_GIVE = "http://lessons.academy.example/rest/app/give/physical?"; // 赠送体力接口
    public static final String CLOSE_APP_URL = "http://service.academy.example/api/app/client/close?"; //关闭app 接口
    public static final String COMMUNITY_INTEREST = "http://service.academy.example/api/community/interestCommunity?"; //获取兴趣圈接口
    public static final String COMMUNITY_SUBJECT = "http://service.academy.example/api/community/subjectCommunity?"; // 获取最新圈接口
    public static final String COMMUNITY_USER_URL = "http://service.academy.example/api/community/i?"; // 获取当前登录用户的学圈信息接口
    public static final String COMMUNITY_MY_URL = "http://service.academy.example/api/community/my?"; // 获取当前登录用户所有学圈接口
    public static final String  COMMUNITY_COLLEAGUE = "http://service.academy.example/api/community/colleagueCommunity?"; // 我的同事
    public static final String COMMUNITY_TOPIC_CREATE_URL = "http://service.academy.example/api/community/topic/create?"; // 发表帖子接口
    public static final String COMMUNITY_TOPIC_LIST_URL = "http://service.academy.example/api/community/view?"; // 获取贴子列表接口
    public static final String FOLLOW_TOPIC = "http://service.academy.example/api/community/topic/follow?"; // 关注帖子接口
    public static final String COMMUNITY_TOPIC_DELETE_URL = "http://service.academy.example/api/community/topic/delete?"; // 删除帖子接口
    public static final String COMMUNITY_DELETE_COMMENT = "http://service.academy.example/api/comment/delete?"; //删除评论接口
    public static final String COMMUNITY_TOPIC_MY_URL = "http://service.academy.example/api/community/topic/my?"; // 获取个人贴子的列表
    public static final String COMMUNITY_TOPIC_TOP_URL = "http://service.academy.example/api/community/topic/top?"; // 置顶帖子接口
    public static final String COMMUNITY_TOPIC_INFO = "http://service.academy.example/api/community/topic/view?"; // 获取帖子内容详情接口
    /**
     * Lacks the trailing ? that NEW_VOICE_VERIFICATION has.
     */
    public static final String VOICE_VERIFICATION = "http://service.academy.example/api/account/sendVoiceVc"; // 获取语音验证码
    public static final    String  INSTALL_URL = "http://service.academy.example/api/app/init/install?"; // 安装时第一次运行的接口
    public static final       String SHARE_CALLBACK_URL = "http://service.academy.example/api/yx/share/post?"; // 分享时的回调接口
    public static final        String THIRD_BIND = "http://service.academy.example/api/external/u/bind?"; // 第三方绑定接口
    /**
     * THIRD_BIND and THIRD_BIND_LOGIN hold identical text, so both reach the same endpoint.
     */
    public static final        String THIRD_BIND_LOGIN = "http://service.academy.example/api/external/u/bind?"; // 第三方绑定登陆接口
    public static final      String THIRD_MERGE_ACCOUNT = "http://service.academy.example/api/external/u/mergeAccount?"; //  合并帐户接口
    public static final       String REGISTER_CHECK_LOGIN_URL = "http://service.academy.example/api/check_login_id?"; // 验证是登录名否已被使用
    public static final         String REGISTER_GET_EMAIL_CODE = "http://service.academy.example/api/email_vc?"; //发送注册邮箱验证码
    public static final  String NEW_IS_PHONE_EXIST = "http://service.academy.example/api/account/checkUserExist?"; //验证是否已存在手机号
    public static final  String REGISTER_GET_MOBILE_CODE_URL = "http://service.academy.example/api/account/sendMobileVc?"; //发送手机验证码
    public static final      String FORGETPWD_URL = "http://service.academy.example/api/external/u/findbymobile?"; // 登录页面忘记密码接口
    public static final  String NEW_FORGETPWD_URL = "http://lessons.academy.example/rest/passport/retrieve/mobile?";   // 重置密码
    public static final      String USER_MOBILE_UPDATE_URL = "http://service.academy.example/api/external/u/mobile_set?"; // 绑定手机号接口
    public static final      String USER_PWD_UPDATE_URL = "http://service.academy.example/api/external/u/pwd_set?"; // 更改密码接口
    public static final      String NEW_USER_PWD_UPDATE_URL = "http://lessons.academy.example/rest/passport/change/password?"; // 更改密码接口
    public static final      String COMMUNITY_BASE_URL = "http://service.academy.example/api/community/base?"; // 根据圈类型获取圈列表接口
    public static final    String COMMUNITY_TYPE_URL = "http://service.academy.example/api/community/categs?"; // 获取圈类型列表
    public static final      String COMMUNITY_SEARCH = "http://service.academy.example/api/community/findByname?"; // 八卦圈搜索
    public static final     String COMMUNITY_INFO_URL = "http://service.academy.example/api/community/info?"; // 获取学圈详情接口
    public static final      String COMMUNITY_JOIN_URL = "http://service.academy.example/api/community/join?"; // 学圈加入
    public static final      String COMMUNITY_TOPIC_COMMENTS_URL = "http://service.academy.example/api/comment/list?"; // 获取主题的评论列表接口
  public static final        String COMMUNITY_SUB_COMMENT = "http://service.academy.example/api/comment/post?"; //发表评论接口
    public static final      String COMMUNITY_QUIT_URL = "http://service.academy.example/api/community/quit?"; // 学圈退出接口
    public static final      String COMMUNITY_SET_MEMBER_URL = "http://service.academy.example/api/community/setmember?"; // 业圈成员设定接口
    public static final      String COMMUNITY_SET_ADMIN_URL = "http://service.academy.example/api/community/setadmin?"; // 业圈管理员设定接口
    public static final      String COMMUNITY_REMOVE_URL = "http://service.academy.example/api/community/remove?"; // 业圈移除接口
    public static final    String COMMUNITY_DELETE_URL = "http://service.academy.example/api/community/delete?"; // 学圈删除接口
      public static final    String COMMUNITY_UPDATE_URL = "http://service.academy.example/api/community/set?"; // 学圈更新接口
      public static final            String COMMUNITY_UPDATE_AVATAR_URL = "http://service.academy.example/api/community/avatar_set?"; // 头像设定
      public static final            String COMMUNITY_UPDATE_USER_URL = "http://service.academy.example/api/community/userset?"; // 学圈用户设定
     public static final           String COMMUNITY_CREATE_URL = "http://service.academy.example/api/community/create?"; // 创建圈接口
    public static final      String USER_NICK_NAME_URL = "http://service.academy.example/api/external/u/profile_set?"; // 绑定/更改用户的名称
    public static final      String NEW_USER_NICK_NAME_URL = "http://lessons.academy.example/rest/passport/modify/info?"; //修改用户信息
    public static final     String COMMUNITY_LIST_URL = "http://service.academy.example/api/community/list?"; // 随机推荐的学圈
     public static final      String USER_AVATAR_SAVE_URL = "http://service.academy.example/api/external/u/avatar_set?"; // 保存/设定用户头像接口
     /**
      * Sits on a host that differs from the one APP_FEEDBACK uses, so listing feedback and posting
      * feedback go to different hosts.
      */
     public static final    String APP_FEEDBACK_LIST = "http://www.clinic.example/api/app/client/list?"; // 获取意见反馈列表
    public static final String ARTICLES_VOTE_URL = "http://service.academy.example/api/content/vote?"; // 新闻内容投票接口
    public static final       String COMMUNITY_TOPIC_CREATE_UPLOAD_URL = "http://service.academy.example/api/community/topic/upload?"; // 上传圈图片接口
    public static final     String ARTICLES_COMMENT_URL = "http://service.academy.example/api/content/comment?"; // 新闻内容评论接口
    public static final     String CLIENT_EXT_URL = "http://service.academy.example/api/app/client/post_ext?"; // 保存移动客户端扩展信息接口
    public static final     String COMMUNITY_MEMBER = "http://service.academy.example/api/community/members?"; // 根据圈ID获取圈成员接口
    public static final   String ERROR_URL = "http://service.academy.example/api/app/client/errorlog?";  //闪退错误信息接口
    public static final    String USER_INTEGRAL_COUNT = "http://service.academy.example/api/external/i/total?"; //获取用户总积分
    /**
     * USER_INTEGRAL_EXCHANGE and USER_INTEGRAL_LIST use the host of the practice endpoints, while
     * USER_INTEGRAL_COUNT and USER_INTEGRAL_RULE use the community host.
     */
    public static final   String USER_INTEGRAL_EXCHANGE = "http://lessons.academy.example/rest/app/integral/exchange?"; //兑换积分
    public static final    String USER_INTEGRAL_RULE = "http://service.academy.example/api/external/i/rule?"; //获取积分规则
    public static final      String APP_FEEDBACK = "http://service.academy.example/api/app/client/feedback?"; //  移动客户端信相反馈/意见接口
    public static final    String USER_INTEGRAL_LIST = "http://lessons.academy.example/rest/app/integral/exchange/list?"; // 获取积分兑换记录



    public static final    String CARD_LOG = "http://lessons.academy.example/rest/app/card/log?";  // 获取会员卡激活状态
    public static final    String NOTICE_LIST = "http://lessons.academy.example/rest/app/notice/list?";
    public static final    String NOTICE_CONTENT = "http://lessons.academy.example/rest/app/notice/content?";

    public static final   String  HOT_CONTENT = "http://lessons.academy.example/rest/app/hot/content?";// 获取热门练习题目接口
    /**
     * LOGIN_URL and LOGOUT_URL sit on different hosts.
     */
    public static final   String  LOGIN_URL = "http://lessons.academy.example/rest/passport/login/account?"; //登陆
    public static final   String  THIRD_BIND_LOGIN_MOBIEL = "http://service.academy.example/api/external/u/bindlogin?"; // 第三方登陆手机号
    public static final   String  LOGOUT_URL = "http://service.academy.example/api/logout?";  //退出登陆

    public static final  String MY_COURSE_LIST ="http://lessons.academy.example/rest/app/my/course/list?"; //获取我的课程列表
    /**
     * Read by PracticeTask.getPracticeList, which appends exam_category_id=<category_id>.
     */
    public static final  String  PRACTICE_LIST= "http://lessons.academy.example/rest/app/practice/list?"; //获取练习列表
    /**
     * Read by PracticeTask.savePractice as a POST target, with exercise_id, answer and
     * need_physical in the body.
     */
    public static final  String PRACTICE_SAVE = "http://lessons.academy.example/rest/app/practice/save?"; //  保存出每次练习的答案
    public static final  String  PAPER_LIST =   "http://lessons.academy.example/rest/app/paper/list?";  //获取试卷列表
    public static final  String PAPER_CONTENT = "http://lessons.academy.example/rest/app/paper/content?";  //获取试卷内容
    public static final  String PAPER_SAVE = "http://lessons.academy.example/rest/app/paper/save?"; //保存当前试卷练习
    public static final  String SUBJECT_COURSE_LIST = "http://lessons.academy.example/rest/app/subject/course/list?"; //获取专题课程列表
    public static final  String SUBJECT_PAPER_LIST = "http://lessons.academy.example/rest/app/subject/paper/list?"; //获取专题试卷列表
    public static final  String EXAM_CATEGORY = "http://lessons.academy.example/rest/app/exam/category?"; //获取培训类型
    public static final  String PHYSICAL_LIST = "http://lessons.academy.example/rest/app/physical/record/list?"; // 获取体力记录列表接口
    public static final  String COURSE_LIST ="http://lessons.academy.example/rest/app/course/list?"; //获课程列表接口
    public static final  String COURSE_CONTENT = "http://lessons.academy.example/rest/app/course/content?";  //获取课程内容接口
    public static final  String COURSE_PROGRESS = "http://lessons.academy.example/rest/app/course/progress?";  // 播放器关闭时保存播放进度接口
    public static final  String COURSE_INTRODUCTION = "http://lessons.academy.example/rest/app/course/introduction?"; //获取课程介绍接口
    public static final  String OUTLINE_LIST = "http://lessons.academy.example/rest/app/wrong/outline/list?"; //获取大纲列表接口

    public static final String TODAY_HOT = "http://lessons.academy.example/rest/app/today/hot?"; // 获取热门练习题目



    // 没有params时需要
    public static String getWithUrlParams(){
        // Rebuilds the fragment on each call from SharePreUtils and MyApplication.CONTEXT, so it
        // reflects the client id and token stored at that moment. The result has no leading ? or
        // &, so it can follow a ?-terminated constant directly: client id abc and token t1 give
        // app_key=<fixed key>&client_id=abc&access_token=t1. Values are not encoded, and a null
        // from SharePreUtils would appear as the text null through string concatenation.
        String urlStr = "app_key=YOUR_APP_KEY&client_id="+SharePreUtils.getClientId(MyApplication.CONTEXT)
                +"&access_token="+SharePreUtils.getAccessToken(MyApplication.CONTEXT);
        return urlStr;
    }
}
