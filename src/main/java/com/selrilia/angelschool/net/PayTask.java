/*
 * Sends the payment requests: creating an order, confirming an order payment, getting a recharge
 * number, requesting a payment charge for a channel, and reporting a recharge result. Each static
 * method builds an anonymous HttpTask with the request fields and a parser that decrypts the
 * response with AESUtil. The parser then maps the plaintext to an Order, pulls out one JSON field,
 * or hands the plaintext back unchanged. The methods share no state, and none checks that another
 * ran first; identifiers such as an order number are passed in by the caller.
 */
package com.selrilia.angelschool.net;

import com.selrilia.angelschool.bean.Order;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.net.common.HttpRequestParams;
import com.selrilia.angelschool.net.common.HttpTask;
import com.selrilia.angelschool.net.common.NetType;
import com.selrilia.angelschool.utils.AESUtil;
import com.selrilia.angelschool.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTask {
    // 获取订单信息
    public static void getOrder(final String classId, final Double price, final HttpCallBack.CommonCallback callback) {
        new HttpTask(NetType.POST, callback) {
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/get/order");
                // type is fixed at 7 and count at 1 for every order request, and classId goes out
                // under the name id.
                params.addBodyParameter("type", "7");
                params.addBodyParameter("id", classId);
                params.addBodyParameter("count", "1");
                // String.valueOf on the Double gives Java's decimal form, so 12.5 stays 12.5 and
                // 100 becomes 100.0. A null price becomes the text null.
                params.addBodyParameter("price", String.valueOf(price));
                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String response) throws JSONException {
                String data = AESUtil.decrypt(response, "AES_KEY_16_BYTES");
                // The whole decrypted JSON object is mapped into an Order.
                Order order = GsonUtils.fromJson(data, Order.class);
                HttpCallBack.Result result = new HttpCallBack.Result<>(order);
                return result;
            }
        };
    }

    // 订单支付，返回金额
    public static void payBack(final String orderNo, final HttpCallBack.CommonCallback callback){
        new HttpTask(NetType.POST, callback){
            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/payback");
                params.addBodyParameter("order_no", orderNo);
                return params;
            }

            @Override
            public HttpCallBack.Result onParseDataInBackground(String s) throws JSONException {
                String data = AESUtil.decrypt(s, "AES_KEY_16_BYTES");
                JSONObject jsonObject = new JSONObject(data);
                // getDouble reads money from the decrypted object. A missing field throws
                // JSONException, which propagates out of this parser.
                Double money = jsonObject.getDouble("money");
                HttpCallBack.Result result = new HttpCallBack.Result<>(money);
                return result;
            }
        };
    }

    // 获取充值单号
    public static void getCharge(final Double money, final HttpCallBack.CommonCallback callback){
        new HttpTask(NetType.POST, callback){
            @Override
            public HttpCallBack.Result onParseDataInBackground(String s) throws JSONException {
                String data = AESUtil.decrypt(s, "AES_KEY_16_BYTES");
                JSONObject jsonObject = new JSONObject(data);
                // Only recharge_no is kept. The rest of the decrypted object is dropped, and the
                // number is delivered as a String.
                String charge_no = jsonObject.getString("recharge_no");
                HttpCallBack.Result result = new HttpCallBack.Result<>(charge_no);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/get/recharge/no");
                // money goes through String.valueOf, so 50 becomes 50.0 in the amount field.
                params.addBodyParameter("amount", String.valueOf(money));
                return params;
            }
        };
    }

    // 创建支付凭据
    public static void ping(final String orderNo, final String channel, final int amount, final HttpCallBack.CommonCallback callback){
        new HttpTask(NetType.GET, callback){
            @Override
            public HttpCallBack.Result onParseDataInBackground(String s) throws JSONException {
                String data = AESUtil.decrypt(s, "AES_KEY_16_BYTES");
                // The decrypted text is wrapped as is, without JSON parsing, so the caller
                // receives the raw plaintext string.
                HttpCallBack.Result result = new HttpCallBack.Result(data);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/pay/charge");
                params.addBodyParameter("order_no", orderNo);
                params.addBodyParameter("channel", channel);
                // Here amount is an int, sent as whole-number text (500 stays 500), unlike the
                // Double amounts of getOrder and getCharge.
                params.addBodyParameter("amount", amount + "");
                return params;
            }
        };
    }

    // 提交充值结果
    public static void recharge(final String chargeId, final String chargeNo, final HttpCallBack.CommonCallback callback){
        new HttpTask(NetType.POST, callback){
            @Override
            public HttpCallBack.Result onParseDataInBackground(String s) throws JSONException {
                String data = AESUtil.decrypt(s, "AES_KEY_16_BYTES");
                JSONObject jsonObject = new JSONObject(data);
                // money is read with getString here, while payBack reads the same key with
                // getDouble, so this Result carries text.
                String money = jsonObject.getString("money");
                HttpCallBack.Result result = new HttpCallBack.Result<>(money);
                return result;
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.example/rest/nurse/upgrade/android/recharge");
                // chargeId and chargeNo are forwarded unchanged as charge_id and charge_no.
                params.addBodyParameter("charge_id", chargeId);
                params.addBodyParameter("charge_no", chargeNo);
                return params;
            }
        };
    }
}
