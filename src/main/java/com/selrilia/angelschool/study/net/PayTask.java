/*
 * Wraps the payment and top-up requests: listing cash coupons, creating an order, paying it,
 * listing top-up options, getting top-up numbers, fetching charge data for a payment channel, and
 * reporting a top-up result. Each method creates an anonymous HttpTask whose params hook builds a
 * GET query or POST body and whose parse hook AES-decrypts the reply with AppConfig.AES_KEY and
 * pulls out the value the caller needs. That value is a bean list, a single field such as
 * order_no, recharge_no or money, or the whole decrypted string. payment sends its orderInfo
 * argument as order_no, the same field name getOrderInfo reads from its reply. Nothing is stored
 * between calls, so callers pass each value from one call into the next.
 */
package com.selrilia.angelschool.study.net;

import android.text.TextUtils;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.net.common.HttpRequestParams;
import com.selrilia.angelschool.angel.net.common.HttpTask;
import com.selrilia.angelschool.angel.net.common.NetType;
import com.selrilia.angelschool.study.bean.Recharge;
import com.selrilia.angelschool.study.bean.Voucher;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.study.util.AppConfig;
import com.selrilia.angelschool.angel.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用: 支付页面获取优惠券的Task
 */

public class PayTask {
    /**
     * 获取优惠券列表
     */
    public static void getCashcouponListWithId(final int start, final int limit, final String flag, final String id, HttpCallBack.CommonCallback<List<Voucher>> callBack) {
        // getCashcouponList sends the same query but without the school_id filter.
        new HttpTask(NetType.GET, callBack) {
            @Override
            public HttpCallBack.Result<List<Voucher>> onParseDataInBackground(String jsonStr) throws JSONException {
                // Coupons arrive encrypted; the decrypted text must be a JSON array for the
                // Voucher TypeToken parse.
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                List<Voucher> vouchers = GsonUtils.fromJson(data, new TypeToken<List<Voucher>>() {
                });

                return new HttpCallBack.Result<>(vouchers);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://api.school.example/rest/app/cashcoupon/list" + "?start=" + start + "&limit=" + limit;
                // used_flag is added only when flag is neither null nor empty, so an empty flag
                // requests coupons without that filter.
                if (!TextUtils.isEmpty(flag)) {
                    url += "&used_flag=" + flag;
                }
                // school_id is always appended. With start=0, limit=10, flag "" and id "7" the
                // query is ?start=0&limit=10&school_id=7, and a null id is joined as the text
                // "null".
                url += "&school_id=" + id;
                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * Lists coupons like getCashcouponListWithId, but without a school filter.
     */
    public static void getCashcouponList(final int start, final int limit, final String flag, HttpCallBack.CommonCallback<List<Voucher>> callBack) {
        new HttpTask(NetType.GET, callBack) {
            @Override
            public HttpCallBack.Result<List<Voucher>> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                List<Voucher> vouchers = GsonUtils.fromJson(data, new TypeToken<List<Voucher>>() {
                });
                return new HttpCallBack.Result<>(vouchers);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                String url = "http://api.school.example/rest/app/cashcoupon/list" + "?start=" + start + "&limit=" + limit;
                // This is the same optional used_flag rule as above. For example, flag "1" with
                // start=0 and limit=10 gives ?start=0&limit=10&used_flag=1.
                if (!TextUtils.isEmpty(flag)) {
                    url += "&used_flag=" + flag;
                }
                return new HttpRequestParams(url);
            }
        };
    }

    /**
     * 获取订单号
     */
    public static void getOrderInfo(final int type, final String id, final double cashCoupon, final int count, final double price, HttpCallBack.CommonCallback<String> callBack) {
        // The order fields go as a POST body, and the reply is reduced to the single order number
        // string.
        new HttpTask(NetType.POST, callBack) {
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // getString throws JSONException if order_no is missing, so a failed parse
                // replaces the order number.
                String orderNo = new JSONObject(data).getString("order_no");
                return new HttpCallBack.Result<>(orderNo);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/app/get/order" + "?");
                params.addBodyParameter("type", String.valueOf(type));
                params.addBodyParameter("id", id);
                // The double amounts become text with String.valueOf. A cashCoupon of 5.0 is sent
                // as "5.0" and a price of 19.9 as "19.9".
                params.addBodyParameter("cash_coupon", String.valueOf(cashCoupon));
                params.addBodyParameter("count", String.valueOf(count));
                params.addBodyParameter("price", String.valueOf(price));
                return params;
            }
        };
    }

    /**
     * 支付
     */
    public static void payment(final String orderInfo, final double coin, final String id, HttpCallBack.CommonCallback<Double> callBack) {
        // The callback receives the money value from the decrypted reply as a Double.
        new HttpTask(NetType.POST, callBack) {
            @Override
            public HttpCallBack.Result<Double> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // getDouble reads money whether the server sends it as a number or as numeric
                // text; a missing key throws JSONException.
                double money = new JSONObject(data).getDouble("money");
                return new HttpCallBack.Result<>(money);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/app/payback" + "?");
                params.addBodyParameter("order_no",orderInfo);
                // A coin of 12.5 is sent as "12.5"; a whole value such as 10 is sent as "10.0".
                params.addBodyParameter("balance_coin",String.valueOf(coin));
                // coupon_item_id is left out when no coupon id is given, so null and "" both mean
                // the payment uses no coupon.
                if (!TextUtils.isEmpty(id)){
                    params.addBodyParameter("coupon_item_id",id);
                }
                return params;
            }
        };
    }

