/*
 * Builds the Bundle a QQ share request takes from a ShareMedia. Each builder starts from the title
 * and summary set by getBaseOfQQ, then sets req_type and adds its media fields. toQZone chooses
 * between a list of images for QQ zone and a single value for a friend share.
 */
package com.norrovex.game.plugin.qq.utils;

import android.os.Bundle;

import com.norrovex.game.core.entities.BaseMedia;
import com.norrovex.game.core.entities.ShareMedia;

import java.util.ArrayList;

/**
 * 把分享媒体转成 QQ 分享参数
 */
public class ShareMediaUtils {

    public static final String KEY_REQ_TYPE = "req_type";
    public static final int REQ_TYPE_WEB = 1;
    public static final int REQ_TYPE_PICTURE = 5;
    public static final int REQ_TYPE_VIDEO = 4;

    /**
     * QQ 空间可带多张图片，QQ 好友为第一张本地图片
     */
    public static Bundle getPictureMedia(ShareMedia.PictureMedia pictureMedia, boolean toQZone) {
        Bundle bundle = getBaseOfQQ(new Bundle(), pictureMedia);
        bundle.putInt(KEY_REQ_TYPE, REQ_TYPE_PICTURE);
        if (toQZone) {
            // Copies every picture URI into a new ArrayList, which putStringArrayList requires.
            bundle.putStringArrayList("imageUrl", new ArrayList<>(pictureMedia.pictureUris));
        } else {
            // Only the first URI is sent; an empty list throws IndexOutOfBoundsException here.
            bundle.putString("imageLocalUrl", pictureMedia.pictureUris.get(0));
        }
        return bundle;
    }

    public static Bundle getWebMedia(ShareMedia.WebMedia webMedia, boolean toQZone) {
        Bundle bundle = getBaseOfQQ(new Bundle(), webMedia);
        bundle.putInt(KEY_REQ_TYPE, REQ_TYPE_WEB);
        bundle.putString("targetUrl", webMedia.webUrl);
        // Without a thumbnail no imageUrl key is set. With one, QQ zone receives it as a one-item
        // list and a friend share as a single string under the same key.
        if (webMedia.thumbUri != null) {
            if (toQZone) {
                ArrayList<String> images = new ArrayList<>();
                images.add(webMedia.thumbUri);
                bundle.putStringArrayList("imageUrl", images);
            } else {
                bundle.putString("imageUrl", webMedia.thumbUri);
            }
        }
        return bundle;
    }

    public static Bundle getVideoMedia(ShareMedia.VideoMedia videoMedia, boolean toQZone) {
        Bundle bundle = getBaseOfQQ(new Bundle(), videoMedia);
        bundle.putInt(KEY_REQ_TYPE, REQ_TYPE_VIDEO);
        // Only the first video is sent, whatever toQZone says; an empty list throws here.
        bundle.putString("videoPath", videoMedia.videoUris.get(0));
        return bundle;
    }

    /**
     * 标题与摘要
     */
    public static Bundle getBaseOfQQ(Bundle bundle, BaseMedia media) {
        bundle.putString("title", media.title);
        bundle.putString("summary", media.description);
        return bundle;
    }
}
