/*
 * xUtils request parameters whose URL carries the client info query by default.
 */
package com.selrilia.angelschool.angel.net.common;

import org.xutils.http.RequestParams;

/**
 * Description:  HttpRequestParams
 */
public class HttpRequestParams extends RequestParams {

    public HttpRequestParams(String url) {
        super(HttpUtils.appendClientInfo(url));
    }
    /**
     * Uses url unchanged; hid only selects this overload.
     */
    public HttpRequestParams(String url,boolean hid) {
        super(url);
    }
}
