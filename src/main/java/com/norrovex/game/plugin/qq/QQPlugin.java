/*
 * Exposes QQ login and sharing to the game bridge. Each bridge method gets a Tencent instance from
 * createTencentApi, which builds it from the configured app id on first use and keeps it in
 * mTencent. Login runs it inside the holder activity, while both share methods pass it to
 * ShareUtils with a flag picking QZone or a friend. The plugin finishes base initialization only
 * when the social config passes the QQ check.
 */
package com.norrovex.game.plugin.qq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.callback.OnHolderActivityResult;
import com.norrovex.game.core.model.SDKSocialModel;
import com.norrovex.game.core.utils.EnvironmentChecker;
import com.norrovex.game.engine.central.EngineWorker;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.enums.GamePlugin;
import com.norrovex.game.plugin.qq.api.QQApi;
import com.norrovex.game.plugin.qq.callback.LoginListener;
import com.norrovex.game.plugin.qq.utils.ShareUtils;
import com.tencent.tauth.Tencent;

public class QQPlugin extends EngineWorker implements QQApi {

    private Tencent mTencent;

    @Override
    public void initEngine(Application application) {
        SDKSocialModel sdkSocial = GameCore.GLOBAL.getSDKConfigs().sdkSocial;
        // A failed check returns before super.initEngine, so the base setup and the load log are
        // skipped.
        if (!EnvironmentChecker.checkPluginConfigRight(sdkSocial, sdkSocial.sdkQQ, "QQ")) return;
        super.initEngine(application);
        GameCore.LOGGER.debug(String.format("加载插件中... 加载 [%s] 插件成功", GamePlugin.GAME_PLUGIN_QQ.name));
    }

    @BridgeMethod
    @Override
    public void loginQQ(final String callParams, final String callbackMethod) {
        // One listener is created first so that the login call and the forwarded activity result
        // report to the same callbackMethod.
        final LoginListener loginListener = new LoginListener(callParams, callbackMethod);
        GameCore.GLOBAL.obtainHolderActivity().launch(GameCore.GLOBAL.obtainActivity(), new OnHolderActivityResult() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The login starts from the holder activity so its result comes back to
                // onActivityResult below.
                createTencentApi().login(activity, "all", loginListener);
            }

            @Override
            public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
                Tencent.handleResultData(data, loginListener);
            }
        });
    }

    @BridgeMethod
    @Override
    public void shareQQZone(final String callParams, final String callbackMethod) {
        Tencent tencent = createTencentApi();
        ShareUtils.share(tencent, true, callParams, callbackMethod);
    }

    @BridgeMethod
    @Override
    public void shareQQFriend(final String callParams, final String callbackMethod) {
        Tencent tencent = createTencentApi();
        ShareUtils.share(tencent, false, callParams, callbackMethod);
    }

    private Tencent createTencentApi() {
        if (mTencent != null) return mTencent;
        // The third argument is the package name plus ".share", e.g. com.example.app.share; later
        // calls reuse the cached instance.
        mTencent = Tencent.createInstance(GameCore.GLOBAL.getSDKConfigs().sdkSocial.sdkQQ.appId,
                application, application.getPackageName() + ".share");
        return mTencent;
    }

}
