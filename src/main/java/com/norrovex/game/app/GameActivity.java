/*
 * Hosts the H5 game in a WebView loaded from app assets and exposes the ad container views through
 * IActivityProxy. On create it registers itself as the main activity, enables JavaScript and
 * attaches the bridge before loading the page. On start it notifies every registered lifecycle
 * proxy.
 */
package com.norrovex.game.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norrovex.game.R;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.external.IActivityProxy;
import com.norrovex.game.core.external.MainActivityLifecycle;
import com.norrovex.game.engine.GameEngine;

/**
 * 游戏主 Activity：WebView 中运行 H5 游戏，并提供广告容器
 */
public class GameActivity extends Activity implements IActivityProxy {

    public static final String GAME_URL = "file:///android_asset/game/index.html";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // Registered before the page loads, so work the page triggers over the bridge can already
        // reach the activity and its containers.
        GameCore.GLOBAL.setMainActivity(this);

        WebView webView = findViewById(R.id.game_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        GameEngine.BRIDGE.attach(webView);
        webView.loadUrl(GAME_URL);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lifecycles come from a copy-on-write list, so a proxy registering during this loop
        // does not break the iteration.
        for (MainActivityLifecycle lifecycle : GameCore.GLOBAL.obtainLifecycles()) {
            lifecycle.onStart(this);
        }
    }

    @Override
    public ViewGroup getADSplashContainer() {
        return findViewById(R.id.ad_splash_container);
    }

    @Override
    public ViewGroup getADBannerContainer() {
        return findViewById(R.id.ad_banner_container);
    }

    @Override
    public ViewGroup getADDialogView() {
        return findViewById(R.id.ad_dialog_view);
    }

    @Override
    public ViewGroup getADDialogContainer() {
        return findViewById(R.id.ad_dialog_container);
    }
}
