package com.selrilia.plugin;

import com.selrilia.angelschool.angel.app.CommonProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 学习服务器的网络请求（路径相对于 CommonProperty.URL_HTTP）。
 * Answers the reply text (an error page's text too), or "timeout" when no reply arrives.
 * Call it off the main thread.
 */
public class HttpClientUtil {

    private static final String HOST = "http://" + CommonProperty.URL_HTTP;

    public static String sendGetRequest(String path, Map<String, ?> params) {
        return send(HOST, path, params, false);
    }

    public static String sendPostRequest(String path, Map<String, ?> params) {
        return send(HOST, path, params, true);
    }

    /**
     * GET puts the parameters in the query, POST sends them form-encoded. A null value is left out.
     */
    static String send(String host, String path, Map<String, ?> params, boolean post) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (e.getValue() == null) {
                        continue;
                    }
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
                }
            }
            String url = host + path;
            if (!post && query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout((int) CommonProperty.REQUEST_TIME_OUT);
            conn.setReadTimeout((int) CommonProperty.RESPONSE_TIME_OUT);
            if (post) {
                byte[] body = query.toString().getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "timeout";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
