/*
 * Holds the game WebView. gameCallNative parses the page's task JSON and hands it to the engine
 * center, while nativeCallGame runs a named page function with a result JSON.
 */
package com.norrovex.game.engine.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.model.BridgeCallTask;

/**
 * 游戏页面与原生的桥：页面通过 {@link #gameCallNative(String)} 发送任务，原生通过
 * {@link #nativeCallGame(String, BridgeCallResult)} 调用页面的回调函数，两者都在主线程执行
 */
public class GameBridge {

    /**
     * 页面中桥对象的名字：window.NativeBridge.gameCallNative(taskJson)
     */
    public static final String JS_NAME = "NativeBridge";

    private WebView mWebView;

    public void attach(WebView webView) {
        this.mWebView = webView;
        // Must run before the page loads so the page sees the bridge object.
        webView.addJavascriptInterface(this, JS_NAME);
    }

    @JavascriptInterface
    public void gameCallNative(String taskJson) {
        // WebView calls this on its own background thread, so the work moves to the main thread
        // first.
        GameCore.HANDLER.post(() -> {
            BridgeCallTask task;
            try {
                task = new Gson().fromJson(taskJson, BridgeCallTask.class);
            } catch (Exception e) {
                task = null;
            }
            // Gson returns null for empty input and throws on malformed JSON; both cases are
            // logged and dropped.
            if (task == null) {
                GameCore.LOGGER.error("游戏交互任务解析失败: " + taskJson);
                return;
            }
            GameEngine.CENTER.dispatcherTask(task);
        });
    }

    /**
     * 调用游戏页面的 callbackMethod 函数，参数为结果 JSON；回调名为空时只记录日志
     */
    public void nativeCallGame(String callbackMethod, BridgeCallResult result) {
        String json = result.toJson();
        GameCore.LOGGER.info(String.format("原生回调游戏: %s <- %s", callbackMethod, json));
        if (TextUtils.isEmpty(callbackMethod)) return;
        GameCore.HANDLER.post(() -> {
            if (mWebView != null) {
                // For callback onAdResult and result {"code":0}, this runs onAdResult({"code":0});
                // before attach, mWebView is null and the call is dropped.
                mWebView.evaluateJavascript(callbackMethod + "(" + json + ")", null);
            }
        });
    }
}