    /**
     * 获取充值列表
     */
    public static void getRechargeList(HttpCallBack.CommonCallback<List<Recharge>> callBack) {
        // This is a GET with a fixed query and no caller arguments, parsed by hand instead of
        // through Gson.
        new HttpTask(NetType.GET, callBack) {
            @Override
            public HttpCallBack.Result<List<Recharge>> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // The decrypted reply must be a JSON array; an empty array gives an empty list.
                JSONArray array = new JSONArray(data);
                ArrayList<Recharge> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Recharge recharge = new Recharge();
                    // Both count and price are taken from charge_amount. getInt throws
                    // JSONException if the key is missing or cannot be read as an int.
                    recharge.setCount(jsonObject.getInt("charge_amount"));
                    recharge.setPrice(jsonObject.getInt("charge_amount"));
                    recharge.setGive(jsonObject.getInt("give_amount"));
                    recharge.setSaveRate(jsonObject.getInt("saving_rate"));
                    // Every item built here is marked as a top-up entry with setRecharge(true).
                    recharge.setRecharge(true);
                    list.add(recharge);
                }
                return new HttpCallBack.Result<>(list);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // The fixed origin=for_android query is the only parameter this endpoint receives.
                String url = "http://api.school.example/rest/app/charge/list" + "?origin=for_android";
                return new HttpRequestParams(url);
            }
        };
    }

    //查询充值专区充值编号
    public static void getRechargeNo(final int count, final int give, HttpCallBack.CommonCallback<String> callBack){
        // This sends the whole-number amount and bonus and returns the recharge_no string from the
        // decrypted reply.
        new HttpTask(NetType.POST,callBack){
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                String rechargeNo = new JSONObject(data).getString("recharge_no");
                return new HttpCallBack.Result<>(rechargeNo);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/app/get/recharge/no" + "?");
                // The ints are sent without a decimal point: count 50 and give 5 become "50" and
                // "5".
                params.addBodyParameter("amount", String.valueOf(count));
                params.addBodyParameter("give_amount", String.valueOf(give));
                return params;
            }
        };
    }

    //查询充值编号（金额为小数）
    public static void getRechargeNo2(final double count, final double give, HttpCallBack.CommonCallback<String> callBack){
        // This calls the same endpoint as getRechargeNo but takes doubles, so fractional amounts
        // can be sent.
        new HttpTask(NetType.POST,callBack){
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                String rechargeNo = new JSONObject(data).getString("recharge_no");
                return new HttpCallBack.Result<>(rechargeNo);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/app/get/recharge/no" + "?");
                // String.valueOf on a double always adds a decimal part: 50.5 is sent as "50.5",
                // but 50 is sent as "50.0", unlike the int version.
                params.addBodyParameter("amount", String.valueOf(count));
                params.addBodyParameter("give_amount", String.valueOf(give));
                return params;
            }
        };
    }

    //查询支付订单并获取charge信息
    public static void getCharge(final String orderNo, final int amount, final String channel, HttpCallBack.CommonCallback<String> callBack){
        // The charge data for the chosen channel is fetched by GET and passed to the caller as
        // text.
        new HttpTask(NetType.GET,callBack){
            @Override
            public HttpCallBack.Result<String> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // No field is extracted here; the whole decrypted string is the result, and the
                // caller parses it.
                return new HttpCallBack.Result<>(data);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // source=study is fixed. For example, order "A1", amount 100 and channel "wx" give
                // ?order_no=A1&amount=100&channel=wx&source=study.
                String url = "http://api.school.example/rest/pay/charge" + "?order_no=" + orderNo + "&amount=" + amount + "&channel=" + channel + "&source=study";
                return new HttpRequestParams(url);
            }
        };
    }

    //充值结果的后续处理
    public static void recharge(final String chargeId, final String chargeNo, HttpCallBack.CommonCallback<Double> callBack){
        // This posts the charge id and number after a top-up and returns the money value from the
        // reply.
        new HttpTask(NetType.POST,callBack){

            @Override
            public HttpCallBack.Result<Double> onParseDataInBackground(String jsonStr) throws JSONException {
                String data = AESUtil.decrypt(jsonStr, AppConfig.AES_KEY);
                // As in payment, money is read with getDouble, and a missing key makes the parse
                // throw JSONException.
                double money = new JSONObject(data).getDouble("money");
                return new HttpCallBack.Result<>(money);
            }

            @Override
            public HttpRequestParams onGetParamsInBackground() throws JSONException {
                // Both values go as POST body fields under a URL ending in a bare "?", as in the
                // other POST requests in this file.
                HttpRequestParams params = new HttpRequestParams("http://api.school.example/rest/app/android/recharge" + "?");
                params.addBodyParameter("charge_id", chargeId);
                params.addBodyParameter("charge_no", chargeNo);
                return params;
            }
        };
    }

}
