/*
 * Implemented by NetClient callers; onFail gets the HTTP status or -1.
 */
package com.norrovex.game.core.callback;

/**
 * 网络请求结果，在主线程回调
 */
public interface UploadCallback {

    void onSuccess(String response);

    void onFail(int code, String msg);
}
