/*
 * Sends each HTTP request on its own new thread. asyncConnect starts the thread. connect builds
 * the query with encodeParams and puts it in the URL for GET or in the body for POST. It returns
 * the UTF-8 body of a 200 reply. An IOException, including one raised for a non-200 code, ends in
 * onFault; otherwise onComplete gets the body and the caller's passThrough object unchanged.
 */
package com.garlelio.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步HTTP请求：在工作线程中执行，结果通过回调返回（回调在工作线程中执行）
 */
public class HttpConnectionUtil {
    private static final String TAG = HttpConnectionUtil.class.getName();
    /**
     * 15 seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    public enum HttpMethod {
        GET, POST
    }

    /**
     * At most one of these two methods is called per request, and it runs on the worker thread, so
     * UI work must be posted to the main thread.
     */
    public interface HttpConnectionCallback {
        void onComplete(String response, Object passThrough);

        void onFault();
    }

    /**
     * GET把参数拼在url后，POST以表单(UTF-8)发送；成功时把应答内容和passThrough交给onComplete，
     * 连接失败、超时或HTTP错误时调用onFault
     */
    public static void asyncConnect(final String url, final Map<String, Object> params,
            final HttpMethod method, final Object passThrough, final HttpConnectionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = connect(url, params, method);
                } catch (IOException e) {
                    LogUtil.w(TAG, "request failed: " + url + " " + e);
                    // The failure is logged only in debug mode and reported with no detail, so
                    // callers can't tell a timeout from an HTTP error code.
                    callback.onFault();
                    return;
                }
                // onComplete runs outside the try, so an exception thrown by the callback is not
                // turned into onFault.
                callback.onComplete(response, passThrough);
            }
        }).start();
    }

    private static String connect(String url, Map<String, Object> params, HttpMethod method)
            throws IOException {
        String query = encodeParams(params);
        // An empty query leaves the URL unchanged; otherwise the query is joined with & when the
        // URL already has a ?, e.g. path?a=1 plus b=2 gives path?a=1&b=2.
        if (method == HttpMethod.GET && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        // In debug mode the full URL is logged, including GET parameters.
        LogUtil.d(TAG, method + " " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                // The body length is known before sending, so fixed-length streaming sets
                // Content-Length without buffering. A POST with no params sends an empty body.
                byte[] body = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // Any code other than 200 becomes an IOException and so reaches onFault, including
            // other 2xx codes such as 204.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            FileUtil.copyStream(in, buffer);
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return buffer.toString("UTF-8");
        } finally {
            // disconnect runs on both the success path and the failure path.
            conn.disconnect();
        }
    }

    private static String encodeParams(Map<String, Object> params) throws IOException {
        // A null map gives "", so a GET leaves the URL alone and a POST sends an empty body.
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            // Keys and values are form-encoded and null values become empty; e.g. {name: "a b",
            // id: null} gives name=a+b&id=. The pair order follows the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        return sb.toString();
    }
}
