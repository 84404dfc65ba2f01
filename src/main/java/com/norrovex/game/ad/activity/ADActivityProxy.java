/*
 * Turns game bridge requests, each made of a JSON string plus callback method names, into ad SDK
 * loads and reports the outcome back to the game. Each show or preload method parses ADParams,
 * picks an ADType, builds an AdParamsBuilder with the slot, and calls ADLoader.loadADAsync. Its
 * callback sends the result to callbackMethods.get(0) and log entries to callbackMethods.get(1)
 * through adLogger. Display ads use containers owned by the activity proxy: they are cleared
 * before loading and hidden by the hide methods. onStart uses the same splash path, and the
 * stratified config in InitializeManager is read there and written by setServerADConfig.
 */
package com.norrovex.game.ad.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.game.ad.api.ADApi;
import com.norrovex.game.ad.model.ADBaseLog;
import com.norrovex.game.ad.model.ADParams;
import com.norrovex.game.ad.utils.ADLogUtils;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.external.MainActivityLifecycle;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.constant.GameMethodApi;
import com.norrovex.game.engine.launcher.PluginLoader;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.utils.ParamsParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 *      desc   : 广告代理类
 * </pre>
 */
public class ADActivityProxy extends MainActivityLifecycle implements ADApi {

    @Override
    public void onStart(Activity activity) {
        // Because this test comes before super.onStart, an activity already marked started, or any
        // isHwApp build, skips both the base start handling and the splash request.
        if (isActivityStarted || GameCore.GLOBAL.isHwApp()) return;
        super.onStart(activity);

        ADStratifiedModel model = InitializeManager.getInstance().getADStratifiedModel();
        // A missing model counts as "not closed", so only an explicit adClose of 1 blocks the
        // splash. For example, a non-first install with no model yet still shows it.
        boolean adClose = model != null && model.adClose == 1;
        // 非首次安装且未关闭广告时展示开屏广告
        if (!PluginLoader.getInstance().isFirstInstalledApp() && !adClose) {
            // Order matters: index 0 receives the splash result and index 1 the log entries,
            // matching get(0) and get(1) in showADSplashView.
            ArrayList<String> callbackMethods = new ArrayList<>();
            callbackMethods.add(GameMethodApi.SHOW_AD_SPLASH_VIEW_CALLBACK.value);
            callbackMethods.add(GameMethodApi.SHOW_AD_SPLASH_VIEW_LOG_CALLBACK.value);
            // The params are serialised and then parsed again in showADSplashView, so the startup
            // splash takes the same path as a splash requested by the game.
            ADParams params = new ADParams();
            params.slot = "splash";
            showADSplashView(new Gson().toJson(params), callbackMethods);
        }
    }

