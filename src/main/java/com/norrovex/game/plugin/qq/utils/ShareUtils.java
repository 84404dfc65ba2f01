/*
 * Routes a game share request to QQ. share checks that QQ is installed, parses callParams into a
 * ShareMedia and picks one builder by media type; each builder checks its media, gets a Bundle
 * from ShareMediaUtils and passes it to one of three launchers. A launcher opens the holder
 * activity, calls the matching Tencent method once it starts, and forwards the activity result to
 * a fresh ShareListener, which closes the activity and answers callbackMethod.
 */
package com.norrovex.game.plugin.qq.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.callback.OnHolderActivityResult;
import com.norrovex.game.core.entities.ShareMedia;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.utils.ShareChecker;
import com.norrovex.game.plugin.qq.callback.ShareListener;
import com.tencent.tauth.Tencent;

public class ShareUtils {

    /**
     * toQZone picks QZone when true and a QQ friend when false; the Tencent instance is the one
     * QQPlugin caches.
     */
    public static void share(final Tencent tencent, final boolean toQZone, final String callParams, final String callbackMethod) {
        // The install check comes first, so a missing QQ is reported before callParams is parsed.
        boolean isInstalled = tencent.isQQInstalled(GameCore.GLOBAL.obtainApplication());
        if (!isInstalled) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildNotInstalledFail());
            return;
        }
        ShareMedia shareMedia = ShareChecker.parseShareMedia(callParams, callbackMethod);
        // A null parse result ends the call without any reply from this method.
        if (shareMedia == null) return;
        // The checks run in the order picture, web, video, text, so only the first type that
        // matches is shared; none matching reports an unsupported-type failure.
        if (shareMedia.isPictureMedia()) {
            sharePictureMedia(tencent, shareMedia, toQZone, callParams, callbackMethod);
        } else if (shareMedia.isWebMedia()) {
            shareWebMedia(tencent, shareMedia, toQZone, callParams, callbackMethod);
        } else if (shareMedia.isVideoMedia()) {
            shareVideoMedia(tencent, shareMedia, toQZone, callParams, callbackMethod);
        } else if (shareMedia.isTextMedia()) {
            shareTextMedia(tencent, shareMedia, toQZone, callParams, callbackMethod);
        } else {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail(String.format("%s不支持分享此类媒体类型", "QQ")));
        }
    }

    private static void sharePictureMedia(final Tencent tencent, final ShareMedia shareMedia, final boolean toQZone, final String callParams, final String callbackMethod) {
        // A true result from either check ends the share without a reply from here; pictures also
        // need a non-empty pictureUris list.
        if (ShareChecker.checkEmptyMedia(shareMedia.pictureMedia, callParams, callbackMethod)) return;
        if (ShareChecker.checkMultiMediaEmpty(shareMedia.pictureMedia.pictureUris, callParams, callbackMethod)) return;
        Bundle bundle = ShareMediaUtils.getPictureMedia(shareMedia.pictureMedia, toQZone);
        // Pictures and web pages use shareToQzone for QZone, while video and text below go through
        // publishToQzone.
        if (toQZone) {
            shareToQQZone(tencent, callParams, callbackMethod, bundle);
        } else {
            shareToQQFriend(tencent, callParams, callbackMethod, bundle);
        }
    }

    private static void shareWebMedia(final Tencent tencent, final ShareMedia shareMedia, final boolean toQZone, final String callParams, final String callbackMethod) {
        if (ShareChecker.checkEmptyMedia(shareMedia.webMedia, callParams, callbackMethod)) return;
        // toQZone is passed into the builder as well, so the Bundle can differ by target.
        Bundle bundle = ShareMediaUtils.getWebMedia(shareMedia.webMedia, toQZone);
        if (toQZone) {
            shareToQQZone(tencent, callParams, callbackMethod, bundle);
        } else {
            shareToQQFriend(tencent, callParams, callbackMethod, bundle);
        }
    }

    private static void shareVideoMedia(final Tencent tencent, final ShareMedia shareMedia, final boolean toQZone, final String callParams, final String callbackMethod) {
        if (ShareChecker.checkEmptyMedia(shareMedia.videoMedia, callParams, callbackMethod)) return;
        // Video to QZone goes through publishToQZone; to a friend it uses the same shareToQQ path
        // as the other types.
        Bundle bundle = ShareMediaUtils.getVideoMedia(shareMedia.videoMedia, toQZone);
        if (toQZone) {
            publishToQQZone(tencent, callParams, callbackMethod, bundle);
        } else {
            shareToQQFriend(tencent, callParams, callbackMethod, bundle);
        }
    }

    private static void shareTextMedia(final Tencent tencent, final ShareMedia shareMedia, final boolean toQZone, final String callParams, final String callbackMethod) {
        if (ShareChecker.checkEmptyMedia(shareMedia.textMedia, callParams, callbackMethod)) return;
        // Text gets the common base fields from getBaseOfQQ, then its content as "summary" for
        // either target.
        Bundle bundle = ShareMediaUtils.getBaseOfQQ(new Bundle(), shareMedia.textMedia);
        if (toQZone) {
            bundle.putString("summary", shareMedia.textMedia.content);
            publishToQQZone(tencent, callParams, callbackMethod, bundle);
        } else {
            bundle.putString("summary", shareMedia.textMedia.content);
            shareToQQFriend(tencent, callParams, callbackMethod, bundle);
        }
    }

    /**
     * Launches the holder activity and calls publishToQzone on it; the activity result goes to the
     * same ShareListener.
     */
    private static void publishToQQZone(Tencent tencent, final String callParams, final String callbackMethod, final Bundle bundle) {
        final ShareListener shareListener = new ShareListener(callParams, callbackMethod);
        GameCore.GLOBAL.obtainHolderActivity().launch(GameCore.GLOBAL.obtainActivity(), new OnHolderActivityResult() {
            @Override
            public void onActivityStarted(Activity activity) {
                tencent.publishToQzone(activity, bundle, shareListener);
            }

            @Override
            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
                Tencent.handleResultData(data, shareListener);
            }
        });
    }

    /**
     * Same flow as publishToQZone, but calls shareToQzone.
     */
    private static void shareToQQZone(Tencent tencent, final String callParams, final String callbackMethod, final Bundle bundle) {
        final ShareListener shareListener = new ShareListener(callParams, callbackMethod);
        GameCore.GLOBAL.obtainHolderActivity().launch(GameCore.GLOBAL.obtainActivity(), new OnHolderActivityResult() {
            @Override
            public void onActivityStarted(Activity activity) {
                tencent.shareToQzone(activity, bundle, shareListener);
            }

            @Override
            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
                Tencent.handleResultData(data, shareListener);
            }
        });
    }

    /**
     * Same flow, calling shareToQQ to send the Bundle to a QQ friend.
     */
    private static void shareToQQFriend(Tencent tencent, final String callParams, final String callbackMethod, final Bundle bundle) {
        final ShareListener shareListener = new ShareListener(callParams, callbackMethod);
        GameCore.GLOBAL.obtainHolderActivity().launch(GameCore.GLOBAL.obtainActivity(), new OnHolderActivityResult() {
            @Override
            public void onActivityStarted(Activity activity) {
                tencent.shareToQQ(activity, bundle, shareListener);
            }

            @Override
            public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
                Tencent.handleResultData(data, shareListener);
            }
        });
    }

}
