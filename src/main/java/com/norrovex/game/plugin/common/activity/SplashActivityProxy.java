/*
 * Covers the activity's content area with a full-screen splash image stored in
 * GameCore.REPOSITORIES under "splash", then fades it out on request. onStart adds the overlay and
 * keeps it in mSplashView. hideSplashView animates that same view to transparent and, when the
 * fade ends, detaches it and drops the stored image. onStart must therefore run before
 * hideSplashView has anything to hide.
 */
package com.norrovex.game.plugin.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.external.MainActivityLifecycle;

/**
 * 启动页代理类
 */
public class SplashActivityProxy extends MainActivityLifecycle {

    private View mSplashView;

    @Override
    public void onStart(Activity activity) {
        // Returns at once when isActivityStarted is already set, which skips both the base call
        // and the overlay.
        if (isActivityStarted) {
            return;
        }

        Drawable drawable = (Drawable) GameCore.REPOSITORIES.obtain("splash");
        // Without a stored splash image, nothing is added and super.onStart is not called either.
        if (drawable == null) {
            return;
        }

        super.onStart(activity);
        ViewGroup decorViewGroup = activity.findViewById(android.R.id.content);
        mSplashView = new View(decorViewGroup.getContext());
        mSplashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSplashView.setBackground(drawable);
        decorViewGroup.addView(mSplashView);
    }

    /**
     * 隐藏启动页
     */
    public void hideSplashView(String payload, String callbackId) {
        // The field is null before onStart has added an overlay and after a fade has finished, so
        // in those cases the call does nothing.
        if (mSplashView == null) {
            return;
        }
        ViewPropertyAnimator animator = mSplashView.animate();
        animator.alpha(0.0f)
                .setDuration(1000)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The content view is looked up in the current activity at the end of the
                        // fade, not kept from onStart.
                        Activity curActivity = GameCore.GLOBAL.obtainActivity();
                        ViewGroup decorViewGroup = curActivity.findViewById(android.R.id.content);
                        decorViewGroup.removeView(mSplashView);
                        mSplashView = null;

                        GameCore.REPOSITORIES.remove("splash");
                    }
                })
                .start();
    }
}