    @Override
    public void showADSplashView(String dataJson, final ArrayList<String> callbackMethods) {
        final ViewGroup splashContainer = GameCore.GLOBAL.obtainActivityProxy().getADSplashContainer();
        // callbackMethods must hold at least one entry here and two for logging. A null container
        // is reported as a failure before any parsing happens.
        if (checkADContainerNull(splashContainer, callbackMethods.get(0))) return;

        // 解析参数
        ADParams params = new Gson().fromJson(dataJson, ADParams.class);
        // Gson returns null for null input, which gives a parse-fail result. Malformed JSON throws
        // out of fromJson instead and never reaches this check.
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildParseDataFail());
            return;
        }

        // 拼装参数
        final AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(GameCore.GLOBAL.obtainActivity(), ADType.SPLASH)
                .setContainer(splashContainer).setSlotId(params.slot);

        // The container is cleared and shown before the async load so the SDK draws into an empty
        // visible view. Both onError and onSuccess undo this through closeSplashView.
        splashContainer.removeAllViews();
        splashContainer.setVisibility(View.VISIBLE);
        ADLoader.getInstance().loadADAsync(adParamsBuilder, new ADSplashCallback() {
            @Override
            public void onError(int code, String msg) {
                // 开屏广告失败则关闭开屏广告布局
                closeSplashView();
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildFail(msg));
            }

            @Override
            public void onSuccess() {
                closeSplashView();
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildSuc());
            }

            @Override
            public void printLog(final LogEntry entry) {
                // The log is forwarded 2000 ms after the SDK reports it. The lambda keeps the
                // builder and callback name alive until then.
                GameCore.HANDLER.postDelayed(
                        () -> adLogger(entry, adParamsBuilder, callbackMethods.get(1)), 2000);
            }

            // 关闭开屏广告布局
            private void closeSplashView() {
                if (splashContainer != null) {
                    splashContainer.setVisibility(View.GONE);
                    splashContainer.removeAllViews();
                }
            }
        });
    }

    @Override
    public void showADBannerView(String dataJson, final ArrayList<String> callbackMethods) {
        final ViewGroup bannerView = GameCore.GLOBAL.obtainActivityProxy().getADBannerContainer();
        // Same container precondition as the splash: a null banner container fails fast through
        // the result callback.
        if (checkADContainerNull(bannerView, callbackMethods.get(0))) return;

        // 解析参数
        ADParams params = new Gson().fromJson(dataJson, ADParams.class);
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildParseDataFail());
            return;
        }

        // 拼装参数
        final AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(GameCore.GLOBAL.obtainActivity(), ADType.BANNER)
                .setContainer(bannerView).setSlotId(params.slot);

        // Unlike the splash, onError leaves this container visible. Only hideADBannerView sets it
        // back to GONE.
        bannerView.removeAllViews();
        bannerView.setVisibility(View.VISIBLE);
        ADLoader.getInstance().loadADAsync(adParamsBuilder, new ADBannerCallback() {
            @Override
            public void onError(int code, String msg) {
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildFail(msg));
            }

            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                // The game gets the rendered size under the keys "width" and "height", taken
                // straight from the SDK callback.
                HashMap<String, Object> reResult = new HashMap<>();
                reResult.put("width", width);
                reResult.put("height", height);
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildSuc(reResult));
            }

            @Override
            public void printLog(LogEntry entry) {
                adLogger(entry, adParamsBuilder, callbackMethods.get(1));
            }
        });
    }

    @Override
    public void hideADBannerView(String dataJson, String paramKey) {
        // 获取代理类的广告容器
        ViewGroup bannerView = GameCore.GLOBAL.obtainActivityProxy().getADBannerContainer();
        // The hide methods report nothing to the game, so a null container is ignored silently.
        // dataJson and paramKey are not read.
        if (bannerView == null) return;

        // 隐藏容器
        bannerView.setVisibility(View.GONE);
        bannerView.removeAllViews();
    }

    @Override
    public void showADDialogView(String dataJson, final ArrayList<String> callbackMethods) {
        ViewGroup dialogView = GameCore.GLOBAL.obtainActivityProxy().getADDialogView();
        if (checkADContainerNull(dialogView, callbackMethods.get(0))) return;

        // 解析参数
        ADParams params = new Gson().fromJson(dataJson, ADParams.class);
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildParseDataFail());
            return;
        }

        final ADType adType;
        // isHwApp builds always use RENDER_DIALOG. Otherwise rvCacheEnable decides: 1 gives
        // RENDER_DIALOG, and any other value, such as 0, gives DIALOG_BANNER.
        if (GameCore.GLOBAL.isHwApp()) {
            adType = ADType.RENDER_DIALOG;
        } else {
            adType = params.rvCacheEnable == 1 ?
                    ADType.RENDER_DIALOG : ADType.DIALOG_BANNER;
        }

        // 拼装参数
        final AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(GameCore.GLOBAL.obtainActivity(), adType)
                .setContainer(dialogView).setSlotId(params.slot);

        dialogView.removeAllViews();
        // INVISIBLE keeps the view in layout while the ad loads unseen. adjustADDialogView is what
        // later makes it VISIBLE after positioning.
        dialogView.setVisibility(View.INVISIBLE);
        ADLoader.getInstance().loadADAsync(adParamsBuilder, new ADBannerCallback() {
            @Override
            public void onError(int code, String msg) {
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildFail(msg));
            }

            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                HashMap<String, Object> reResult = new HashMap<>();
                reResult.put("width", width);
                reResult.put("height", height);
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildSuc(reResult));
            }

            @Override
            public void printLog(LogEntry entry) {
                adLogger(entry, adParamsBuilder, callbackMethods.get(1));
            }
        });
    }

    @Override
    public void preloadADDialogView(String dataJson, final ArrayList<String> callbackMethods) {
        // 解析参数
        ADParams params = new Gson().fromJson(dataJson, ADParams.class);
        // Preloading uses no container, so there is no container check. Success carries no size,
        // unlike showADDialogView.
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildParseDataFail());
            return;
        }

        // 拼装参数
        final AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(GameCore.GLOBAL.obtainActivity(), ADType.PRELOAD_DIALOG)
                .setSlotId(params.slot);

        ADLoader.getInstance().loadADAsync(adParamsBuilder, new ADBannerCallback() {
            @Override
            public void onError(int code, String msg) {
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildFail(msg));
            }

            @Override
            public void onSuccess(ADEntry adEntry, int width, int height) {
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildSuc());
            }

            @Override
            public void printLog(LogEntry entry) {
                adLogger(entry, adParamsBuilder, callbackMethods.get(1));
            }
        });
    }

    @Override
    public void hideADDialogView(String dataJson, String paramKey) {
        // 获取代理类的广告容器
        ViewGroup dialogView = GameCore.GLOBAL.obtainActivityProxy().getADDialogView();
        if (dialogView == null) return;

        // 隐藏容器
        dialogView.setVisibility(View.GONE);
        dialogView.removeAllViews();
    }

    @Override
    public void adjustADDialogView(final String dataJson, final String paramKey) {
        // Two different views: adView is the dialog ad view that showADDialogView filled, and
        // dialogView is the container that gets moved. Only dialogView is null-checked.
        final ViewGroup adView = GameCore.GLOBAL.obtainActivityProxy().getADDialogView();
        final ViewGroup dialogView = GameCore.GLOBAL.obtainActivityProxy().getADDialogContainer();
        if (dialogView == null) return;
        // If the parser gives no map, the method returns silently and the dialog stays as
        // showADDialogView left it.
        final HashMap<String, Object> params = ParamsParser.parseToMap(dataJson, paramKey);
        if (params == null) return;
        // If a key is missing, String.valueOf turns the null into "null" and parseFloat throws
        // NumberFormatException. x is only logged and never applied.
        final float x = Float.parseFloat(String.valueOf(params.get("centerX")));
        final float y = Float.parseFloat(String.valueOf(params.get("centerY")));
        // Integer division: heights of 300 and 301 both give 150.
        final int halfHeight = dialogView.getHeight() / 2;

        // Shifts the container by centerY minus half its height. For example, centerY 800 with
        // height 300 gives translationY 650, which puts the centre at 800 when the layout top is
        // 0.
        dialogView.animate().translationY(y - halfHeight)
                .setDuration(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // With zero duration the end callback follows the move at once, so both
                        // views become visible only after the new position is applied.
                        dialogView.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                        adView.requestLayout();
                        GameCore.LOGGER.verbose("设置弹框广告位置 -> centerX : " + x + ", centerY : " + (y - halfHeight));
                    }
                })
                .start();
    }

    @Override
    public void showADRewardVideo(final String dataJson, final ArrayList<String> callbackMethods) {
        // 解析参数
        ADParams params = new Gson().fromJson(dataJson, ADParams.class);
        // Same parse contract as the other loaders: null input gives a parse-fail result on
        // callback 0.
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildParseDataFail());
            return;
        }

        // Same type rule as the dialog: isHwApp forces RENDER_REWARD_VIDEO, and otherwise
        // rvCacheEnable 1 selects it over REWARD_VIDEO. The timeout passed to the SDK is
        // rvTimeoutSeconds.
        final ADType adType;
        if (GameCore.GLOBAL.isHwApp()) {
            adType = ADType.RENDER_REWARD_VIDEO;
        } else {
            adType = params.rvCacheEnable == 1 ?
                    ADType.RENDER_REWARD_VIDEO : ADType.REWARD_VIDEO;
        }

        // 拼装参数
        final AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(GameCore.GLOBAL.obtainActivity(), adType)
                .setTotalTimeout(params.rvTimeoutSeconds).setSlotId(params.slot);

        ADLoader.getInstance().loadADAsync(adParamsBuilder, new ADVideoCallback() {
            @Override
            public void onError(int code, String msg) {
                // Errors still carry "complete" as false, so the game can read the same key on
                // both outcomes. The code is CODE_FAIL with the SDK message.
                HashMap<String, Object> reResult = new HashMap<>();
                reResult.put("complete", false);
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0),
                        BridgeCallResult.buildCodeMsg(BridgeCallResult.CODE_FAIL, msg, reResult));
            }

            @Override
            public void onSuccess(boolean isComplete) {
                HashMap<String, Object> reResult = new HashMap<>();
                reResult.put("complete", isComplete);
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildSuc(reResult));
            }

            @Override
            public void printLog(LogEntry entry) {
                adLogger(entry, adParamsBuilder, callbackMethods.get(1));
            }

            @Override
            public boolean abortAD(AdParamsBuilder builder) {
                return false;
            }
        });
    }

    @Override
    public void preloadADRewardVideo(String dataJson, final ArrayList<String> callbackMethods) {
        // 解析参数
        ADParams params = new Gson().fromJson(dataJson, ADParams.class);
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildParseDataFail());
            return;
        }

        // 拼装参数
        final AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(GameCore.GLOBAL.obtainActivity(), ADType.PRELOAD_REWARD_VIDEO)
                .setSlotId(params.slot);

        ADLoader.getInstance().loadADAsync(adParamsBuilder, new ADVideoCallback() {
            @Override
            public void onError(int code, String msg) {
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildFail(msg));
            }

            @Override
            public void onSuccess(boolean isComplete) {
                // A preload success sends no payload, and isComplete is ignored here.
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildSuc());
            }

            @Override
            public void printLog(LogEntry entry) {
                adLogger(entry, adParamsBuilder, callbackMethods.get(1));
            }

            @Override
            public boolean abortAD(AdParamsBuilder builder) {
                return false;
            }
        });
    }

    @Override
    public void showADInterstitialVideo(String dataJson, final ArrayList<String> callbackMethods) {
        // 解析参数
        ADParams params = new Gson().fromJson(dataJson, ADParams.class);
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildParseDataFail());
            return;
        }

        // 拼装参数
        final AdParamsBuilder adParamsBuilder = AdParamsBuilder.createAdType(GameCore.GLOBAL.obtainActivity(), ADType.INSERT_SCREEN)
                .setSlotId(params.slot);

        // No container or timeout is set for interstitials; the builder carries only the activity,
        // type and slot.
        ADLoader.getInstance().loadADAsync(adParamsBuilder, new ADInsertCallback() {
            @Override
            public void onError(int code, String msg) {
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildFail(msg));
            }

            @Override
            public void onSuccess() {
                GameEngine.BRIDGE.nativeCallGame(callbackMethods.get(0), BridgeCallResult.buildSuc());
            }

            @Override
            public void printLog(LogEntry entry) {
                adLogger(entry, adParamsBuilder, callbackMethods.get(1));
            }
        });
    }

    @Override
    public void preloadADInterstitialVideo(String dataJson, ArrayList<String> callbackMethods) {
        Toast.makeText(GameCore.GLOBAL.obtainApplication(), "未实现", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setServerADConfig(String dataJson, String paramKey) {
        ADStratifiedModel adParamsModel = new Gson().fromJson(dataJson, ADStratifiedModel.class);
        // A null model, from null input, is logged and shown as a long toast on the current
        // activity. The stored strategy is then left unchanged.
        if (adParamsModel == null) {
            GameCore.LOGGER.error("设置分层广告配置失败!!!");
            Toast.makeText(GameCore.GLOBAL.obtainActivity(),
                    "设置分层广告配置失败!!! 请注意检查数据格式", Toast.LENGTH_LONG).show();
            return;
        }
        GameCore.LOGGER.debug("设置分层广告配置成功");
        // onStart reads getADStratifiedModel from this same manager and skips the splash when
        // adClose is 1.
        InitializeManager.getInstance().setStratifiedStrategy(GameCore.GLOBAL.obtainApplication(), adParamsModel);
    }

    private boolean checkADContainerNull(ViewGroup container, String callbackMethod) {
        // Returning true means the failure has already been sent to callbackMethod, so the caller
        // only has to return.
        if (container == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod,
                    BridgeCallResult.buildFail("广告容器为空，不予展示"));
            return true;
        }
        return false;
    }

    private void adLogger(LogEntry entry, AdParamsBuilder adParamsBuilder, String callbackMethod) {
        // The catch covers failures while posting, such as obtainActivity throwing. Off the UI
        // thread the lambda runs later, so exceptions inside it are not caught here.
        try {
            // runOnUiThread runs the lambda at once on the UI thread, or posts it there otherwise,
            // so nativeCallGame for logs always happens on the main thread.
            GameCore.GLOBAL.obtainActivity().runOnUiThread(() -> {
                ADBaseLog logParams = ADLogUtils.getLogParams(entry, adParamsBuilder);
                GameEngine.BRIDGE.nativeCallGame(callbackMethod,
                        BridgeCallResult.buildCodeMsg(logParams.code, logParams.msg, logParams));
            });
        } catch (Exception e) {
            // The fallback order is the exception's own message, then its cause's message, then
            // the fixed unknown-error text when there is no cause.
            String msg = TextUtils.isEmpty(e.getMessage()) ?
                    (e.getCause() == null ? "未知异常" : e.getCause().getMessage()) : e.getMessage();
            GameCore.LOGGER.error("广告日志回调异常：" + msg);
        }
    }
}
