/*
 * Turns a share request from the game, given as JSON, into a WeChat open SDK message, or builds a
 * mini-program message from already-parsed parameters. getShareMedia parses the JSON through
 * ShareChecker and picks one private builder by media kind. Each builder runs its ShareChecker
 * guards first and returns null as soon as one trips. After a guard passes, the builder fills in
 * the SDK media object and hands off to boxingWXMediaMessage for title and description. A null
 * return means no message was built. The code here reports failures to the game by callId only for
 * an unsupported media kind or an unreadable video or picture path.
 */
package com.norrovex.game.plugin.wechat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.entities.BaseMedia;
import com.norrovex.game.core.entities.ShareMedia;
import com.norrovex.game.core.utils.BitmapUtils;
import com.norrovex.game.core.utils.UriUtils;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.utils.ShareChecker;
import com.norrovex.game.plugin.wechat.model.MiniProgramParams;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareMediaUtils {

    /**
     * The kinds are tested in a fixed order: picture, video, web, text. If a parsed ShareMedia
     * answers true to more than one, the earliest one wins.
     */
    public static WXMediaMessage getShareMedia(String shareMediaJson, String callId) {
        ShareMedia shareMedia = ShareChecker.parseShareMedia(shareMediaJson, callId);
        if (shareMedia == null) return null;
        if (shareMedia.isPictureMedia()) {
            return getPictureMedia(shareMedia, shareMediaJson, callId);
        } else if (shareMedia.isVideoMedia()) {
            return getVideoMedia(shareMedia, shareMediaJson, callId);
        } else if (shareMedia.isWebMedia()) {
            return getWebMedia(shareMedia, shareMediaJson, callId);
        } else if (shareMedia.isTextMedia()) {
            return getTextMedia(shareMedia, shareMediaJson, callId);
        }

        // This is reached only when none of the four kind checks matched. The game gets a failure
        // naming WeChat as unable to share this media kind, and null is returned.
        GameEngine.BRIDGE.nativeCallGame(callId, BridgeCallResult.buildFail(String.format("%s不支持分享此类媒体类型", "微信")));
        return null;
    }

    /**
     * Copies the mini-program fields straight onto a WXMiniProgramObject. It does not go through
     * boxingWXMediaMessage, so title and description stay at the SDK defaults.
     */
    public static WXMediaMessage getMiniProgramMedia(MiniProgramParams miniProgramParams) {
        WXMediaMessage wxMediaMessage = new WXMediaMessage();

        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = miniProgramParams.webUrl;                                // 兼容低版本的网页链接
        miniProgramObject.miniprogramType = miniProgramParams.miniProgramType;                  // 正式版:0，测试版:1，体验版:2
        miniProgramObject.userName = miniProgramParams.programId;                               // 小程序原始id
        miniProgramObject.path = miniProgramParams.path;                                        // 小程序页面路径
        miniProgramObject.withShareTicket = miniProgramParams.withShareTicket;

        wxMediaMessage.mediaObject = miniProgramObject;
        return wxMediaMessage;
    }

    private static WXMediaMessage getTextMedia(ShareMedia shareMedia, String shareMediaJson, String callId) {
        if (ShareChecker.checkEmptyMedia(shareMedia.textMedia, shareMediaJson, callId)) return null;

        WXMediaMessage mediaMessage = new WXMediaMessage();

        WXTextObject textObject = new WXTextObject();
        textObject.text = shareMedia.textMedia.content;                 // 文本内容
        mediaMessage.mediaObject = textObject;

        return boxingWXMediaMessage(mediaMessage, shareMedia.textMedia);
    }

    /**
     * A missing or non-local thumbnail does not stop the share. Only thumbData is left unset, and
     * the link message is still returned.
     */
    private static WXMediaMessage getWebMedia(ShareMedia shareMedia, String shareMediaJson, String callId) {
        if (ShareChecker.checkEmptyMedia(shareMedia.webMedia, shareMediaJson, callId)) return null;

        WXMediaMessage mediaMessage = new WXMediaMessage();

        WXWebpageObject linkObject = new WXWebpageObject();
        linkObject.webpageUrl = shareMedia.webMedia.webUrl;             // 链接地址
        mediaMessage.mediaObject = linkObject;

        if (ShareChecker.checkLocalPath(shareMedia.webMedia.thumbUri, shareMediaJson, callId)) {
            try {
                // decodeFile may give null for a file it cannot decode. Any exception thrown while
                // decoding or compressing is printed and swallowed, so the message goes out
                // without a thumbnail.
                Bitmap bitmap = BitmapFactory.decodeFile(shareMedia.webMedia.thumbUri);
                mediaMessage.thumbData = BitmapUtils.compressBitmapSizeUntil32(bitmap, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return boxingWXMediaMessage(mediaMessage, shareMedia.webMedia);
    }

    private static WXMediaMessage getVideoMedia(ShareMedia shareMedia, String shareMediaJson, String callId) {
        if (ShareChecker.checkEmptyMedia(shareMedia.videoMedia, shareMediaJson, callId)) return null;
        if (ShareChecker.checkMultiMediaEmpty(shareMedia.videoMedia.videoUris, shareMediaJson, callId))
            return null;

        WXMediaMessage mediaMessage = new WXMediaMessage();

        WXVideoObject videoObject = new WXVideoObject();
        // Only the first URI is shared, and any further entries are ignored. get(0) relies on
        // checkMultiMediaEmpty above having returned false for this list.
        String videoUri = shareMedia.videoMedia.videoUris.get(0);
        // The local path goes through getCompatUri with WeChat's package name before being set. If
        // the check fails, the game gets a failure and nothing is shared.
        if (ShareChecker.checkLocalPath(videoUri, shareMediaJson, callId)) {
            videoObject.videoUrl = UriUtils.getCompatUri(GameCore.GLOBAL.obtainApplication(), "com.tencent.mm", videoUri);                   // 视频录制网络地址/本地地址
        } else {
            GameEngine.BRIDGE.nativeCallGame(callId, BridgeCallResult.buildFail("分享文件不可读：" + videoUri));
            return null;
        }
        mediaMessage.mediaObject = videoObject;

        return boxingWXMediaMessage(mediaMessage, shareMedia.videoMedia);
    }

    private static WXMediaMessage getPictureMedia(ShareMedia shareMedia, String shareMediaJson, String callId) {
        if (ShareChecker.checkEmptyMedia(shareMedia.pictureMedia, shareMediaJson, callId)) return null;
        if (ShareChecker.checkMultiMediaEmpty(shareMedia.pictureMedia.pictureUris, shareMediaJson, callId))
            return null;

        WXMediaMessage mediaMessage = new WXMediaMessage();

        WXImageObject imageObject = new WXImageObject();
        // Only the first picture is shared, even when several URIs are given. As with video, the
        // path is rewritten by getCompatUri for the WeChat package before the SDK gets it.
        String nativePath = shareMedia.pictureMedia.pictureUris.get(0);
        if (ShareChecker.checkLocalPath(nativePath, shareMediaJson, callId)) {
            imageObject.imagePath = UriUtils.getCompatUri(GameCore.GLOBAL.obtainApplication(), "com.tencent.mm", nativePath);                   // 图片本地地址
        } else {
            GameEngine.BRIDGE.nativeCallGame(callId, BridgeCallResult.buildFail("分享文件不可读：" + nativePath));
            return null;
        }
        mediaMessage.mediaObject = imageObject;

        return boxingWXMediaMessage(mediaMessage, shareMedia.pictureMedia);
    }

    /**
     * Sets the fields on the same instance it was given and returns that instance, so callers can
     * return its result directly.
     */
    private static WXMediaMessage boxingWXMediaMessage(WXMediaMessage message, BaseMedia media) {
        message.title = media.title;                        // 消息标题
        message.description = media.description;            // 消息内容
        return message;
    }

}
