/*
 * Implemented by GameActivity, which looks up each container by id on every call.
 */
package com.norrovex.game.core.external;

import android.view.ViewGroup;

/**
 * 游戏主 Activity 提供的广告容器
 */
public interface IActivityProxy {

    ViewGroup getADSplashContainer();

    ViewGroup getADBannerContainer();

    ViewGroup getADDialogView();

    ViewGroup getADDialogContainer();
}
