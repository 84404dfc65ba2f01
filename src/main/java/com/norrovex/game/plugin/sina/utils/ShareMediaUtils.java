/*
 * Converts the game's share parameters into a Weibo multi-message, or returns null after the game
 * has been told why. getShareMedia parses the parameters through ShareChecker, then picks one
 * builder by media type. Each builder checks its own part of ShareMedia and fills the matching SDK
 * objects. Callers treat null as already answered and do not report again.
 */
package com.norrovex.game.plugin.sina.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.norrovex.game.core.entities.ShareMedia;
import com.norrovex.game.core.utils.BitmapUtils;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.utils.ShareChecker;

import java.io.File;

public class ShareMediaUtils {

    public static WeiboMultiMessage getShareMedia(String callParams, String callbackMethod) {
        // check
        ShareMedia shareMedia = ShareChecker.parseShareMedia(callParams, callbackMethod);
        // When parsing fails, ShareChecker has already answered the game.
        if (shareMedia == null)
            return null;
        // Type checks run in this order, so a ShareMedia that answers true to several is shared as
        // the first match: picture, then web, video, text.
        if (shareMedia.isPictureMedia())
            return getPictureMedia(shareMedia, callParams, callbackMethod);
        if (shareMedia.isWebMedia())
            return getWebMedia(shareMedia, callParams, callbackMethod);
        if (shareMedia.isVideoMedia())
            return getVideoMedia(shareMedia, callParams, callbackMethod);
        if (shareMedia.isTextMedia())
            return getTextMedia(shareMedia, callParams, callbackMethod);
        // 不支持的类型
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail(
                String.format("%s不支持分享此类媒体类型",
                        "微博")));
        // This path and an unreadable picture or video report the failure here. The other null
        // returns come from ShareChecker.
        return null;
    }

    /**
     * Copies the title, description and content into one TextObject; only the text slot of the
     * message is filled.
     */
    private static WeiboMultiMessage getTextMedia(ShareMedia shareMedia, String callParams, String callbackMethod) {
        // check
        if (ShareChecker.checkEmptyMedia(shareMedia.textMedia, callParams, callbackMethod))
            return null;
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textMedia = new TextObject();
        textMedia.title = shareMedia.textMedia.title;
        textMedia.description = shareMedia.textMedia.description;
        textMedia.text = shareMedia.textMedia.content;
        multiMessage.textObject = textMedia;
        return multiMessage;
    }

    private static WeiboMultiMessage getVideoMedia(ShareMedia shareMedia, String callParams, String callbackMethod) {
        // check
        if (ShareChecker.checkEmptyMedia(shareMedia.videoMedia, callParams, callbackMethod))
            return null;
        // After this check only the first video URI is used; for example, a list of three paths
        // shares just the first.
        if (ShareChecker.checkMultiMediaEmpty(shareMedia.videoMedia.videoUris, callParams, callbackMethod))
            return null;
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        VideoSourceObject videoMedia = new VideoSourceObject();
        String videoPath = shareMedia.videoMedia.videoUris.get(0);
        // A failed local-path check and a throwing Uri.fromFile both leave videoSourceObject null,
        // which the block below turns into an unreadable-file failure naming the path.
        if (ShareChecker.checkLocalPath(videoPath, callParams, callbackMethod)) {
            try {
                videoMedia.videoPath = Uri.fromFile(new File(videoPath));
                multiMessage.videoSourceObject = videoMedia;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (multiMessage.videoSourceObject == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("分享文件不可读：" + videoPath));
            return null;
        }
        return multiMessage;
    }

    private static WeiboMultiMessage getWebMedia(ShareMedia shareMedia, String callParams, String callbackMethod) {
        // check
        if (ShareChecker.checkEmptyMedia(shareMedia.webMedia, callParams, callbackMethod))
            return null;
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        ImageObject imageMedia = new ImageObject();
        TextObject textMedia = new TextObject();
        WebpageObject webMedia = new WebpageObject();
        webMedia.title = shareMedia.webMedia.title;
        webMedia.description = shareMedia.webMedia.description;
        webMedia.actionUrl = shareMedia.webMedia.webUrl;
        // The thumbnail is optional: with an empty thumbUri, a failed local-path check or a read
        // that throws, the page is still shared without thumbData and with an empty image object.
        if (!TextUtils.isEmpty(shareMedia.webMedia.thumbUri) && ShareChecker.checkLocalPath(shareMedia.webMedia.thumbUri, callParams, callbackMethod)) {
            try {
                // The same file is read twice, as bytes for the page thumbnail and as a decoded
                // bitmap for the image object.
                webMedia.thumbData = BitmapUtils.bitmap2Bytes(shareMedia.webMedia.thumbUri);
                imageMedia.setImageData(BitmapFactory.decodeFile(shareMedia.webMedia.thumbUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        multiMessage.mediaObject = webMedia;
        multiMessage.imageObject = imageMedia;
        // The text object repeats the page title and description but leaves its text field unset.
        textMedia.title = shareMedia.webMedia.title;
        textMedia.description = shareMedia.webMedia.description;
        multiMessage.textObject = textMedia;
        return multiMessage;
    }

    /**
     * Shares only the first picture URI, as decoded bitmap data; any further URIs are ignored.
     */
    private static WeiboMultiMessage getPictureMedia(ShareMedia shareMedia, String callParams, String callbackMethod) {
        // check
        if (ShareChecker.checkEmptyMedia(shareMedia.pictureMedia, callParams, callbackMethod))
            return null;
        if (ShareChecker.checkMultiMediaEmpty(shareMedia.pictureMedia.pictureUris, callParams, callbackMethod))
            return null;
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        ImageObject pictureMedia = new ImageObject();
        String picturePath = shareMedia.pictureMedia.pictureUris.get(0);
        // A path that fails the local check is answered here with an unreadable-file failure
        // naming that path.
        if (ShareChecker.checkLocalPath(picturePath, callParams, callbackMethod)) {
            // 设置图片数据
            pictureMedia.setImageData(BitmapFactory.decodeFile(picturePath));
        } else {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("分享文件不可读：" + picturePath));
            return null;
        }
        multiMessage.imageObject = pictureMedia;
        return multiMessage;
    }
}
