/*
 * Static entry points for the app's account, card, balance and purchase-history requests, each
 * wrapping one server call. Every method only constructs an anonymous HttpTask with a request
 * method and the caller's CommonCallback, and keeps no reference to it; HttpTask drives the rest
 * through the two overridden hooks. onGetParamsInBackground builds the HttpRequestParams, most
 * often a single "data" body field holding AES-encrypted JSON. onParseDataInBackground turns the
 * response text into a Result for the callback. Many requests read client id, access token or
 * mobile from SharePreUtils through MyApplication.CONTEXT, and the same AES key string both
 * encrypts requests and decrypts responses.
 */
package com.selrilia.angelschool.angel.net;

import com.selrilia.angelschool.angel.app.MyApplication;
import com.selrilia.angelschool.angel.bean.Active;
import com.selrilia.angelschool.angel.bean.ActiveObj;
import com.selrilia.angelschool.angel.bean.BaseInfo;
import com.selrilia.angelschool.angel.bean.BuyHistory;
import com.selrilia.angelschool.angel.bean.Subject;
import com.selrilia.angelschool.angel.bean.SubjectObj;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.net.common.HttpCallBack.CommonCallback;
import com.selrilia.angelschool.angel.net.common.HttpCallBack.Result;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.bean.Course;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every method is static and builds its request from its own arguments plus values
 * read from SharePreUtils at the moment the hook runs.
 */
