/*
 * Wraps account, study-data and points endpoints as static methods that each build an anonymous
 * HttpTask with two overrides. onGetParamsInBackground assembles the URL and body, often a JSON
 * object AES-encrypted with AppConfig.AES_KEY and sent as the single "data" field.
 * onParseDataInBackground turns the response into a typed Result for the CommonCallback, sometimes
 * after decrypting the whole reply and sometimes by reading the raw text through
 * callBack.getJsonStr(). The third-party login starters chain ShareSDK authorization, a Handler
 * message and ThirdLogin, whose ThirdLoginBean shape is what bindLogin, thirdChoiceMerge and
 * thirdMerge take. Shared state is limited to SharePreUtils preferences, the xUtils database and
 * MyApplication.CONTEXT.
 */
package com.selrilia.angelschool.study.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.HttpCallBack.CommonCallback;
import com.selrilia.angelschool.angel.net.common.HttpCallBack.Result;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.ImageUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.ActivationData;
import com.selrilia.angelschool.study.bean.BalanceDetailInfo;
import com.selrilia.angelschool.study.bean.ExamCategory;
import com.selrilia.angelschool.study.bean.Exchange;
import com.selrilia.angelschool.study.bean.GivePhysical;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Physical;
import com.selrilia.angelschool.study.bean.PhysicalInfo;
import com.selrilia.angelschool.study.bean.PhysicalRecords;
import com.selrilia.angelschool.study.bean.Rule;
import com.selrilia.angelschool.study.bean.ThirdLoginBean;
import com.selrilia.angelschool.study.bean.UserPhysical;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.study.util.ClientUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.study.view.user.IThirdLoginView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static request builders; every method returns void and hands its outcome to
 * the CommonCallback passed in, while the ThirdLoginBy starters also report progress, errors and
 * cancellation to the IThirdLoginView cast from their Context. Constructing the anonymous HttpTask
 * is the whole call in the request methods; no other method is invoked on it here.
 */
