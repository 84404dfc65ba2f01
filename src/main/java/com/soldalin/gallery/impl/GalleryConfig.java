/*
 * Fluent configuration for the gallery page. builder() returns a new instance, each setter returns
 * this so calls can chain, and start() stores the thumbnail loader and launches the given activity
 * with the object put into the Intent under EXTRA_CONFIG. Because it travels as Serializable,
 * every field, cropConfig and loader included, has to be serializable too.
 */
package com.soldalin.gallery.impl;

import android.app.Activity;
import android.content.Intent;

import com.soldalin.gallery.crop.CropConfig;
import com.soldalin.gallery.loader.GlideLoader;

import java.io.Serializable;

/**
 * 相册配置，随 Intent 交给相册页面
 */
public class GalleryConfig implements Serializable {

    public static final String EXTRA_CONFIG = "gallery_config";
    /**
     * GalleryActivity treats only UI_MULTI as multi-select, so any other uiType value behaves as
     * single-select.
     */
    public static final int UI_SINGLE = 0;
    public static final int UI_MULTI = 1;

    public String extraData;
    public int dataType;
    public int uiType;
    /**
     * Limits selections in multi mode; 0 lets nothing be selected.
     */
    public int maxNum;
    /**
     * When true, each tile shows its 1-based selection order instead of a check mark.
     */
    public boolean countable;
    public CropConfig cropConfig;
    public boolean showGif;
    public boolean showWebp;
    public GlideLoader loader;

    public static GalleryConfig builder() {
        return new GalleryConfig();
    }

    public GalleryConfig setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public GalleryConfig setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public GalleryConfig setUiType(int uiType) {
        this.uiType = uiType;
        return this;
    }

    public GalleryConfig setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public GalleryConfig setCountable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public GalleryConfig setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
        return this;
    }

    public GalleryConfig setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    public GalleryConfig setShowWebp(boolean showWebp) {
        this.showWebp = showWebp;
        return this;
    }

    public void start(GlideLoader loader, Class<? extends Activity> activityClass, Activity activity, int requestCode) {
        // Set here rather than through a setter. It must be non-null, because the page calls it
        // for every thumbnail.
        this.loader = loader;
        activity.startActivityForResult(new Intent(activity, activityClass).putExtra(EXTRA_CONFIG, this), requestCode);
    }
}
