/*
 * Static entry points for account, verification-code, card-activation, purchase-history and
 * balance requests. Each one is built as an anonymous HttpTask given a request method and the
 * caller's CommonCallback. Every task supplies two overrides. onGetParamsInBackground builds the
 * HttpRequestParams, usually by putting fields into a JSONObject, AES-encrypting its text with the
 * fixed key, and sending the result as the single "data" body parameter. onParseDataInBackground
 * turns the response text into a Result, either by decrypting it and mapping it with Gson or by
 * checking a plain "status" field. Many requests read the client id, access token or mobile from
 * SharePreUtils when their parameters are built, so they send whatever is stored at that moment.
 */
package com.selrilia.angelschool.net;

import com.selrilia.angelschool.app.MyApplication;
import com.selrilia.angelschool.bean.Active;
import com.selrilia.angelschool.bean.BaseInfo;
import com.selrilia.angelschool.bean.BuyHistory;
import com.selrilia.angelschool.bean.User;
import com.selrilia.angelschool.net.common.HttpCallBack.CommonCallback;
import com.selrilia.angelschool.net.common.HttpCallBack.Result;
import com.selrilia.angelschool.net.common.HttpRequestParams;
import com.selrilia.angelschool.net.common.HttpTask;
import com.selrilia.angelschool.net.common.NetType;
import com.selrilia.angelschool.utils.AESUtil;
import com.selrilia.angelschool.utils.GsonUtils;
import com.selrilia.angelschool.utils.SharePreUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so separate calls share nothing here except the stored preferences and the
 * callbacks they are given. No method returns anything; results reach the caller only through its
 * callback.
 */
