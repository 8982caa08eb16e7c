/*
 * Builds and parses the payment requests: creating an order, checking a payment, getting a
 * recharge number, getting charge data for a channel, and confirming a recharge. Each method
 * constructs an anonymous HttpTask that sets the endpoint and form fields and then AES-decrypts
 * the response. None of these parsers checks paging, and each reads a single value or object
 * rather than a list. The methods return void, so results go only through the callback.
 */
package com.selrilia.angelschool.angel.net;

import com.selrilia.angelschool.angel.bean.Order;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTask {
    /**
     * POSTs an order request and parses the decrypted response into one Order.
     */
    public static void getOrder(String type, String id, Double price, HttpCallBack.CommonCallback callback) {
        new HttpTask<Order>(NetType.POST, callback) {
            @Override
            public HttpCallBack.Result<Order> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                Order order = GsonUtils.fromJson(data, Order.class);
                return new HttpCallBack.Result<>(order);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/get/order");
                params.addBodyParameter("type", type);
                params.addBodyParameter("id", id);
                // count is always sent as "1", so each order covers a single item.
                params.addBodyParameter("count", "1");
                // Concatenating the Double gives its toString form: 12.5 becomes "12.5", 12
                // becomes "12.0", and a null price becomes "null".
                params.addBodyParameter("price", price + "");
                return params;
            }
        };
    }

    /**
     * 检查支付
     */
    public static void payBack(final String orderNo, HttpCallBack.CommonCallback callback) {
        // The decrypted response must be a JSON object. getDouble reads money and throws
        // JSONException if the key is missing or not numeric.
        new HttpTask<Double>(NetType.POST, callback) {
            @Override
            public HttpCallBack.Result<Double> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                JSONObject jsonObject = new JSONObject(data);
                return new HttpCallBack.Result<>(jsonObject.getDouble("money"));
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/payback");
                params.addBodyParameter("order_no", orderNo);
                return params;
            }
        };
    }
    /**
     * 获取充值订单号
     */
    public static void getCharge(final double money, HttpCallBack.CommonCallback callback) {
        // A double amount such as 30 is sent as "30.0". The decrypted JSON's recharge_no string
        // becomes the result, and getString throws JSONException if it is absent.
        new HttpTask<String>(NetType.POST, callback) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                JSONObject jsonObject = new JSONObject(data);
                return new HttpCallBack.Result<>(jsonObject.getString("recharge_no"));
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/get/recharge/no");
                params.addBodyParameter("amount", money + "");
                return params;
            }
        };
    }

    /**
     * 获取支付 charge 数据
     */
    public static void ping(String orderNo, String channel, final int amount, HttpCallBack.CommonCallback callback) {
        // GETs the charge data for an order and channel. The decrypted text is returned unparsed
        // as a String, so the caller must interpret it.
        new HttpTask<String>(NetType.GET, callback) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                return new HttpCallBack.Result<>(data);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/pay/charge");
                params.addBodyParameter("order_no", orderNo);
                params.addBodyParameter("channel", channel);
                // amount here is an int. getCharge sends amount as a double instead, for example
                // "30" versus "30.0".
                params.addBodyParameter("amount", amount + "");
                return params;
            }
        };
    }

    /**
     * 检验支付
     */
    public static void recharge(final String chargeId, String chargeNo, HttpCallBack.CommonCallback callback) {
        // POSTs the charge id and charge number. Unlike payBack, money is read with getString, so
        // the result is a String rather than a Double.
        new HttpTask<String>(NetType.POST, callback) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, "YOUR_AES_KEY_16B");
                JSONObject jsonObject=new JSONObject(data);
                String money=jsonObject.getString("money");
                return new HttpCallBack.Result<>(money);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/nurse/upgrade/android/recharge");
                params.addBodyParameter("charge_id", chargeId);
                params.addBodyParameter("charge_no", chargeNo);
                return params;
            }
        };
    }
}
