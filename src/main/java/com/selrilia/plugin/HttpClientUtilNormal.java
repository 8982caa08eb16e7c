package com.selrilia.plugin;

import com.selrilia.angelschool.angel.app.CommonProperty;

import java.util.Map;

/**
 * 用户服务器的网络请求（路径相对于 CommonProperty.URL_HTTP1）。
 * Answers the reply text, or "timeout" when no reply arrives (see HttpClientUtil).
 */
public class HttpClientUtilNormal {

    private static final String HOST = "http://" + CommonProperty.URL_HTTP1;

    public static String sendGetRequest(String path, Map<String, ?> params) {
        return HttpClientUtil.send(HOST, path, params, false);
    }

    public static String sendPostRequest(String path, Map<String, ?> params) {
        return HttpClientUtil.send(HOST, path, params, true);
    }
}
