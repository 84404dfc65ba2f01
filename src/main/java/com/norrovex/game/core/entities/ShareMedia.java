/*
 * Holds a game share request parsed by Gson. mediaType selects which of the four media objects
 * applies, and the is-methods test that selector.
 */
package com.norrovex.game.core.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏的分享参数：mediaType（picture、web、video、text）与该类型的媒体内容
 */
public class ShareMedia {

    @SerializedName("mediaType")
    public String mediaType;

    @SerializedName("pictureMedia")
    public PictureMedia pictureMedia;

    @SerializedName("webMedia")
    public WebMedia webMedia;

    @SerializedName("videoMedia")
    public VideoMedia videoMedia;

    @SerializedName("textMedia")
    public TextMedia textMedia;

    /**
     * Compares with the constant first, so a null mediaType makes every check return false instead
     * of throwing.
     */
    public boolean isPictureMedia() {
        return "picture".equals(mediaType);
    }

    public boolean isWebMedia() {
        return "web".equals(mediaType);
    }

    public boolean isVideoMedia() {
        return "video".equals(mediaType);
    }

    public boolean isTextMedia() {
        return "text".equals(mediaType);
    }

    /**
     * A share of one or more local images, inheriting title and description.
     */
    public static class PictureMedia extends BaseMedia {

        /**
         * 本地图片路径
         */
        @SerializedName("pictureUris")
        public List<String> pictureUris;
    }

    /**
     * Link share, inheriting title and description.
     */
    public static class WebMedia extends BaseMedia {

        @SerializedName("webUrl")
        public String webUrl;

        /**
         * 本地缩略图路径
         */
        @SerializedName("thumbUri")
        public String thumbUri;
    }

    /**
     * A share of one or more local videos.
     */
    public static class VideoMedia extends BaseMedia {

        /**
         * 本地视频路径
         */
        @SerializedName("videoUris")
        public List<String> videoUris;
    }

    /**
     * Plain text share, with the body in content.
     */
    public static class TextMedia extends BaseMedia {

        @SerializedName("content")
        public String content;
    }
}
