/*
 * Subclasses get isActivityStarted set once the main activity starts. Because registration happens
 * in the constructor, instances must be created after GameGlobal.init, which clears the list.
 */
package com.norrovex.game.core.external;

import android.app.Activity;

import com.norrovex.game.core.GameCore;

/**
 * 跟随游戏主 Activity 生命周期的代理；创建即登记，主 Activity 的 onStart 会调用每一个
 */
public abstract class MainActivityLifecycle {

    protected boolean isActivityStarted;

    public MainActivityLifecycle() {
        GameCore.GLOBAL.registerLifecycle(this);
    }

    public void onStart(Activity activity) {
        isActivityStarted = true;
    }
}