public class UserTask {
    /**
     * 密码登录
     *
     * @param userName
     * @param userPass
     * @param callback
     */
    public static void login(final String userName, final String userPass, CommonCallback callback) {
        // The task is neither stored nor returned, so the caller cannot inspect or cancel it from
        // here and hears back only through callback.
        new HttpTask(NetType.POST, callback) { //设置请求类型
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // The whole login response body is treated as ciphertext. It is decrypted with the
                // same key used to encrypt the request, and the resulting JSON is mapped to User
                // by Gson.
                String data = AESUtil.decrypt(json, "YOUR_AES_KEY_16B");
                User user = GsonUtils.fromJson(data, User.class);
                // 这里的Result类不是RequestParams类哟~~~
                return new Result<User>(user);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/passport/login/account");
                // 发送POST请求时添加请求体参数
                JSONObject jsonObject = new JSONObject();
                // The fields go into one JSONObject so they can be encrypted together; the server
                // sees them only inside the "data" parameter built below.
                jsonObject.put("login_id", userName);
                jsonObject.put("password", userPass);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                // client_id is read from preferences when the params are built, not when login()
                // is called.
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "angelstudy");
                // All put calls must come before toString(), since a field added afterwards would
                // not be part of the encrypted text.
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));
                params.toString();
                return params;
            }


        };
    }

    /**
     * 获取手机验证码
     *
     * @param mobile
     * @param callback
     */
    public static void getCode(final String mobile, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // This response is read as unencrypted JSON. getString throws JSONException if
                // "status" is missing, and the exception propagates out of this method.
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                // Only the exact string "success" passes. For example,
                // {"status":"success","msg":"sent"} yields a Result carrying "sent", while
                // {"status":"fail"} yields null. If "msg" is missing on success, getString throws.
                if ("success".equals(status)) {
                    // 这里的Result类不是RequestParams类哟~~~
                    return new Result(jsonObject.getString("msg"));
                } else {
                    // A null return stands for a non-success status; what the callback then
                    // receives is decided by HttpTask.
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/api/account/sendMobileVc");
                // 发送POST请求时添加请求体参数
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("source", "angelstudy");
                // Only mobile and source are encrypted here. Unlike the login calls, no app key or
                // client id is included.
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));
                return params;
            }


        };
    }

    /**
     * 验证码登录
     *
     * @param mobile   手机
     * @param code     验证码
     * @param callback
     */
    public static void loginCode(final String mobile, final String code, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // Same decryption and User mapping as login, so both login paths deliver the same
                // kind of Result to the callback.
                String data = AESUtil.decrypt(json, "YOUR_AES_KEY_16B");
                User user = GsonUtils.fromJson(data, User.class);
                // 这里的Result类不是RequestParams类哟~~~
                return new Result<User>(user);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/passport/login/mobile/vc");
                // 发送POST请求时添加请求体参数
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                // The code obtained through getCode() is sent under mobile_vc, the same key used
                // by reg and setNewPass.
                jsonObject.put("mobile_vc", code);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "angelstudy");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));

                params.toString();
                return params;
            }
        };
    }

    /**
     * 退出登录
     *
     * @param callback
     */
    public static void logout(CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            // The body is not parsed, so any reply becomes an empty Result.
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // 这里的Result类不是RequestParams类哟~~~
                return new Result();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // No body parameters are added, so no token or client id is sent from this method.
                HttpRequestParams params = new HttpRequestParams("http://api.example/api/logout");


                return params;
            }
        };
    }

    /**
     * 注册
     *
     * @param mobile   手机
     * @param code     验证码
     * @param userName 用户名
     * @param pass     密码
     * @param callback
     */
    public static void reg(final String mobile, final String code, final String userName, final String pass, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // The reply is plain JSON. A "success" status gives an empty Result and any other
                // status gives null, so the caller learns only whether registration passed.
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    return new Result();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/passport/reg");
                // 发送POST请求时添加请求体参数
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", mobile);
                jsonObject.put("password", pass);
                jsonObject.put("username", userName);
                jsonObject.put("mobile_vc", code);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                // The access token is read from preferences when the params are built, even though
                // this call creates the account.
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "angelstudy");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));
                // moldel is added as its own body parameter alongside data, not inside the
                // encrypted payload.
                params.addBodyParameter("moldel", "personal");
                params.toString();
                return params;
            }
        };
    }

    /**
     * 验证手机号码是否可用或者已经注册
     *
     * @param mobile        手机
     * @param require_exist true:验证已经注册
     * @param callback
     */
    public static void checkMobile(final String mobile, final boolean require_exist, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                // Success carries no data; the caller gets an empty Result or, for any other
                // status, null.
                if ("success".equals(status)) {
                    return new Result();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/api/account/checkUserExist");
                // 发送POST请求时添加请求体参数

                JSONObject jsonObject = new JSONObject();
                // name says which field is being checked, and param carries its value, here the
                // mobile number.
                jsonObject.put("name", "mobile");
                jsonObject.put("param", mobile);
                // require_exist is put as a JSON boolean, so the encrypted text holds true or
                // false rather than a quoted string. For example, checkMobile(m, true, cb) sends
                // "require_exist":true.
                jsonObject.put("require_exist", require_exist);// false,验证未注册
                jsonObject.put("source", "angelstudy");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));


                return params;
            }
        };
    }

    /**
     * 修改密码
     *
     * @param oldPass  原来的密码
     * @param newPass  新的密码
     * @param callback
     */
    public static void modifyPass(final String oldPass, final String newPass, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // Same plain status check as reg: "success" gives an empty Result, and anything
                // else gives null.
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    // 这里的Result类不是RequestParams类哟~~~
                    return new Result();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/passport/change/password");
                // 发送POST请求时添加请求体参数
                JSONObject jsonObject = new JSONObject();
                // The account is identified by the mobile stored in preferences, not by an
                // argument, so a mobile must have been saved before this call for the right
                // account to be changed.
                jsonObject.put("mobile", SharePreUtils.getMobile(MyApplication.CONTEXT));
                jsonObject.put("old_password", oldPass);
                // The new password is sent under new_password, whereas setNewPass uses new_pwd.
                jsonObject.put("new_password", newPass);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "angelstudy");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));
                params.toString();
                return params;
            }
        };
    }

    /**
     * 修改用户名称
     *
     * @param userName 新用户名称
     * @param callback
     */
    public static void modifyName(final String userName, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            // The status is not checked, so every reply, success or not, reaches the callback as
            // an empty Result.
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // 这里的Result类不是RequestParams类哟~~~

                return new Result();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/passport/modify/info");
                // 发送POST请求时添加请求体参数
                JSONObject jsonObject = new JSONObject();
                // As in modifyPass, the stored mobile selects the account whose username is
                // changed.
                jsonObject.put("mobile", SharePreUtils.getMobile(MyApplication.CONTEXT));
                jsonObject.put("username", userName);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "angelstudy");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));

                params.toString();
                return params;
            }


        };

    }

    /**
     * 意见反馈
     *
     * @param contact
     * @param content
     * @param callback
     */
    public static void feedback(final String contact, final String content, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                // The feedback reply is checked for "success" in the same way as reg, with null
                // for any other status.
                if ("success".equals(status)) {
                    // 这里的Result类不是RequestParams类哟~~~
                    return new Result();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // Contact and content go as two separate body parameters without AES encryption,
                // unlike the account calls above.
                HttpRequestParams params = new HttpRequestParams("http://api.example/api/app/client/feedback");
                // 发送POST请求时添加请求体参数

                params.addBodyParameter("contact", contact);
                params.addBodyParameter("content", content);
                return params;
            }


        };


    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param code      验证码
     * @param newPass   新的密码
     * @param callback
     */
    public static void setNewPass(final String mobile, final String code, final String newPass, CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    // 这里的Result类不是RequestParams类哟~~~
                    return new Result();
                } else {
                    return null;
                }
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/passport/retrieve/mobile");
                // 发送POST请求时添加请求体参数
                JSONObject jsonObject = new JSONObject();
                // Here the mobile comes from the argument rather than preferences, unlike
                // modifyPass and modifyName.
                jsonObject.put("mobile", mobile);
                jsonObject.put("mobile_vc", code);
                // The new password key is new_pwd, which differs from the new_password key in
                // modifyPass.
                jsonObject.put("new_pwd", newPass);
                jsonObject.put("app_key", "YOUR_APP_KEY");
                jsonObject.put("client_id", SharePreUtils.getClientId(MyApplication.CONTEXT));
                jsonObject.put("access_token", SharePreUtils.getAccessToken(MyApplication.CONTEXT));
                jsonObject.put("encrypt_flag", "1");
                jsonObject.put("source", "angelstudy");
                params.addBodyParameter("data", AESUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B"));

                params.toString();
                return params;
            }
        };
    }

    /**
     * Fetches purchase history filtered by buy_way using a GET task. The decrypted response is
     * expected to be a JSON array.
     */
    public static void getBuyHistoryList(final String buy_way, CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                String data = AESUtil.decrypt(json, "YOUR_AES_KEY_16B");
                // The anonymous TypeToken subclass keeps the List<BuyHistory> type at runtime, so
                // Gson builds BuyHistory elements rather than generic maps.
                List<BuyHistory> buyHistoryList = GsonUtils.fromJson(data, new TypeToken<List<BuyHistory>>() {
                });
                // 这里的Result类不是RequestParams类哟~~~
                return new Result(buyHistoryList);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/nurse/upgrade/class/buy/history");

                // buy_way is the only parameter and is sent exactly as given, without AES
                // encryption.
                params.addBodyParameter("buy_way", buy_way);
                return params;
            }


        };
    }

    /**
     * 激活卡片
     *
     * @param no       卡号
     * @param pass     密码
     * @param callback
     */
    public static void activeCard(final String no, final String pass, CommonCallback callback) {
        // The reply is not parsed, so any response to an activation attempt becomes an empty
        // Result.
        new HttpTask(NetType.POST, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // 这里的Result类不是RequestParams类哟~~~
                return new Result();
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // The card number and password are sent as two body parameters without AES
                // encryption.
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/nurse/upgrade/active");
                // 发送POST请求时添加请求体参数
                params.addBodyParameter("no", no);
                params.addBodyParameter("password", pass);
                return params;
            }


        };
    }

    /**
     * 获取激活记录
     *
     * @param start    分页开始
     * @param limit    分页大小
     * @param callback
     */
    public static void activeList(final int start, final int limit, final CommonCallback callback) {
        // callback is declared final because onParseDataInBackground reads it from inside the
        // anonymous class.
        new HttpTask(NetType.GET, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                // The page-size check parses the text returned by callback.getJsonStr(), not the
                // json argument. It therefore relies on the callback holding parseable JSON when
                // parsing runs; otherwise the JSONObject constructor throws.
                JSONObject jsonObject = new JSONObject(callback.getJsonStr());

                // When pageSize is present and start is greater than it, an empty list is returned
                // without decrypting. For example, start=30 with pageSize=20 gives an empty list,
                // while start=20 continues, since 20 > 20 is false.
                if (jsonObject.has("pageSize")) {
                    int pageSize = jsonObject.getInt("pageSize");
                    if (start > pageSize) {
                        return new Result<List<Active>>(new ArrayList<Active>());
                    }
                }
                // Reached when pageSize is absent or start does not exceed it. The body is
                // decrypted and mapped to a typed List<Active> through the TypeToken.
                String data = AESUtil.decrypt(json, "YOUR_AES_KEY_16B");
                List<Active> data1 = GsonUtils.fromJson(data, new TypeToken<List<Active>>() {
                });
                // 这里的Result类不是RequestParams类哟~~~
                return new Result(data1);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/nurse/upgrade/card/log");

                // The paging values are sent as decimal strings; for example, start 0 and limit 10
                // become "0" and "10".
                params.addBodyParameter("start", start + "");
                params.addBodyParameter("limit", limit + "");
                return params;
            }


        };
    }

    /**
     * 获取金额
     *
     * @param callback
     */
    public static void getBalance(CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                String data = AESUtil.decrypt(json, "YOUR_AES_KEY_16B");
                // The decrypted text must be a JSON object containing money. getDouble throws
                // JSONException when money is missing. For example, {"money":12.5} yields a Result
                // holding 12.5.
                Double money = new JSONObject(data).getDouble("money");
                // 这里的Result类不是RequestParams类哟~~~
                return new Result(money);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // No parameters are added to the balance request.
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/nurse/upgrade/balance");


                return params;
            }


        };
    }

    /**
     * Fetches the base-info record with a GET task and no parameters.
     */
    public static void getBaseInfo(CommonCallback callback) {
        new HttpTask(NetType.GET, callback) {
            @Override
            public Result onParseDataInBackground(String json) throws JSONException {               //这个方法就是子线程啦
                String data = AESUtil.decrypt(json, "YOUR_AES_KEY_16B");
                // The decrypted JSON is mapped to BaseInfo with Gson and delivered as a typed
                // Result<BaseInfo>.
                BaseInfo baseInfo = GsonUtils.fromJson(data, BaseInfo.class);
                // 这里的Result类不是RequestParams类哟~~~
                return new Result<BaseInfo>(baseInfo);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://course.example/rest/nurse/upgrade/get/baseinfo");


                return params;
            }


        };
    }
}
