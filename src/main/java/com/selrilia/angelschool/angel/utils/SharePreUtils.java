/*
 * Persists the signed-in user's profile and various app settings as key/value pairs in one private
 * SharedPreferences file named sharePreData, so they outlive the process. Each setter opens that
 * file, writes one key and calls commit(), which writes synchronously on the calling thread and
 * whose boolean result is ignored. String setters turn null into an empty string first. Most
 * getters return "" (or 0 for int keys) when a key is absent, so an unset value and a cleared one
 * read the same. readUserInfo, saveUserInfo and clearUserInfo combine the per-field accessors into
 * whole-user operations.
 */
package com.selrilia.angelschool.angel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.User;

/**
 * 把数据存储在SharPrefence里,这样生命周期不会随着进程的消失而消失
 */
public class SharePreUtils {

    /**
     * Returns null when ClientUtil reports no login. Otherwise it rebuilds a User from the stored
     * keys, so fields that were never saved come back as empty strings, not null. The key-to-field
     * mapping matches saveUserInfo.
     */
    public static User readUserInfo(Context context) {
        User userInfo = null;
        if (ClientUtil.isUserLogin()) {
            userInfo = new User();
            userInfo.setAccess_token(SharePreUtils.getAccessToken(context));
            userInfo.setName(SharePreUtils.getName(context));
            userInfo.setNick_name(SharePreUtils.getNickName(context));
            userInfo.setMobile(SharePreUtils.getMobile(context));
            userInfo.setEmail(SharePreUtils.getEmail(context));
            userInfo.setMoney(SharePreUtils.getMoney(context));
            userInfo.setId(SharePreUtils.getSessionKey(context));
            userInfo.setHead_img(SharePreUtils.getUserHead(context));
            userInfo.setHas_classes(SharePreUtils.getHasBuy(context));

        }
        return userInfo;
    }

    /**
     * Writes nine fields through separate setters, each with its own commit, so an interruption
     * midway can leave some keys updated and others not. userInfo must be non-null. Two key names
     * differ from the User fields: id is stored under session_key and has_classes under is_buy.
     */
    public static void saveUserInfo(Context context, User userInfo) {
        SharePreUtils.setName(context, userInfo.getName());
        SharePreUtils.setNickName(context, userInfo.getNick_name());
        SharePreUtils.setMobile(context, userInfo.getMobile());
        SharePreUtils.setEmail(context, userInfo.getEmail());
        SharePreUtils.setUserHead(context, userInfo.getHead_img());
        SharePreUtils.setAccessToken(context, userInfo.getAccess_token());
        SharePreUtils.setSessionKey(context, userInfo.getId());
        SharePreUtils.setHasBuy(context, userInfo.getHas_classes());
        SharePreUtils.setMoney(context, userInfo.getMoney());
    }

    /**
     * Resets the nine keys that saveUserInfo writes to empty strings and sets app_item to 0. Other
     * keys, such as clientId, location and the study settings, are left as they are. Whether
     * readUserInfo returns null afterwards depends on ClientUtil.isUserLogin.
     */
    public static void clearUserInfo(Context context) {
        SharePreUtils.setName(context, "");
        SharePreUtils.setNickName(context, "");
        SharePreUtils.setMobile(context, "");
        SharePreUtils.setEmail(context, "");
        SharePreUtils.setUserHead(context, "");
        SharePreUtils.setAccessToken(context, "");
        SharePreUtils.setSessionKey(context, "");
        SharePreUtils.setHasBuy(context, "");
        SharePreUtils.setMoney(context, "");
        SharePreUtils.setAppItem(context, 0);
    }

