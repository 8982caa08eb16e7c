/*
 * Holds app-wide constants: activity request codes, SharedPreferences file names and the keys
 * stored in them for the signed-in user and the saved position, extra keys for exam screens,
 * payment channel identifiers, and storage paths. Most values are compile-time constants. Several
 * are plain mutable statics, and a few paths are computed once when the class is first loaded, so
 * they reflect the device state at that moment.
 */
package com.selrilia.angelschool.study.util;

import android.os.Environment;

public class AppConfig {

	/**
	 * Request codes for startActivityForResult; the two photo codes differ so onActivityResult can
	 * tell an album pick from a camera shot.
	 */
	public static final int ALBUM_ACTIVITY_FOR_RESULT_CODE = 1112;
	public static final int TAKE_PHOTO_ACTIVITY_FOR_RESULT_CODE = 1111;

	/**
	 * Name of the SharedPreferences file; the USER_ constants below are the entry names stored
	 * inside it.
	 */
	public static final String USER_SHARED_PREF = "UserSharePrefData";

	public static final String USER_ID = "userId";		// 登录用户ID
	public static final String USER_NAME = "username";		// 用户名
	public static final String USER_EMAIL = "userEmail";		// 用户邮箱
	public static final String USER_NICK = "nickname";	// 用户昵称
	public static final String USER_AVATAR = "userAvatar";	// 用户头像地址
	public static final String USER_MOBILE = "userMobile";	// 用户手机号码
	public static final String USER_COIN = "userCoin";		// 用户持有的积分
	public static final String USER_MONEY = "userMoney";	// 用户余额
	public static final String USER_COIN_RULE = "userCoinRule";	// 积分规则
	public static final String USER_ACCESS_TOKEN = "userAccessToken";

    /**
     * Keys used to pass exam data and flags between screens, for example as Intent extras.
     */
    public static final String EXERCISE_KEY = "exerciseBean";
    public static final String CAN_LOAD_PRE = "loadPreExamItem";
    public static final String EXAM_HAS_DONE = "examHasDoned";
    public static final String FROM_ACTIVITY = "fromWhere";

    public static final String EXAM_SUBMIT_SUCCESS = "sunmitExamSuccess";
    public static final String EXAM_LONG = "examLongTime";

	public static final String EXAM_ID = "examid";
	public static final String EXAM_NAME = "examName";
	public static final String SCHOOL_ID = "schoolid";

	public static String APP_KEY = "YOUR_APP_KEY";
	public static String AES_KEY = "YOUR_AES_KEY";

	/**
	 * Request code for the payment screen; the CHANNEL_ strings identify which payment channel was
	 * chosen.
	 */
	public static final int REQUEST_CODE_PAYMENT = 1;

	public static final String CHANNEL_WECHAT = "wx";
	public static final String CHANNEL_ALIPAY = "alipay";
	public static final String CHANNEL_UPMP = "upacp";

	public static int DB_VERSION = 1;
	public static final String SHARE_APP_TAG = "cn.talneren.study";


	public static final class Business {
		public static final int OPEN_APP = 1;
		public static final int EXIT_APP = 2;
	}

	public static String THUMB = "https://img.example/nurse/152x152_new.png";

	/**
	 * Evaluated at class load through ClientUtil, so MyApplication.CONTEXT must already be set the
	 * first time AppConfig is touched; the path stays fixed afterwards even if the cache directory
	 * changes.
	 */
	public static final String SD_FILE_PATH = ClientUtil.getCacheDirPath() + "/talneren/study/"; // sd卡缓存路径

	public static String USER_AGENT ="study"; //用户浏览器信息
	public static String transFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/talneren/study/image/";
	public static String transCacheFilePath = "mnt/sdcard/android/data/cn.talneren.study/cache/img";
	public static String logFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/talneren/study/log/";

	//位置信息的参数
	public static String MYPOSITION_SHARED_PREF="PositionSharedPrefData";
	/**
	 * Entry names inside the position SharedPreferences file named just above.
	 */
	public static String MYPOSITION_PROVINCE_KEY="province";
	public static String MYPOSITION_CITY_KEY="city";
	public static String MYPOSITION_DAY_KEY="day";
	public static String MYPOSITION_LOCATIONX_KEY="locationX";
	public static String MYPOSITION_LOCATIONY_KEY="locationY";
	public static String MYPOSITION_CLIENTID_KEY="clientId";
	public static String MYPOSITION_LOGID_KEY="logId";
}
