/*
 * Wraps three remote calls as static helpers: fetching the banner list, creating an order for a
 * product, and reporting a payment result. Each helper builds an anonymous HttpTask from the
 * request method and the caller's callback. Its onGetParamsInBackground names the endpoint and
 * adds string body parameters. Its onParseDataInBackground AES-decrypts the raw reply text and
 * maps the JSON to beans with Gson, returning the value inside an HttpCallBack.Result. No task
 * reference is kept or returned, so callers see the outcome only through their callback, and the
 * helpers share no state.
 */
package com.selrilia.angelschool.country.net;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.selrilia.angelschool.country.bean.Balance;
import com.selrilia.angelschool.country.bean.Banner;
import com.selrilia.angelschool.country.bean.PayOrder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Holds only static methods and no fields, so it is never instantiated and its calls are
 * independent of one another.
 */
public class ClientTask {

    /**
     * 获取轮播图请求滴接口
     */
    public static void getBanner(String code, HttpCallBack.CommonCallback callback){
        // GET request with a single body parameter; the callback is raw-typed here, and the parse
        // step hands it a List<Banner>.
        new HttpTask(NetType.GET, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                // The reply is decrypted before anything else because Gson can only read the
                // plaintext JSON, not the encrypted text.
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                // The anonymous TypeToken subclass keeps the element type Banner at runtime, which
                // a plain List.class would lose to erasure, so Gson builds Banner objects instead
                // of generic maps.
                List<Banner> banner = GsonUtils.fromJson(data, new TypeToken<List<Banner>>() {
                });
                return new HttpCallBack.Result<>(banner);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://app.course-api.example/rest/baseDoctor/get/ad/list");
                // code is a String and is added unchanged, with no conversion or check.
                params.addBodyParameter("code",code);
                return params;
            }
        };
    }

    /**
     * 获取轮播图商品的订单
     * @param type(商品性质)
     * @param proId（商品id）
     * @param amount(商品数量)
     * @param origin(来源)
     */
    public static void getBaiYangOrder(int type, int proId, int amount,String origin,HttpCallBack.CommonCallback<PayOrder> callback){
        // POST that asks for an order for one product; the decrypted JSON is read as a single
        // PayOrder object, not a list.
        new HttpTask(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                PayOrder info = GsonUtils.fromJson(data, PayOrder.class);
                return new HttpCallBack.Result<>(info);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://pay.course-api.example/rest/baiyyy/pay/push/order/info");
                // Body parameters are strings, so each int is turned into its decimal text by
                // concatenating with an empty string; for example proId 12 is sent as "12".
                params.addBodyParameter("type",""+type);
                params.addBodyParameter("proId",""+proId);
                params.addBodyParameter("amount",""+amount);
                // origin is already a String and is passed through as given.
                params.addBodyParameter("origin",origin);
                return params;
            }
        };
    }

    /**
     * 支付返回状态
     * @param orderNo 支付方订单号
     * @param appOrderId 应用订单号
     */
    public static void payBack(String orderNo, String appOrderId, HttpCallBack.CommonCallback<Balance> callback){
        // POST that sends both order numbers to the payBack endpoint and reads the decrypted reply
        // as one Balance object.
        new HttpTask(NetType.POST, callback) {

            @Override
            public HttpCallBack.Result onParseDataInBackground(String result) throws JSONException {
                String data = AESUtil.decrypt(result,"YOUR_AES_KEY_16B");
                Balance info = GsonUtils.fromJson(data, Balance.class);
                return new HttpCallBack.Result<>(info);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://pay.course-api.example/rest/baiyyy/pay/payBack");
                params.addBodyParameter("orderNo",orderNo);
                params.addBodyParameter("appOrderId",appOrderId);
                return params;
            }
        };
    }
}