    /**
     * Same pattern as the other string setters: null becomes "", so the key is stored as an empty
     * string rather than removed, since putString with null removes it.
     */
    public static void setClientId(Context context, String clientId) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (clientId == null) {
            clientId = "";
        }
        spf.edit().putString("clientId", clientId).commit();
    }

    public static String getClientId(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("clientId", "");
    }

    /**
     * 保存token
     */
    public static void setAccessToken(Context context, String access_token) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (access_token == null) {
            access_token = "";
        }
        spf.edit().putString("accessToken", access_token).commit();
    }

    /**
     * Empty both after clearUserInfo and when no token was ever saved.
     */
    public static String getAccessToken(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("accessToken", "");
    }

    /**
     * 存储session_key
     */
    public static void setSessionKey(Context context, String session_key) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (session_key == null) {
            session_key = "";
        }
        spf.edit().putString("session_key", session_key).commit();
    }

    /**
     * Holds the user id written by saveUserInfo, despite the key name.
     */
    public static String getSessionKey(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("session_key", "");
    }


    /**
     * 存储姓名
     */
    public static void setName(Context context, String name) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (name == null) {
            name = "";
        }
        spf.edit().putString("name", name).commit();
    }

    public static String getName(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("name", "");
    }

    /**
     * 存储昵称
     */
    public static void setNickName(Context context, String nick_name) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (nick_name == null) {
            nick_name = "";
        }
        spf.edit().putString("nick_name", nick_name).commit();
    }

    public static String getNickName(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("nick_name", "");
    }


    /**
     * 保存手机号
     */
    public static void setMobile(Context context, String mobile) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (mobile == null) {
            mobile = "";
        }
        spf.edit().putString("mobile", mobile).commit();
    }

    public static String getMobile(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("mobile", "");
    }

    /**
     * 保存邮箱
     */
    public static void setEmail(Context context, String email) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (email == null) {
            email = "";
        }
        spf.edit().putString("email", email).commit();
    }

    public static String getEmail(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("email", "");
    }

    /**
     * 保存是否已购买
     */
    public static void setHasBuy(Context context, String isby) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (isby == null) {
            isby = "";
        }
        spf.edit().putString("is_buy", isby).commit();
    }

    /**
     * Stored as a string, not a boolean: it is whatever saveUserInfo received in User.has_classes.
     */
    public static String getHasBuy(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("is_buy", "");
    }

    /**
     * 保存钱数
     */
    public static void setMoney(Context context, String money) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (money == null) {
            money = "";
        }
        spf.edit().putString("money", money).commit();
    }

    /**
     * Kept as the string from User.getMoney; no numeric parsing happens here.
     */
    public static String getMoney(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("money", "");
    }

    /**
     * 保存登陆密码
     */
    public static void setUserPass(Context context, String userPass) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (userPass == null) {
            userPass = "";
        }
        spf.edit().putString("userPass", userPass).commit();
    }

    public static String getUserPass(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("userPass", "");
    }

    public static void setUserHead(Context context, String headImg) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (headImg == null) {
            headImg = "";
        }
        spf.edit().putString("user_head", headImg).commit();
    }

    public static String getUserHead(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("user_head", "");
    }

    /**
     * The lat, lon and addr keys are independent of the AppConfig position keys that
     * setLocationInfo writes, and nothing here keeps them in sync.
     */
    public static void setLat(Context context, String value) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (value == null) {
            value = "";
        }
        spf.edit().putString("lat", value).commit();
    }

    public static String getLat(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("lat", "");
    }

    public static void setLon(Context context, String value) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (value == null) {
            value = "";
        }
        spf.edit().putString("lon", value).commit();
    }

    public static String getLon(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("lon", "");
    }

    public static void setAddr(Context context, String value) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (value == null) {
            value = "";
        }
        spf.edit().putString("addr", value).commit();
    }

    public static String getAddr(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("addr", "");
    }

    public static void setLogId(Context context, String value) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (value == null) {
            value = "";
        }
        spf.edit().putString("log_id", value).commit();
    }

    public static String getLogId(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("log_id", "");
    }

    /**
     * Int keys use putInt/getInt with default 0. Reading one of them with getString would throw
     * ClassCastException, so each key must always keep one type.
     */
    public static void setAppItem(Context context, int value) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        spf.edit().putInt("app_item", value).commit();
    }

    public static int getAppItem(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getInt("app_item", 0);
    }

    public static void setYoukeItem(Context context, int value) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        spf.edit().putInt("youke_item", value).commit();
    }

    public static int getYoukeItem(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getInt("youke_item", 0);
    }

    public static String getStudyType(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("studyType", "");
    }

    /**
     * studyType and studySchool hold string ids; null is stored as "".
     */
    public static void setStudyType(Context context, String id) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (id == null) {
            id = "";
        }
        spf.edit().putString("studyType", id).commit();
    }

    public static String getStudySchool(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString("studySchool", "");
    }

    public static void setStudySchool(Context context, String id) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        if (id == null) {
            id = "";
        }
        spf.edit().putString("studySchool", id).commit();
    }

    public static int getExamHint(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getInt("ExamHint", 0);
    }

    public static void setExamHint(Context context, int id) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        spf.edit().putInt("ExamHint", id).commit();
    }

    /**
     * 存储地理位置信息
     **/
    public static void setLocationInfo(String privance, String city, String locationY, String locationX) {
        // Uses the application-wide MyApplication.CONTEXT instead of a parameter, so that static
        // must already be set. All four values go through one editor and one commit, so they are
        // saved together. There is no null-to-"" step here; putString with null removes the key,
        // and the matching getter then returns its default.
        SharedPreferences spf = MyApplication.CONTEXT.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        spf.edit().putString(AppConfig.MYPOSITION_PROVINCE_KEY, privance)
                .putString(AppConfig.MYPOSITION_CITY_KEY, city)
                .putString(AppConfig.MYPOSITION_LOCATIONY_KEY, locationY)
                .putString(AppConfig.MYPOSITION_LOCATIONX_KEY, locationX)
                .commit();
    }

    /**
     * X and Y default to "0", not "", so a position that was never saved reads as "0" coordinates.
     */
    public static String getMyPositionLocationX(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString(AppConfig.MYPOSITION_LOCATIONX_KEY, "0");
    }


    public static String getMyPositionLocationY(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString(AppConfig.MYPOSITION_LOCATIONY_KEY, "0");
    }

    public static String getMyPositionProvince(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString(AppConfig.MYPOSITION_PROVINCE_KEY, "");
    }

    public static String getMyPositionCity(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getString(AppConfig.MYPOSITION_CITY_KEY, "");
    }

    /**
     * Joins province and city with no separator, except when they are equal, in which case only
     * one copy is returned. Example: province "A" and city "B" give "AB"; both "C" give "C";
     * nothing stored gives "", because both defaults are empty.
     */
    public static String getAddress(Context context) {
        String province = getMyPositionProvince(context);
        String city = getMyPositionCity(context);
        if (province != null && province.equals(city)) {
            return province;
        } else {
            return province + city;
        }
    }

    public static void setUserType(Context context, int value) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        spf.edit().putInt("user_type_jc", value).commit();
    }

    /**
     * Returns 0 when never set, the same as an explicitly stored 0.
     */
    public static int getUserType(Context context) {
        SharedPreferences spf = context.getSharedPreferences("sharePreData", Context.MODE_PRIVATE);
        return spf.getInt("user_type_jc", 0);
    }
}
