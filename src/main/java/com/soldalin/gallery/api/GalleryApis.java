package com.soldalin.gallery.api;

/**
 * Bridge interface the game calls to open the image picker.
 */
public interface GalleryApis {

    /**
     * 打开相册
     *
     * @param params         --> {@link com.soldalin.gallery.model.GalleryParams}
     * @param callbackMethod -> 回调动态方法名
     */
    void launchGallery(String params, String callbackMethod);

}
