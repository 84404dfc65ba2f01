/*
 * Declares the native calls the game makes for splash, banner, dialog, reward-video and
 * interstitial ads. Show and preload calls report back to the page functions named in
 * callbackMethods. Hide, adjust and server-config calls take a single paramKey instead, so they
 * receive no callback list.
 */
package com.norrovex.game.ad.api;

import java.util.ArrayList;

/**
 * 广告交互接口：callbackMethods 的第 0 个为结果回调，第 1 个为日志回调
 */
public interface ADApi {

    void showADSplashView(String dataJson, ArrayList<String> callbackMethods);

    void showADBannerView(String dataJson, ArrayList<String> callbackMethods);

    void hideADBannerView(String dataJson, String paramKey);

    void showADDialogView(String dataJson, ArrayList<String> callbackMethods);

    void preloadADDialogView(String dataJson, ArrayList<String> callbackMethods);

    void hideADDialogView(String dataJson, String paramKey);

    void adjustADDialogView(String dataJson, String paramKey);

    void preloadADRewardVideo(String dataJson, ArrayList<String> callbackMethods);

    void showADRewardVideo(String dataJson, ArrayList<String> callbackMethods);

    void showADInterstitialVideo(String dataJson, ArrayList<String> callbackMethods);

    void preloadADInterstitialVideo(String dataJson, ArrayList<String> callbackMethods);

    void setServerADConfig(String dataJson, String paramKey);
}
