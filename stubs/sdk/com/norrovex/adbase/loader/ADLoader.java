/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.loader;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;

public class ADLoader {

    /** How long the placeholder splash ad stays before it reports that it closed. */
    public static final long SPLASH_MILLIS = 3000;

    private static final ADLoader INSTANCE = new ADLoader();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ADLoader getInstance() {
        return INSTANCE;
    }

    /** Loads on the main thread: each load prints one log entry, then answers its callback. */
    public void loadADAsync(AdParamsBuilder params, ADCallback callback) {
        mHandler.post(() -> {
            if (!InitializeManager.getInstance().isInitialized()) {
                callback.printLog(new LogEntry(-1, "ad sdk not initialized"));
                callback.onError(-1, "ad sdk not initialized");
                return;
            }
            callback.printLog(new LogEntry(0, params.adType.name() + " loaded"));
            if (callback instanceof ADSplashCallback) {
                showPlaceholder(params);
                mHandler.postDelayed(((ADSplashCallback) callback)::onSuccess, SPLASH_MILLIS);
            } else if (callback instanceof ADBannerCallback) {
                ADBannerCallback banner = (ADBannerCallback) callback;
                if (params.container == null) {
                    banner.onSuccess(new ADEntry(params.slotId, null), 0, 0);
                    return;
                }
                TextView adView = showPlaceholder(params);
                // The size is known once the container has been laid out.
                params.container.post(() -> banner.onSuccess(new ADEntry(params.slotId, adView),
                        params.container.getWidth(), params.container.getHeight()));
            } else if (callback instanceof ADVideoCallback) {
                ADVideoCallback video = (ADVideoCallback) callback;
                if (video.abortAD(params)) {
                    video.onError(-2, "ad aborted");
                } else {
                    video.onSuccess(params.adType != ADType.PRELOAD_REWARD_VIDEO);
                }
            } else if (callback instanceof ADInsertCallback) {
                ((ADInsertCallback) callback).onSuccess();
            }
        });
    }

    /** One solid placeholder with the word "AD", filling the container. */
    private static TextView showPlaceholder(AdParamsBuilder params) {
        TextView adView = new TextView(params.container.getContext());
        adView.setText("AD");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(0xFFFFC107);
        params.container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return adView;
    }
}
