package com.selrilia.angelschool.country.bean;

/**
 * Partner pay order: the payer-side order number, the app order id and the page to load for payment.
 */
public class PayOrder {

    private String orderNo;

    private String appOrderId;

    private String redirectUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