public class UserTask {
    /******
     * 用户名+密码登录
     *
     * @param userName
     * @param userPass
     * @param callback
     */
    public static void login(final String userName, final String userPass, CommonCallback callback) {
        // Logs in with account name and password; the response text is decrypted with the same key
        // used for the request and mapped by Gson straight onto User.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                // The response body itself is treated as ciphertext here, and no status field is
                // checked before mapping, so a body that does not decrypt to User JSON surfaces as
                // an exception from AESUtil or GsonUtils rather than a null result.
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                User user = GsonUtils.fromJson(jsonStr, User.class);
                return new Result<Object>(user);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // All fields go into one JSON object that is encrypted as a whole into the single
                // "data" body parameter; encrypt_flag "1" and source "hsx" are sent as fixed
                // values.
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/passport/login/account");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("login_id", userName);
                jsonObject.put("password", userPass);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                // client_id comes from SharePreUtils via the application context, which must
                // already be set by the time this hook runs.
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "hsx");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                params.toString();
                return params;
            }
        };
    }

    /******
     * 获取手机验证码
     *
     * @param mobile
     * @param callback
     */
    public static void getCode(final String mobile, CommonCallback callback) {
        // Requests a verification code for a mobile number; unlike the login calls, the response
        // is read as plain JSON and is not decrypted.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String status = jsonObject.getString("status");
                // Only a "status" of exactly "success" yields a Result, carrying the server's
                // "msg" string; any other status returns null, and a missing "status" or "msg" key
                // throws JSONException from getString.
                if ("success".equals(status)) {
                    return new Result<Object>(jsonObject.getString("msg"));
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/api/account/sendMobileVc");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("source", "hsx");
                // Only mobile and source go into this payload; there is no app_key or client_id.
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                return params;
            }
        };
    }

    /******
     * 手机验证码登录
     *
     * @param mobile
     * @param code
     * @param callback
     */
    public static void loginCode(final String mobile, final String code, CommonCallback callback) {
        // Same flow as login, but authenticates with the mobile plus the verification code sent
        // under "mobile_vc", and likewise maps the decrypted response onto User.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                User currentUser = GsonUtils.fromJson(jsonStr, User.class);
                return new Result<Object>(currentUser);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/passport/login/mobile/vc");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("mobile_vc", code);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "hsx");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                params.toString();
                return params;
            }
        };
    }

    /******
     * 登出
     *
     * @param callback
     */
    public static void logout(CommonCallback callback) {
        // Logs out; the request has no body parameters and the parser ignores the response text,
        // so any response reaching it yields an empty Result.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                return new Result<Object>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/api/logout");
                return params;
            }
        };
    }

    /******
     * 注册
     *
     * @param phone
     * @param code
     * @param name
     * @param pass
     * @param callback
     */
    public static void reg(final String phone, final String code, final String name,
                                   final String pass, CommonCallback callback) {
        // Registers an account; success is judged only from a plain-JSON "status" of "success",
        // with null returned otherwise and no response data kept.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                String status = new JSONObject(jsonStr).getString("status");
                if ("success".equals(status)) {
                    return new Result<Object>();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/passport/reg");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", phone);
                jsonObject.put("password", pass);
                jsonObject.put("username", name);
                jsonObject.put("mobile_vc", code);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                // The stored access token is included even for registration, so it carries
                // whatever SharePreUtils holds at that moment.
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "hsx");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                // "moldel" is sent as a separate plain body parameter next to the encrypted
                // "data", not inside the encrypted JSON.
                params.addBodyParameter("moldel", "personal");
                params.toString();
                return params;
            }
        };
    }

    /******
     * 验证用户是否存在
     *
     * @param mobile
     * @param require_exist
     * @param callback
     */
    public static void checkMobile(final String mobile, final boolean require_exist, CommonCallback callback) {
        // Checks a mobile number by sending the fixed pair name "mobile" with param holding the
        // number; require_exist is put as a JSON boolean, not a string. Success gives an empty
        // Result and any other status null, so the caller learns only pass or fail.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                String status = new JSONObject(jsonStr).getString("status");
                if ("success".equals(status)) {
                    return new Result<Object>();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/api/account/checkUserExist");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "mobile");
                jsonObject.put("param", mobile);
                jsonObject.put("require_exist", require_exist);
                jsonObject.put("source", "hsx");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                return params;
            }
        };
    }

    /******
     * 旧密码修改新密码
     *
     * @param oldPass
     * @param newPass
     * @param callback
     */
    public static void modifyPass(final String oldPass, final String newPass, CommonCallback callback) {
        // Changes the password; the mobile is read from SharePreUtils rather than passed in, so it
        // depends on a stored mobile, and the keys sent are old_password and new_password.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                // As in reg, a "status" of "success" gives an empty Result and anything else null.
                String status = new JSONObject(jsonStr).getString("status");
                if ("success".equals(status)) {
                    return new Result<Object>();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/passport/change/password");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", SharePreUtils.getMobile(MyApplication.CONTEXT));
                jsonObject.put("old_password", oldPass);
                jsonObject.put("new_password", newPass);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "hsx");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                params.toString();
                return params;
            }
        };
    }

    /******
     * 修改用户名
     *
     * @param userName
     * @param callback
     */
    public static void modifyName(final String userName, CommonCallback callback) {
        // Renames the user; the parser never looks at the response, so every response that reaches
        // it gives an empty Result whatever status it carries.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                return new Result<Object>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/passport/modify/info");
                JSONObject jsonObject = new JSONObject();
                // Identifies the account by the stored mobile plus client id and access token, all
                // read from SharePreUtils.
                jsonObject.put("mobile", SharePreUtils.getMobile(MyApplication.CONTEXT));
                jsonObject.put("username", userName);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "hsx");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                params.toString();
                return params;
            }
        };
    }

    /******
     * 反馈
     *
     * @param contact
     * @param content
     * @param callback
     */
    public static void feedback(final String contact, final String content, CommonCallback callback) {
        // Sends feedback as two plain body parameters; nothing is encrypted in either direction,
        // and the plain-JSON "status" decides between an empty Result and null.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                String status = new JSONObject(jsonStr).getString("status");
                if ("success".equals(status)) {
                    return new Result<Object>();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/api/app/client/feedback");
                params.addBodyParameter("contact", contact);
                params.addBodyParameter("content", content);
                return params;
            }
        };
    }

    /******
     * 根据手机号码和验证码设置新密码
     *
     * @param mobile
     * @param code
     * @param newPass
     * @param callback
     */
    public static void setNewPass(final String mobile, final String code, final String newPass,
                                          CommonCallback callback) {
        // Resets the password with mobile and verification code; the new password key here is
        // "new_pwd", not the "new_password" used by modifyPass, so the two payloads are not
        // interchangeable.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                String status = new JSONObject(jsonStr).getString("status");
                if ("success".equals(status)) {
                    return new Result<Object>();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/passport/retrieve/mobile");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("mobile_vc", code);
                jsonObject.put("new_pwd", newPass);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "hsx");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY"));
                params.toString();
                return params;
            }
        };
    }

    /******
     * 查询购买记录
     *
     * @param buy_way
     * @param callback
     */
    public static void getBuyHistoryList(final String buy_way, final CommonCallback callback) {
        // Fetches purchase history with GET; the whole response text is decrypted and parsed by
        // Gson as a JSON array of BuyHistory, so the plaintext must be an array.
        new HttpTask(NetType.GET, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                List<BuyHistory> buyHistoryList = GsonUtils.fromJson(jsonStr, new TypeToken<List<BuyHistory>>() {
                });
                return new Result<Object>(buyHistoryList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/class/buy/history");
                // buy_way is passed through unchanged as the only body parameter.
                params.addBodyParameter("buy_way", buy_way);
                return params;
            }
        };
    }

    /******
     * 查询余额明细，start 超过服务端返回的 pageSize 时返回空结果
     *
     * @param start
     * @param limit
     * @param callback
     */
    public static void getBalanceDetail(final int start, final int limit, final CommonCallback callback) {
        // Pages through balance entries and reuses BuyHistory to carry them, mapping time to
        // buy_time, content to buy_way and money to price.
        new HttpTask(NetType.GET, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                // The paging check reads the callback's own JSON text, not the jsonStr argument,
                // and runs before decryption, so an out-of-range page skips the decrypt entirely.
                JSONObject object = new JSONObject(callback.getJsonStr());
                if (object.has("pageSize")) {
                    int count = object.getInt("pageSize");
                    // The test is strictly greater: with pageSize 5, start 6 returns an empty
                    // Result while start 5 still decrypts and parses. If pageSize is absent, the
                    // data is always parsed.
                    if (start > count) {
                        return new Result<Object>();
                    }
                }
                // Here jsonStr is ciphertext whose plaintext must be a JSON array of objects each
                // holding time, content and money; a missing key throws JSONException.
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                JSONArray array = new JSONArray(jsonStr);
                List<BuyHistory> buyHistoryList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    BuyHistory buyHistory = new BuyHistory();
                    buyHistory.setBuy_time(jsonObject.getString("time"));
                    buyHistory.setBuy_way(jsonObject.getString("content"));
                    // money is read as a double and turned into text by string concatenation, so a
                    // value of 12 becomes "12.0" in price.
                    buyHistory.setPrice(jsonObject.getDouble("money") + "");
                    buyHistoryList.add(buyHistory);
                }
                Result<Object> result = new Result<Object>(buyHistoryList);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/balance/detail");
                // start and limit are sent as decimal strings.
                params.addBodyParameter("start", start + "");
                params.addBodyParameter("limit", limit + "");
                return params;
            }
        };
    }

    /******
     * 根据卡号返回课程分类
     *
     * @param cardNo
     * @param callback
     */
    public static void getCardSubjectList(final String cardNo, final CommonCallback callback) {
        // Looks up course sections for a card number and returns a SubjectObj whose need_sections
        // flag is always taken from the response.
        new HttpTask(NetType.GET, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                // Everything is read from the callback's JSON text; the jsonStr argument is
                // overwritten before use, and a missing need_sections key throws JSONException
                // from getBoolean.
                String json = callback.getJsonStr();
                JSONObject jsonObject = new JSONObject(json);
                SubjectObj obj = new SubjectObj();
                boolean need_sections = jsonObject.getBoolean("need_sections");
                obj.setNeed_sections(need_sections);
                // Only when need_sections is true is the "data" field decrypted and converted;
                // when false, setCourses is never called on the SubjectObj.
                if (need_sections) {
                    jsonStr = AESUtil.decrypt(jsonObject.getString("data"), "YOUR_AES_KEY");
                    List<Subject> subject = GsonUtils.fromJson(jsonStr, new TypeToken<List<Subject>>() {
                    });
                    List<Course> courses = new ArrayList<>();
                    // Each Subject becomes a Course carrying only its id as section_id and its
                    // name as section_name, in the order the server listed them.
                    for (int i = 0; i < subject.size(); i++) {
                        Course course = new Course();
                        course.setSection_id(subject.get(i).getId());
                        course.setSection_name(subject.get(i).getName());
                        courses.add(course);
                    }
                    obj.setCourses(courses);
                }
                return new Result<Object>(obj);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/get/sections/by/card/no");
                params.addBodyParameter("card_no", cardNo);
                return params;
            }
        };
    }

    /******
     * 更新会员
     *
     * @param no
     * @param pass
     * @param section_id
     * @param callback
     */
    public static void activeCard(final String no, final String pass, final int section_id, CommonCallback callback) {
        // Activates a card with its number and password, optionally tied to a section; the
        // response is not examined, so any response reaching the parser yields an empty Result.
        new HttpTask(NetType.POST, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                return new Result<Object>();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/active");
                params.addBodyParameter("no", no);
                params.addBodyParameter("password", pass);
                // -1 means no section: activeCard("A1", "p", -1, cb) sends only no and password,
                // while section_id 7 also sends section_id "7".
                if(section_id != -1) {
                    params.addBodyParameter("section_id", section_id + "");
                }
                return params;
            }
        };
    }

    /******
     * 根据卡号查询会员余额
     *
     * @param cardNo
     * @param callback
     */
    public static void getCardMoney(final String cardNo, final CommonCallback callback) {
        // Reads a card's balance from the decrypted response's "amount" field and returns it boxed
        // as a Double; a missing field throws JSONException.
        new HttpTask(NetType.GET, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                JSONObject jsonObject = new JSONObject(jsonStr);
                Double money = jsonObject.getDouble("amount");
                return new Result<Object>(money);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/get/card/info");
                params.addBodyParameter("card_no", cardNo);
                return params;
            }
        };
    }

    /******
     * 升级激活记录(get)
     *
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    public static void activeList(final int pageNo, final int pageSize, final CommonCallback callback) {
        // Pages through activation records, returning an ActiveObj with the total count and, when
        // the page is in range, the record list.
        new HttpTask(NetType.GET, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());
                ActiveObj obj = new ActiveObj();
                // total_num is copied before the range check so that even an out-of-range page
                // still reports the total.
                if(jsonObject.has("total_num")) {
                    obj.setTotal_num(jsonObject.getInt("total_num"));
                }
                if(jsonObject.has("pageSize")) {
                    int count = jsonObject.getInt("pageSize");
                    // As in getBalanceDetail the comparison is strict: with pageSize 3, pageNo 4
                    // returns obj with no actives set, while pageNo 3 goes on to decrypt.
                    if (pageNo > count) {
                        return new Result<Object>(obj);
                    }
                }
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                // Gson maps the decrypted plaintext as a JSON array of Active.
                List<Active> activeList = GsonUtils.fromJson(jsonStr, new TypeToken<List<Active>>() {
                });
                obj.setActives(activeList);
                return new Result<Object>(obj);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/card/log");
                // pageNo is sent under the key "start" and pageSize under "limit", the same keys
                // getBalanceDetail uses.
                params.addBodyParameter("start", pageNo + "");
                params.addBodyParameter("limit", pageSize + "");
                return params;
            }
        };
    }

    /******
     * 查询账户余额
     *
     * @param callback
     */
    public static void getBalance(CommonCallback callback) {
        // Reads the account balance in the same way as getCardMoney, but the decrypted field is
        // "money" rather than "amount".
        new HttpTask(NetType.GET, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                JSONObject jsonObject = new JSONObject(jsonStr);
                Double money = jsonObject.getDouble("money");
                return new Result<Object>(money);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/balance");
                return params;
            }
        };
    }

    /******
     * 查询基本信息
     *
     * @param callback
     */
    public static void getBaseInfo(CommonCallback callback) {
        // Fetches base info with no request parameters and maps the decrypted response by Gson
        // onto BaseInfo.
        new HttpTask(NetType.GET, callback) {

            @Override
            public Result<Object> onParseDataInBackground(String jsonStr) throws JSONException {
                jsonStr = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY");
                BaseInfo info = GsonUtils.fromJson(jsonStr, BaseInfo.class);
                return new Result<Object>(info);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://ke.school.example/rest/nurse/upgrade/get/baseinfo");
                return params;
            }
        };
    }
}
