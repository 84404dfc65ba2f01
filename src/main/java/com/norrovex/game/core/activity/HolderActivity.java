/*
 * Keeps the pending callback and the live instance in static fields so Launcher can reach them.
 * launch stores the callback and starts the activity, and onCreate records the instance and
 * reports the start. Results arriving directly or through deliverResult go to that same callback.
 */
package com.norrovex.game.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrovex.game.core.callback.OnHolderActivityResult;

/**
 * 透明的占位 Activity：盖在游戏上，供第三方 SDK 从它发起请求，并把返回的结果交给发起方
 */
public class HolderActivity extends Activity {

    private static OnHolderActivityResult sPending;
    private static HolderActivity sCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A later instance replaces an earlier one, so deliverResult and shutdown act on the
        // newest.
        sCurrent = this;
        if (sPending != null) {
            sPending.onActivityStarted(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sPending != null) {
            sPending.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if no newer instance has taken its place.
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    /**
     * 启动与关闭占位 Activity
     */
    public static class Launcher {

        public void launch(Activity from, OnHolderActivityResult callback) {
            sPending = callback;
            from.startActivity(new Intent(from, HolderActivity.class));
        }

        /**
         * 交给占位 Activity 一个由其它入口（如微信回调 Activity）收到的结果
         */
        public void deliverResult(Intent data) {
            if (sCurrent != null) {
                // Forwarded as a normal result with request code 0 and RESULT_OK, so the callback
                // cannot tell it apart from one arriving through onActivityResult.
                sCurrent.onActivityResult(0, Activity.RESULT_OK, data);
            }
        }

        public void shutdown() {
            if (sCurrent != null) {
                sCurrent.finish();
                sCurrent = null;
            }
            sPending = null;
        }
    }
}
