/*
 * Opens a web page for paying through a server-created order and reports back to the server when
 * that payment finishes. The caller starts it with type, product id, amount and origin. onCreate
 * requests an order from ClientTask with these values, keeps the returned order number and app
 * order id in fields, and loads the order's redirect URL in the inherited WebView. When the page
 * later navigates to the success URL, shouldOverrideUrlLoading intercepts it and payBack sends
 * both stored ids back through ClientTask.
 */
package com.selrilia.angelschool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.country.bean.Balance;
import com.selrilia.angelschool.country.bean.PayOrder;
import com.selrilia.angelschool.country.net.ClientTask;

public class BaiYangPayActivity extends WebActivity {
    private int type;
    private int proId;
    private int amount;
    private String origin;
    private String orderNo;
    private String appOrderId;

    /**
     * Packs the four values as extras under the same keys onCreate reads them back with.
     */
    public static void startActivity(Context context, int type, int proId, int amount, String origin) {
        Intent intent = new Intent(context, BaiYangPayActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("proId", proId);
        intent.putExtra("amount", amount);
        intent.putExtra("origin", origin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleName("支付");

        // A missing extra yields 0 for the int values and null for origin, and these are still
        // sent in the order request.
        type = getIntent().getIntExtra("type", 0);
        proId = getIntent().getIntExtra("proId", 0);
        amount = getIntent().getIntExtra("amount", 0);
        origin = getIntent().getStringExtra("origin");

        ClientTask.getBaiYangOrder(type, proId, amount, origin, new HttpCallBack.CommonCallback<PayOrder>() {

            @Override
            public void onSuccessData(PayOrder result) {
                // A null order leaves orderNo and appOrderId null and loads no page.
                if (result != null) {
                    orderNo = result.getOrderNo();
                    appOrderId = result.getAppOrderId();
                    web.loadUrl(result.getRedirectUrl());
                }
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
        });
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean b;

        // Only a URL ending in the payment-success path is intercepted; returning true stops the
        // WebView from loading it, and every other URL goes to the inherited handling.
        if (url.endsWith("user/baiyyyPaySuccess.action")) {
            payBack();
            b = true;
        } else {
            b = super.shouldOverrideUrlLoading(view, url);
        }

        return b;
    }

    private void payBack() {
        // Uses the ids stored by the order callback in onCreate; if the success URL were reached
        // before that callback ran, both would still be null.
        ClientTask.payBack(orderNo, appOrderId, new HttpCallBack.CommonCallback<Balance>() {

            @Override
            public void onSuccessData(Balance result) {

            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                return false;
            }
        });
    }
}