public class UserTask {
    /**
     * 获取验证码
     */
    public static void getVerifyCode(final String mobile, final CommonCallback<Msg> callBack) {
        // Sends only the mobile and a fixed source of "study", both inside one encrypted field,
        // and expects a plain, unencrypted Msg back.
        new HttpTask(NetType.POST, callBack) {

            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                // Parses callBack.getJsonStr() rather than the jsonStr argument, so the text the
                // callback holds must already be plain Msg JSON; no decryption happens on this
                // path.
                Msg msg = GsonUtils.fromJson(callBack.getJsonStr(), Msg.class);
                return new Result<>(msg);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/account/sendMobileVc?";

                HttpRequestParams params = new HttpRequestParams(url);

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                // Fields must be put before the encrypt call below, because only the JSON text
                // captured at that moment is encrypted and sent.
                jsonObject.put("mobile", mobile);
                jsonObject.put("source", "study");

                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(),
                        AppConfig.AES_KEY);

                // The ciphertext is the only body field, so the server sees the mobile and source
                // only after decrypting it with the shared key.
                params.addBodyParameter("data", AES_data);

                return params;
            }
        };
    }

    /**
     * 密码登录
     */
    public static void loginByPassword(final String mobile, final String password,
                                       final CommonCallback<User> callBack) {
        // Password login: the plaintext JSON carries the login id, password, app key, the stored
        // client id and encrypt_flag "1", and the whole reply is treated as ciphertext that
        // decrypts to a User.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<User> onParseDataInBackground(String jsonStr) throws JSONException {
                // 对登录信息进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为User对象
                User user = GsonUtils.fromJson(realLoginJson, User.class);
                // Uses the raw Result constructor, so the compiler does not check that the value
                // matches Result<User>; whatever Gson produced is passed to the callback as is.
                return new Result(user);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/passport/login/account?";

                HttpRequestParams params = new HttpRequestParams(url);

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("login_id", mobile);
                jsonObject.put("password", password);
                jsonObject.put("app_key", AppConfig.APP_KEY);
                // The client id is read from preferences through the application-wide context, so
                // the caller does not need to supply a Context.
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                // Sent inside the encrypted payload; the parse step of this method decrypts the
                // entire response string, so the reply format and this flag have to agree for Gson
                // to see valid JSON.
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "study");

                // source travels twice: once here as a clear body field and once inside the
                // encrypted JSON built above.
                params.addBodyParameter("source", "study");

                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(),
                        AppConfig.AES_KEY);

                params.addBodyParameter("data", AES_data);

                return params;
            }
        };
    }


    /**
     * 验证码登陆
     */
    public static void loginByCode(final String mobile, final String code,
                                   final CommonCallback<User> callBack) {

        // Same request shape and decrypted-User parsing as loginByPassword, but keyed by mobile
        // and the SMS code field mobile_vc instead of login_id and password.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<User> onParseDataInBackground(String jsonStr) throws JSONException {
                // 对登录信息进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为User对象
                User user = GsonUtils.fromJson(realLoginJson, User.class);
                return new Result(user);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/passport/login/mobile/vc?";

                HttpRequestParams params = new HttpRequestParams(url);

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("mobile_vc", code);
                jsonObject.put("app_key", AppConfig.APP_KEY);
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "study");


                params.addBodyParameter("source", "study");

                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(),
                        AppConfig.AES_KEY);

                params.addBodyParameter("data", AES_data);

                return params;
            }
        };
    }

    /**
     * 获取Study App所需数据
     */
    public static void getStudyPlay(final CommonCallback<List<ExamCategory>> callBack) {
        // Fetches the exam category list, replaces the locally cached ExamCategory rows with it,
        // and makes sure the stored study type points at one of the returned categories before the
        // list reaches the callback.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<List<ExamCategory>> onParseDataInBackground(String jsonStr) throws JSONException {
                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为List<ExamCategory>对象
                TypeToken<List<ExamCategory>> typeToken = new TypeToken<List<ExamCategory>>() {
                };
                // The TypeToken carries the generic List<ExamCategory> type to Gson, which a plain
                // class literal cannot express because of type erasure.
                List<ExamCategory> examCategoryList = GsonUtils.fromJson(realLoginJson, typeToken);

                try {
                    // deleteAll followed by saveAll replaces the table wholesale, so categories
                    // the server no longer returns disappear from the cache. A DbException in
                    // either step is only printed; the in-memory list is still returned and the
                    // preference check below still runs.
                    DbUtils dbUtils = DbUtils.create(MyApplication.CONTEXT);
                    dbUtils.deleteAll(ExamCategory.class);
                    dbUtils.saveAll(examCategoryList);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // 判断本地的存储的考试类型是否存在
                String studyType = SharePreUtils.getStudyType(MyApplication.CONTEXT);
                boolean isEmpty = true;
                for (ExamCategory examCategory : examCategoryList) {
                    if (TextUtils.equals(studyType, examCategory.getId())) {
                        isEmpty = false;
                        break;
                    }
                }

                // Example: a stored type of "7" with returned ids "3" and "5" leaves isEmpty true,
                // so the preference becomes "3". The isEmpty() guard keeps get(0) from failing on
                // an empty list; in that case the stored type is left untouched.
                if (isEmpty && !examCategoryList.isEmpty()) {
                    // 如果不存在则进行赋值
                    String categoryId = examCategoryList.get(0).getId();
                    SharePreUtils.setStudyType(MyApplication.CONTEXT, categoryId);
                }

                return new Result<>(examCategoryList);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // The query is fixed at type=0; nothing from the caller reaches this request.
                String url = "http://course-api.example/rest/app/exam/category?type=0";
                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * 退出登录
     */
    public static void logout(final CommonCallback<Msg> callBack) {
        // Logout takes no parameters; the parse step keeps only the status, so any message the
        // server includes is not passed on.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {

                // getString throws JSONException when status is absent, so a reply without it
                // fails parsing instead of producing a Msg with a null status.
                JSONObject object = new JSONObject(callBack.getJsonStr());
                Msg msg = new Msg();
                msg.setStatus(object.getString("status"));

                return new Result<>(msg);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/logout?";

                return new HttpRequestParams(url);
            }
        };
    }


    /**
     * Unencrypted check of whether a mobile is registered; isPhoneExistNew sends the same name and
     * param pair inside an encrypted data field instead.
     */
    public static void isPhoneExist(String mobile, final CommonCallback<Msg> callBack) {
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = new Msg();
                JSONObject object = new JSONObject(callBack.getJsonStr());

                // 解析数据
                msg.setStatus(object.getString("status"));
                // Both status and msg are required here; a reply missing msg throws JSONException
                // rather than returning a partially filled Msg.
                msg.setMsg(object.getString("msg"));

                return new Result<>(msg);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/check_login_id?";
                HttpRequestParams params = new HttpRequestParams(url);
                // name tells the server which kind of identifier is being checked and param
                // carries its value, here always the mobile.
                params.addBodyParameter("name", "mobile");
                params.addBodyParameter("param", mobile);

                return params;

            }
        };

    }

    /**
     * 通过验证码注册
     */
    public static void registByCode(String mobile, String verifyCode,
                                    String passwd, final CommonCallback<Msg> callBack) {
        // Registers with mobile, SMS code and password, all sent as clear body fields with model
        // "personal" and source "study", unlike registByCodeNew which encrypts them.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = GsonUtils.fromJson(callBack.getJsonStr(), Msg.class);
                // A non-success Msg yields null instead of a Result, so failure replies produce no
                // Msg object here; how the callback is told about that is decided by HttpTask.
                if (msg.isSuccess()) {
                    return new Result<>(msg);
                } else {
                    return null;
                }
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/external/u/reg?";

                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("model", "personal");
                params.addBodyParameter("source", "study");
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("password", passwd);
                params.addBodyParameter("mobile_vc", verifyCode);

                return params;
            }
        };
    }


    /**
     * 激活
     */
    public static void activationCard(String no, String password, final CommonCallback<Msg> callBack) {
        // Activates a card by its number and password, sent as clear body fields, and reports the
        // server's status and message.
        new HttpTask(NetType.POST, callBack) {

            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callBack.getJsonStr());

                Msg msg = new Msg();
                msg.setStatus(jsonObject.getString("status"));
                // optString returns an empty string when msg is missing, so only status is
                // mandatory in this reply, unlike isPhoneExist where both keys are required.
                msg.setMsg(jsonObject.optString("msg"));

                return new Result<>(msg);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/app/active?";

                HttpRequestParams params = new HttpRequestParams(url);

                params.addBodyParameter("no", no);
                params.addBodyParameter("password", password);
                return params;
            }
        };
    }


    /**
     * 获取激活列表
     */
    public static void getActivationList(final int start, final CommonCallback<List<ActivationData>> callBack) {

        // Reads one page of the card activation log, decrypting the reply into a list of
        // ActivationData.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<List<ActivationData>> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为List<ActivationData>对象
                TypeToken<List<ActivationData>> typeToken = new TypeToken<List<ActivationData>>() {
                };
                List<ActivationData> entity = GsonUtils.fromJson(realLoginJson, typeToken);
                return new Result<>(entity);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                // limit is fixed at 10 and start is appended as given, so paging forward is
                // entirely up to how the caller advances start.
                String url = "http://course-api.example/rest/app/card/log?start="
                        + start + "&limit=10";

                return new HttpRequestParams(url);
            }
        };

    }

    /**
     * 第三方登录接口
     */
    public static void ThirdLogin(final Context context, final String type, final String accessToken,
                                  final String uid, final String expires_in, final String nickname,
                                  final String avatar, final CommonCallback<ThirdLoginBean> callBack) {

        // Sends a third-party identity to the bind endpoint and classifies the reply into a
        // ThirdLoginBean. A body containing "flag" means the server wants a follow-up step such as
        // mergeAccount and is read field by field; any other body is a Msg whose data holds an
        // encrypted User for a direct login.
        new HttpTask(NetType.GET, callBack) {

            @Override
            public Result<ThirdLoginBean> onParseDataInBackground(String jsonStr) throws JSONException {
                ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
                // This is a substring test on the raw text, not a key lookup: the word flag
                // anywhere in the body, even inside a value, sends parsing down this branch.
                if (jsonStr.contains("flag")) {

                    JSONObject jsonObject = new JSONObject(jsonStr);
                    thirdLoginBean.setUid(jsonObject.getString("uid"));
                    thirdLoginBean.set_type(jsonObject.getString("_type"));
                    thirdLoginBean.setUsername(jsonObject.getString("username"));
                    thirdLoginBean.setFlag(jsonObject.getString("flag"));
                    thirdLoginBean.setAvatar(jsonObject.getString("avatar"));
                    // entity_id is read only for mergeAccount replies, since getString would throw
                    // for other flags if the key were absent; thirdChoiceMerge later sends
                    // whatever the bean holds for it.
                    if (jsonObject.getString("flag").equals("mergeAccount")) {
                        thirdLoginBean.setEntity_id(jsonObject.getString("entity_id"));
                    }
                    thirdLoginBean.setAccess_token(jsonObject.getString("access_token"));
                    return new Result<>(thirdLoginBean);
                } else {
                    // Without a flag the body is parsed as a plain Msg, and success is judged by
                    // Msg.isSuccess(); a failure returns null in place of a Result.
                    Msg msg = GsonUtils.fromJson(jsonStr, Msg.class);
                    if (msg.isSuccess()) {
                        // 对登录信息进行解密操作
                        String realLoginJson = AESUtil.decrypt(msg.getData(), AppConfig.AES_KEY);
                        LogUtils.i("url 解密");
                        // 转换为User对象
                        User user = GsonUtils.fromJson(realLoginJson, User.class);
                        thirdLoginBean.setData(user);
                        // The flag "login" is set locally so callers can branch on getFlag() the
                        // same way for both reply shapes.
                        thirdLoginBean.setFlag("login");
                        return new Result<>(thirdLoginBean);
                    } else {
                        return null;
                    }
                }

            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // url stays null only if UTF-8 encoding were rejected; UTF-8 support is required
                // on every Java platform, so the catch is not expected to run.
                String url = null;
                try {
                    // uid, nickname and avatar are URL-encoded, expires_in is appended only when
                    // non-null, and type goes in as given. String.valueOf turns a null avatar into
                    // the text "null" before encoding. Example: type "QQ" and uid "a b" produce
                    // type=QQ&uid=a+b in the query.
                    url = "http://account-api.example/api/external/u/bind?type=" + type + "&uid=" + URLEncoder.encode(uid, "utf-8")
                            + (expires_in != null ? "&expires_in=" + expires_in : "") + "&nickname=" + URLEncoder.encode(nickname, "utf-8")
                            + "&needMobile=1&avatar=" + URLEncoder.encode(String.valueOf(avatar), "utf-8")
                            + "&version=new";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return new HttpRequestParams(url);
            }
        };

    }

    /**
     * Starts WeChat authorization through ShareSDK and, once the platform returns the user's token
     * and profile, forwards them to ThirdLogin with type "weixin". The context must implement
     * IThirdLoginView; otherwise the cast on the next line throws ClassCastException before
     * anything else runs.
     */
    public static void ThirdLoginByWeixin(final Context context, final CommonCallback<ThirdLoginBean> callBack) {
        final IThirdLoginView iThirdLoginView = (IThirdLoginView) context;
        // The view is told which platform is in progress before the SDK is initialised and the
        // platform object is created.
        iThirdLoginView.getThirdInfo("WeChat");
        ShareSDK.initSDK(context);
        Platform weixin = new Wechat(context);
        // A Handler built without a Looper argument binds to the calling thread's Looper, so this
        // method must be called on a thread that has one, typically the main thread; ThirdLogin
        // then starts on that thread rather than on the SDK's listener thread.
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // The array order is fixed by onComplete below: token, uid, expiry, name, avatar,
                // matching ThirdLogin's accessToken, uid, expires_in, nickname and avatar
                // parameters.
                String[] info = (String[]) msg.obj;
                ThirdLogin(context, "weixin", info[0], info[1], info[2], info[3], info[4], callBack);
            }

            ;
        };
        weixin.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {

                // Errors and cancellation are reported only to the view; the CommonCallback is
                // never invoked on those paths.
                iThirdLoginView.error();
            }

            @Override
            public void onComplete(Platform platform, int position,
                                   HashMap<String, Object> result) {
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                }
                // Profile values are taken from the platform's PlatformDb, which holds the
                // authorized account's data, rather than from the result map.
                PlatformDb platDB = platform.getDb();

                String name = platDB.getUserName();
                String uid = platDB.getUserId();
                String avatar_large = platDB.getUserIcon();
                String access_token = platDB.getToken();
                // The expiry number is converted with String.valueOf, so expires_in is never null
                // on this path and ThirdLogin always appends it to the query.
                String expires_time = String.valueOf(platDB.getExpiresTime());
                android.os.Message msg = new android.os.Message();
                msg.obj = new String[]{access_token, uid, expires_time, name, avatar_large};
                // Posting the array through the Handler moves the ThirdLogin call onto the
                // Handler's thread.
                handler.sendMessage(msg);

            }

            @Override
            public void onCancel(Platform platform, int action) {
                iThirdLoginView.cancel();
            }
        });

        // showUser(null) asks ShareSDK to authorize and fetch the current user's profile; the
        // listener registered above receives the outcome, so it has to be set before this call.
        weixin.showUser(null);
    }

    /**
     * Same flow as ThirdLoginByWeixin with the QQ platform object; the type sent to ThirdLogin is
     * "QQ".
     */
    public static void ThirdLoginByQQ(final Context context, final CommonCallback<ThirdLoginBean> callBack) {
        final IThirdLoginView iThirdLoginView = (IThirdLoginView) context;
        iThirdLoginView.getThirdInfo("QQ");
        ShareSDK.initSDK(context);
        Platform weixin = new QQ(context);
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                String[] info = (String[]) msg.obj;
                // info is unpacked in the same fixed order that onComplete below writes it.
                ThirdLogin(context, "QQ", info[0], info[1], info[2], info[3], info[4], callBack);
            }

            ;
        };
        weixin.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                iThirdLoginView.error();
            }

            @Override
            public void onComplete(Platform platform, int position,
                                   HashMap<String, Object> result) {
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                }
                PlatformDb platDB = platform.getDb();

                String name = platDB.getUserName();
                String uid = platDB.getUserId();
                String avatar_large = platDB.getUserIcon();
                String access_token = platDB.getToken();
                String expires_time = String.valueOf(platDB.getExpiresTime());
                android.os.Message msg = new android.os.Message();
                msg.obj = new String[]{access_token, uid, expires_time, name, avatar_large};
                handler.sendMessage(msg);

            }

            @Override
            public void onCancel(Platform platform, int action) {
                iThirdLoginView.cancel();
            }
        });
        // Triggers authorization with the listener already registered, exactly as in the WeChat
        // flow.
        weixin.showUser(null);
    }

    /**
     * Same flow as ThirdLoginByWeixin with the Sina Weibo platform object; the type sent to
     * ThirdLogin is "SinaWeibo".
     */
    public static void ThirdLoginBySinaWeibo(final Context context, final CommonCallback<ThirdLoginBean> callBack) {
        final IThirdLoginView iThirdLoginView = (IThirdLoginView) context;
        iThirdLoginView.getThirdInfo("SinaWeibo");
        ShareSDK.initSDK(context);
        Platform weixin = new SinaWeibo(context);
        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                String[] info = (String[]) msg.obj;

                // info is unpacked in the same fixed order that onComplete below writes it.
                ThirdLogin(context, "SinaWeibo", info[0], info[1], info[2], info[3], info[4], callBack);
            }

            ;
        };
        weixin.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                iThirdLoginView.error();
            }

            @Override
            public void onComplete(Platform platform, int position,
                                   HashMap<String, Object> result) {
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                }
                PlatformDb platDB = platform.getDb();

                String name = platDB.getUserName();
                String uid = platDB.getUserId();
                String avatar_large = platDB.getUserIcon();
                String access_token = platDB.getToken();
                String expires_time = String.valueOf(platDB.getExpiresTime());
                android.os.Message msg = new android.os.Message();
                msg.obj = new String[]{access_token, uid, expires_time, name, avatar_large};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                iThirdLoginView.cancel();
            }
        });
        // Triggers authorization with the listener already registered, exactly as in the WeChat
        // flow.
        weixin.showUser(null);
    }


    /**
     * 绑定新用户
     */
    public static void thirdRegister(final String type, final String mobile, final String mobile_vc,
                                     final String uid, final String userName, final String avatar,
                                     final CommonCallback<User> callBack) {
        // Binds a third-party identity to a mobile verified by SMS code, with every field sent in
        // clear. Unlike the other User replies in this class, the response is parsed by Gson
        // without decryption.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<User> onParseDataInBackground(String jsonStr) throws JSONException {
                return new Result<>(GsonUtils.fromJson(jsonStr, User.class));
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/external/u/bind?";

                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("type", type);
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("mobile_vc", mobile_vc);
                params.addBodyParameter("uid", uid);
                params.addBodyParameter("username", userName);
                params.addBodyParameter("avatar", avatar);
                return params;
            }
        };
    }

    /**
     * 获取体测列表
     */
    public static void getPhysicalList(final int start, final int limit,
                                       final CommonCallback<List<Physical>> callBack) {

        // Reads one page of physical test records with a caller-chosen start and limit, decrypting
        // the reply as a bare JSON array.
        new HttpTask(NetType.GET, callBack) {

            @Override
            public Result<List<Physical>> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为List<Physical>对象
                TypeToken<List<Physical>> typeToken = new TypeToken<List<Physical>>() {
                };
                List<Physical> physicalList = GsonUtils.fromJson(realLoginJson, typeToken);

                return new Result<>(physicalList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://course-api.example/rest/app/physical/record/list?start="
                        + start + "&limit=" + limit;

                HttpRequestParams params = new HttpRequestParams(url);

                return params;
            }
        };
    }

    /**
     * 获取体测基本数据
     */
    public static void getUserPhysical(final CommonCallback<UserPhysical> callBack) {
        // Fetches the user's basic physical test data; no parameters are sent and the decrypted
        // reply is a single UserPhysical object.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<UserPhysical> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为UserPhysical对象
                UserPhysical userPhysical = GsonUtils.fromJson(realLoginJson, UserPhysical.class);
                return new Result<>(userPhysical);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://course-api.example/rest/app/physical/get?";

                HttpRequestParams params = new HttpRequestParams(url);

                return params;
            }
        };
    }

    /**
     * 获取Give physical数据
     */
    public static void getGivePhysical(final int type, final CommonCallback<GivePhysical> callBack) {
        // type is appended to the query as a number; the decrypted reply is a single GivePhysical
        // object.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<GivePhysical> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为GivePhysical对象
                GivePhysical givePhysical = GsonUtils.fromJson(realLoginJson, GivePhysical.class);

                return new Result<>(givePhysical);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://course-api.example/rest/app/give/physical?type=" + type;

                return new HttpRequestParams(url);
            }
        };
    }


    /**
     * 获取physical数据
     */
    public static void getPhysical(final int start, final CommonCallback<List<PhysicalRecords>> callBack) {
        // Hits the same record list as getPhysicalList but sends only start, with no limit, and
        // expects the decrypted body to be an object wrapping the records rather than a bare
        // array.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<List<PhysicalRecords>> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                PhysicalInfo physicalInfo = GsonUtils.fromJson(realLoginJson, PhysicalInfo.class);

                // Only the record list is handed on; any other fields parsed into PhysicalInfo are
                // dropped.
                return new Result<>(physicalInfo.getPhysical_records());
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://course-api.example/rest/app/physical/record/list?start=" + start;

                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * 获取金币明细
     */
    public static void getBalanceDetail(final int start, final CommonCallback<List<BalanceDetailInfo>> callBack) {
        // Reads one page of coin balance details, ten per request, decrypting the reply into a
        // list.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<List<BalanceDetailInfo>> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                LogUtils.i("url---解密:" + realLoginJson);

                // 转换为List<BalanceDetailInfo>对象
                TypeToken<List<BalanceDetailInfo>> typeToken = new TypeToken<List<BalanceDetailInfo>>() {
                };
                List<BalanceDetailInfo> balanceDetailInfo = GsonUtils.fromJson(realLoginJson, typeToken);

                return new Result<List<BalanceDetailInfo>>(balanceDetailInfo);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                // limit is fixed at 10 here, as in getActivationList; start is passed through
                // unchanged.
                String url = "http://course-api.example/rest/app/balance/detail?start=" + start
                        + "&limit=10";

                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * 发送语音验证码
     */
    public static void getVoiceVerification(final String mobile, final CommonCallback<Msg> callBack) {
        // Same encrypted mobile and source body as getVerifyCode, aimed at the voice-code
        // endpoint; the reply is read as plain Msg text.
        new HttpTask(NetType.POST, callBack) {

            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = GsonUtils.fromJson(callBack.getJsonStr(), Msg.class);
                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/account/sendVoiceVc";
                HttpRequestParams params = new HttpRequestParams(url);

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("source", "study");

                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(), AppConfig.AES_KEY);

                params.addBodyParameter("data", AES_data);

                return params;
            }
        };
    }


    /**
     * 修改用户密码
     */
    public static void alterUserPassword(final String oldPwd, final String newPwd,
                                          final CommonCallback<Msg> callBack) {
        // Changes the password by sending the old and new values as clear body fields, then
        // reduces the reply to one of two fixed outcomes.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject object = new JSONObject(callBack.getJsonStr());
                Msg msg = new Msg();
                // Any status other than "success" is reported as old_pwd_input_error with a fixed
                // message, so the server's own reason is not passed on. getString throws when
                // status is missing, so equals never runs on null.
                if (object.getString("status").equals("success")) {
                    msg.setStatus("success");
                    msg.setMsg("修改密码成功");
                } else {
                    msg.setStatus("old_pwd_input_error");
                    msg.setMsg("旧密码错误，修改失败");
                }
                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/external/u/pwd_set?";

                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("old_pwd", oldPwd);
                params.addBodyParameter("new_pwd", newPwd);
                return params;

            }
        };
    }


    /**
     * 修改用户手机号
     */
    public static void alterUserPhone(final String mobile, final String mobile_vc,
                                       final CommonCallback<Msg> callBack) {
        // Changes the account's mobile after SMS verification; both status and msg must be present
        // in the reply or parsing throws.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = new Msg();

                JSONObject object = new JSONObject(callBack.getJsonStr());

                // 解析数据
                msg.setStatus(object.getString("status"));
                msg.setMsg(object.getString("msg"));

                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/external/u/mobile_set?";
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("mobile_vc", mobile_vc);
                return params;

            }
        };
    }

    /**
     * 修改用户姓名
     */
    public static void alterUsername(final String username, final CommonCallback<Msg> callBack) {
        // Renames the user; the encrypted body also carries the mobile taken from the stored user
        // info, not from a parameter, so a user record must already be saved in preferences.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {

                Msg msg = new Msg();

                JSONObject object = new JSONObject(callBack.getJsonStr());

                // 解析数据
                msg.setStatus(object.getString("status"));
                msg.setMsg(object.getString("msg"));
                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // The body is built and encrypted before HttpRequestParams is created; the order
                // does not matter here because only the finished ciphertext is added.
                String url = "http://course-api.example/rest/passport/modify/info?";
                JSONObject object = new JSONObject();
                object.put("username", username);
                object.put("source", "study");
                object.put("mobile",
                        SharePreUtils.readUserInfo(MyApplication.CONTEXT).getMobile());
                // 进行AES加密
                String AES_data = AESUtil.encrypt(object.toString(), AppConfig.AES_KEY);
                HttpRequestParams params = new HttpRequestParams(url);

                params.addBodyParameter("data", AES_data);
                params.toString();


                return params;
            }
        };
    }

    /**
     * 修改用户的头像
     */
    public static void alterUserAvatar(final String path, final CommonCallback<Msg> callBack) {
        // Uploads the image at path as a file body field, using a shrunken copy when one can be
        // made, and returns the new avatar URL in msg.data.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {

                Msg msg = new Msg();
                // Parses jsonStr directly and requires a nested user object with an avatar key; a
                // reply without it throws JSONException.
                JSONObject jsonObject = new JSONObject(jsonStr);

                msg.setStatus(jsonObject.getString("status"));
                msg.setMsg(jsonObject.getString("msg"));

                String avatarUrl = jsonObject.getJSONObject("user")
                        .getString("avatar");

                msg.setData(avatarUrl);

                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                // ImageUtil is asked for a 600x600 version; when it returns null the original file
                // at path is sent unchanged.
                File compressFile = ImageUtil.getSmallFile(path, 600, 600);

                if (compressFile == null) {
                    compressFile = new File(path);
                }
                String url = "http://account-api.example/api/external/u/avatar_set?";
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("avatar", compressFile);
                params.addBodyParameter("demo", "demo");


                return params;

            }
        };
    }

    /**
     * 忘记密码
     */
    public static void forgetPwd(final String mobile, final String mobile_vc, final String password,
                                  final CommonCallback<Msg> callBack) {
        // Resets a forgotten password with mobile, SMS code and new password as clear body fields.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {

                Msg msg = new Msg();
                JSONObject jsonObject = new JSONObject(callBack.getJsonStr());
                String status = jsonObject.getString("status");

                // Only a success reply is expected to carry data, which is decrypted and placed in
                // msg.data alongside a fixed message; failure replies pass the server's msg
                // through and leave data unset.
                if (status.equals("success")) {
                    msg.setStatus(status);
                    String data = AESUtil.decrypt(jsonObject.getString("data"), AppConfig.AES_KEY);
                    msg.setMsg("修改成功");
                    msg.setData(data);
                } else {
                    msg.setStatus(status);
                    msg.setMsg(jsonObject.getString("msg"));
                }

                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://account-api.example/api/external/u/findbymobile?";

                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("mobile_vc", mobile_vc);
                params.addBodyParameter("new_pwd", password);
                params.addBodyParameter("source", "study");
                return params;
            }
        };
    }


    /**
     * 获取积分规则
     */
    public static void getIntegralRule(final CommonCallback<Rule> callBack) {
        // Fetches the points rules; the decrypted reply is parsed as a single Rule.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<Rule> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                Rule rule = GsonUtils.fromJson(realLoginJson, Rule.class);
                return new Result<>(rule);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://account-api.example/api/external/i/rule?";
                return new HttpRequestParams(url);
            }
        };
    }


    /**
     * 获取积分总数
     */
    public static void getIntegralCount(final CommonCallback<Integer> callBack) {
        // Fetches the user's total points from the decrypted reply and hands it over as an
        // Integer.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<Integer> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                JSONObject jsonObject = new JSONObject(realLoginJson);
                // getInt throws when integral is missing or not numeric; a numeric string such as
                // "12" is coerced to 12 by org.json.
                int integralCount = jsonObject.getInt("integral");

                return new Result<>(integralCount);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {


                String url = "http://account-api.example/api/external/i/total?";

                HttpRequestParams params = new HttpRequestParams(url);

                return params;
            }
        };
    }

    /**
     * 兑换积分
     */
    public static void exchangeIntegral(final int count, final String id, final int coinCount,
                                         final int integralCount, final CommonCallback<Double> callBack) {
        // Exchanges coins under an exchange rule, sending count plus the rule's id, coin count and
        // integral count, each as a decimal string.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Double> onParseDataInBackground(String jsonStr) throws JSONException {
                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                JSONObject jsonObject = new JSONObject(realLoginJson);

                // The callback receives the money value from the decrypted reply as a double;
                // getDouble throws if the key is missing.
                double integral = jsonObject.getDouble("money");


                return new Result<>(integral);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/app/integral/exchange?";
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("coin", String.valueOf(count));
                params.addBodyParameter("exchange_rule_id", id);
                params.addBodyParameter("exchange_rule_coin_count", String.valueOf(coinCount));
                params.addBodyParameter("exchange_rule_integral_count", String.valueOf(integralCount));
                return params;
            }
        };
    }

    /**
     * 获取兑换记录
     */
    public static void getExchangeList(final int start, final int limit, final CommonCallback<List<Exchange>> callBack) {
        // Reads one page of exchange records with caller-chosen start and limit, decrypting the
        // reply as a bare JSON array.
        new HttpTask(NetType.GET, callBack) {


            @Override
            public Result<List<Exchange>> onParseDataInBackground(String jsonStr) throws JSONException {
                // 对返回数据进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                TypeToken<List<Exchange>> typeToken = new TypeToken<List<Exchange>>() {
                };
                List<Exchange> exchangeList = GsonUtils.fromJson(realLoginJson, typeToken);

                return new Result<>(exchangeList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/app/integral/exchange/list?start=" + start + "&limit=" + limit;
                return new HttpRequestParams(url);
            }
        };
    }


    /**
     * 第三方登录选择合并登录
     */
    public static void thirdChoiceMerge(final String mobile, final String code,
                                          final ThirdLoginBean bean, final CommonCallback<JSONObject> callBack) {
        // Submits the mobile-verified choice of which account to use for a third-party login,
        // sending every ThirdLoginBean field including entity_id. The reply is not decrypted and
        // is handed over as a JSONObject rather than a bean.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<JSONObject> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A substring test for "uMap": when present, only the nested uMap object is
                // returned; otherwise the whole reply object is passed on.
                if (jsonStr.contains("uMap")) {
                    JSONObject uMapObject = jsonObject.getJSONObject("uMap");

                    return new Result<>(uMapObject);
                } else {
                    return new Result<>(jsonObject);
                }

            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/external/u/choiceAccountLogin";
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("mobile_vc", code);
                params.addBodyParameter("source", "study");
                params.addBodyParameter("type", bean.get_type());
                params.addBodyParameter("uid", bean.getUid());
                params.addBodyParameter("username", bean.getUsername());
                params.addBodyParameter("avatar", bean.getAvatar());
                params.addBodyParameter("access_token", bean.getAccess_token());
                params.addBodyParameter("flag", bean.getFlag());
                // entity_id is only filled by ThirdLogin for mergeAccount replies, so for other
                // flags this sends whatever the bean holds, possibly null.
                params.addBodyParameter("entity_id", bean.getEntity_id());
                return params;
            }
        };
    }

    /**
     * 绑定登录
     */
    public static void bindLogin(final String mobile, final String code,
                                  final ThirdLoginBean bean, final CommonCallback<User> callBack) {
        // Completes a bind-and-login with the same bean fields as thirdChoiceMerge minus
        // entity_id; the whole reply is decrypted into a User.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<User> onParseDataInBackground(String jsonStr) throws JSONException {

                // 对登录信息进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                // 转换为User对象
                User user = GsonUtils.fromJson(realLoginJson, User.class);

                return new Result<>(user);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/external/u/bindlogin?";
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("mobile_vc", code);
                params.addBodyParameter("source", "study");
                params.addBodyParameter("type", bean.get_type());
                params.addBodyParameter("uid", bean.getUid());
                params.addBodyParameter("username", bean.getUsername());
                params.addBodyParameter("avatar", bean.getAvatar());
                params.addBodyParameter("access_token", bean.getAccess_token());
                params.addBodyParameter("flag", bean.getFlag());
                return params;
            }
        };
    }


    /**
     * 合并登录
     */
    public static void thirdMerge(final String user_id, final String u_id,
                                   final ThirdLoginBean bean, final CommonCallback<Msg> callBack) {
        // Merges two accounts; status is set to "success" locally whenever decryption does not
        // throw, and the decrypted text is passed on unparsed in msg.data.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                // 对登录信息进行解密操作
                String realLoginJson = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);

                Msg msg = new Msg();
                msg.setStatus("success");
                msg.setData(realLoginJson);
                return new Result<>(msg);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/external/u/mergeAccount?";
                HttpRequestParams params = new HttpRequestParams(url);
                // Each id gets a fixed suffix before sending: user_id "42" goes out as "42,1" and
                // u_id "17" as "17,0".
                String userId = user_id + ",1";
                String uId = u_id + ",0";
                params.addBodyParameter("user_id", userId);
                params.addBodyParameter("u_id", uId);
                params.addBodyParameter("source", "study");
                params.addBodyParameter("type", bean.get_type());
                return params;
            }
        };
    }


    /**
     * 判断手机号是否存在的新接口
     */
    public static void isPhoneExistNew(final String mobile, final CommonCallback<Msg> callBack) {
        // Encrypted variant of isPhoneExist: the same name and param pair travels inside the data
        // field, and both status and msg are required in the plain reply.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {

                Msg msg = new Msg();

                JSONObject object = new JSONObject(callBack.getJsonStr());

                // 解析数据
                msg.setStatus(object.getString("status"));
                msg.setMsg(object.getString("msg"));

                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://account-api.example/api/account/checkUserExist?";

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "mobile");
                jsonObject.put("param", mobile);
                // source here is "hsx", not the "study" used by the other encrypted bodies in this
                // class.
                jsonObject.put("source", "hsx");
                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(),
                        AppConfig.AES_KEY);
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("data", AES_data);
                return params;

            }
        };
    }


    /**
     * 获取验证码新接口
     */
    public static void getVerifyCodeNew(final String mobile, final CommonCallback<Msg> callBack) {
        // Same request and parsing as getVerifyCode; only the point at which HttpRequestParams is
        // created differs, which does not change what is sent.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {

                Msg msg = GsonUtils.fromJson(callBack.getJsonStr(), Msg.class);
                return new Result<>(msg);
            }


            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                String url = "http://account-api.example/api/account/sendMobileVc?";

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("source", "study");

                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(),
                        AppConfig.AES_KEY);
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("data", AES_data);
                return params;
            }
        };
    }

    /**
     * 发送语音验证码新接口
     */
    public static void getVoiceVerificationNew(final String mobile, final CommonCallback<Msg> callBack) {
        // Unlike getVoiceVerification, this is a GET with the mobile appended to the query as
        // given, without encryption, and the reply is parsed from jsonStr rather than
        // callBack.getJsonStr().
        new HttpTask(NetType.GET, callBack) {

            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = GsonUtils.fromJson(jsonStr, Msg.class);
                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://account-api.example/api/account/sendVoiceVc" + "?mobile=" + mobile;
                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * 注册的新接口
     */
    public static void registByCodeNew(final String mobile, final String verifyCode,
                                       final String passwd, final CommonCallback<Msg> callBack) {

        // Encrypted registration; unlike registByCode it returns the Msg for failures too, so
        // callers have to check its status themselves.
        new HttpTask(NetType.POST, callBack) {

            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = GsonUtils.fromJson(callBack.getJsonStr(), Msg.class);
                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/passport/reg?";

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("source", "study");
                jsonObject.put("password", passwd);
                jsonObject.put("mobile_vc", verifyCode);
                jsonObject.put("encrypt_flag", "1");

                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(),
                        AppConfig.AES_KEY);
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("data", AES_data);

                return params;
            }
        };
    }


    /**
     * 忘记密码新接口
     */
    public static void forgetPwdNew(final String mobile, final String mobile_vc,
                                    final String password, final CommonCallback<Msg> callBack) {

        // Encrypted password reset; the reply is passed on as a plain Msg without decrypting any
        // data field, unlike forgetPwd.
        new HttpTask(NetType.POST, callBack) {

            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = GsonUtils.fromJson(callBack.getJsonStr(), Msg.class);
                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/passport/retrieve/mobile?";

                // 构建加密信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("source", "study");
                jsonObject.put("mobile_vc", mobile_vc);
                jsonObject.put("new_pwd", password);

                HttpRequestParams params = new HttpRequestParams(url);
                // 进行AES加密
                String AES_data = AESUtil.encrypt(jsonObject.toString(),
                        AppConfig.AES_KEY);
                params.addBodyParameter("data", AES_data);
                return params;
            }
        };
    }

    /**
     * 修改用户密码接口新接口
     */
    public static void alterUserPasswordNew(final String mobile, final String oldPwd,
                                            final String newPwd, final CommonCallback<Msg> callBack) {

        // Encrypted password change keyed by mobile; the server's Msg is passed on unchanged, so
        // its own status and message reach the caller, unlike alterUserPassword.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {
                Msg msg = GsonUtils.fromJson(callBack.getJsonStr(), Msg.class);
                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://course-api.example/rest/passport/change/password?";
                JSONObject object = new JSONObject();
                object.put("mobile", mobile);
                object.put("old_password", oldPwd);
                object.put("new_password", newPwd);
                object.put("source", "study");
                // 进行AES加密
                String AES_data = AESUtil.encrypt(object.toString(), AppConfig.AES_KEY);
                HttpRequestParams params = new HttpRequestParams(url);
                params.addBodyParameter("data", AES_data);

                return params;
            }
        };
    }

    /**
     * 修改用户头像新接口
     */
    public static void alterUserAvatarNew(final String path, final CommonCallback<Msg> callBack) {
        // Scales the image to exactly 180x180, writes it as a PNG into the cache directory,
        // uploads that file, and reads the new avatar URL from a nested user object in the plain
        // reply.
        new HttpTask(NetType.POST, callBack) {


            @Override
            public Result<Msg> onParseDataInBackground(String jsonStr) throws JSONException {

                Msg msg = new Msg();
                // Reads callBack.getJsonStr() where alterUserAvatar reads jsonStr; the same
                // status, msg and user.avatar keys are required.
                JSONObject jsonObject = new JSONObject(callBack.getJsonStr());

                msg.setStatus(jsonObject.getString("status"));
                msg.setMsg(jsonObject.getString("msg"));

                String avatarUrl = jsonObject.getJSONObject("user")
                        .getString("avatar");

                msg.setData(avatarUrl);

                return new Result<>(msg);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                // 缩放为180x180后写入缓存文件再上传
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 180, 180, true);
                bitmap.recycle();

                String cacheFilePath;
                // hh is the 12-hour hour field, so 15:04:05 and 03:04:05 both format to a suffix
                // of 030405; names differ only to the second within that span.
                SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd-hhmmss");
                cacheFilePath = ClientUtil.getCacheDirPath() + "/tmp+" + formatter.format(new Date()) + ".jpg";

                File thumbFile = new File(cacheFilePath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(thumbFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The scaled bitmap is written through fos; the quality argument 100 has no effect
                // for PNG, which is lossless.
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The scaled bitmap is released only after it has been written, since compress
                // still needs its pixels.
                scaledBitmap.recycle();
                // The upload is built only when the file exists; otherwise null is returned in
                // place of params and the outcome is left to HttpTask.
                if (thumbFile.exists()) {
                    String url = "http://account-api.example/api/external/u/avatar_set?";
                    HttpRequestParams params = new HttpRequestParams(url);
                    params.addBodyParameter("avatar", thumbFile);
                    params.addBodyParameter("source", "study");
                    // deleteOnExit only schedules removal for when the process exits, so the file
                    // is still there while the upload reads it.
                    thumbFile.deleteOnExit();
                    return params;
                } else {
                    return null;
                }


            }
        };
    }

}
