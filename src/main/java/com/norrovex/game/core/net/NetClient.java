/*
 * Runs HTTP requests with HttpURLConnection on a cached thread pool and posts the outcome to the
 * main-thread handler. get encodes params into the query string, and post sends them as a Gson
 * JSON body. The upload call sends a base64 string with an UpToken authorization header. All three
 * go through request, which reads the response body as UTF-8 text whatever the status.
 */
package com.norrovex.game.core.net;

import android.net.Uri;

import com.google.gson.Gson;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.callback.UploadCallback;
import com.norrovex.game.core.utils.CloseUtils;
import com.norrovex.game.core.utils.FileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络客户端：请求在后台线程执行，结果在主线程回调；2xx 为成功，其它状态码与网络异常为失败
 */
public class NetClient {

    /**
     * Applies to connecting and separately to each read, so it does not cap the request as a
     * whole.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * GET 请求，params 拼接为 URL 查询参数（数字按游戏所写）
     */
    public void get(String url, Map<String, Object> params, UploadCallback callback) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        request("GET", builder.build().toString(), null, null, null, callback);
    }

    /**
     * POST 请求，params 作为 JSON 请求体
     */
    public void post(String url, Map<String, Object> params, UploadCallback callback) {
        request("POST", url, "application/json; charset=utf-8", new Gson().toJson(params), null, callback);
    }

    /**
     * 七牛 base64 上传：请求体为文件的 base64 字符串，凭证放在 Authorization 头
     */
    public void uploadQiNiu(String url, String token, String base64, UploadCallback callback) {
        request("POST", url, "application/octet-stream", base64, "UpToken " + token, callback);
    }

    private void request(String method, String url, String contentType, String body,
                         String authorization, UploadCallback callback) {
        mExecutor.execute(() -> {
            HttpURLConnection connection = null;
            InputStream in = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                if (authorization != null) {
                    connection.setRequestProperty("Authorization", authorization);
                }
                // Output and content type are set only when there is a body, so GET sends none.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                boolean success = code >= 200 && code < 300;
                in = success ? connection.getInputStream() : connection.getErrorStream();
                String response = in == null ? "" : FileUtils.readText(in);
                // code and response are read on the worker thread, and only the callback runs on
                // the main thread.
                GameCore.HANDLER.post(() -> {
                    if (success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFail(code, response);
                    }
                });
            } catch (Exception e) {
                GameCore.LOGGER.error(String.format("网络请求失败 [%s]: %s", url, e));
                // Connection errors, timeouts and read errors all report code -1, and a null
                // message becomes the text "null".
                GameCore.HANDLER.post(() -> callback.onFail(-1, String.valueOf(e.getMessage())));
            } finally {
                // Runs after posting; the response has already been read into a string, so closing
                // here does not affect the callback.
                CloseUtils.closeIO(in);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
