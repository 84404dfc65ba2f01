/*
 * Serializable so it can travel inside GalleryConfig. It loads each path as a file with Glide,
 * centre-cropped into the view and tied to the view's lifecycle.
 */
package com.soldalin.gallery.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;

/**
 * 用 Glide 加载相册缩略图
 */
public class GlideLoader implements Serializable {

    public void loadThumbnail(ImageView imageView, String path) {
        Glide.with(imageView).load(new File(path)).centerCrop().into(imageView);
    }
}
