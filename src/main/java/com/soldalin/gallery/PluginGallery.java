/*
 * Lets the game open an image picker and receive the chosen file paths through the engine bridge.
 * launchGallery parses the JSON parameters, remembers the bridge callback name, and configures the
 * picker and crop settings. It then starts GalleryActivity. The result comes back asynchronously
 * as a GalleryEvent on EventBus, which needs initEngine to have registered this instance first.
 * onGalleryEvent forwards the selected paths to the remembered callback and then clears it.
 */
package com.soldalin.gallery;

import android.app.Application;

import com.google.gson.Gson;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.utils.FileUtils;
import com.norrovex.game.core.utils.SDCardUtils;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.central.EngineWorker;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.enums.GamePlugin;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.soldalin.gallery.api.GalleryApis;
import com.soldalin.gallery.crop.CropConfig;
import com.soldalin.gallery.event.GalleryEvent;
import com.soldalin.gallery.impl.GalleryConfig;
import com.soldalin.gallery.launcher.GalleryActivity;
import com.soldalin.gallery.loader.GlideLoader;
import com.soldalin.gallery.model.GalleryParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图库游戏插件
 */

public class PluginGallery extends EngineWorker implements GalleryApis {
    /**
     * Holds a single pending callback, so only one pick is tracked at a time. A second launch
     * before the first event arrives replaces the name, and the result goes to the newer caller.
     */
    private String callbackMethod;

    @Override
    public void initEngine(Application application) {
        super.initEngine(application);
        EventBus.getDefault().register(this);
        GameCore.LOGGER.debug(String.format("加载插件中... 加载 [%s] 插件成功", GamePlugin.GAME_PLUGIN_GALLERY.name));
    }

    @Override
    @BridgeMethod
    public void launchGallery(String params, String callbackMethod) {
        // Gson returns null for a null or empty string. That case is reported as a parse failure
        // before callbackMethod is touched.
        GalleryParams galleryParams = new Gson().fromJson(params, GalleryParams.class);
        if (galleryParams == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildParseDataFail());
            return;
        }
        this.callbackMethod = callbackMethod;
        // For example, selectedNum 3 gives the multi-select UI with a maximum of 3 and numbered
        // picks. A selectedNum of 1, 0 or less gives single selection with a maximum of 1.
        boolean multiType = galleryParams.selectedNum > 1;

        // The crop output file name carries the current time in milliseconds, so each launch
        // targets a fresh file in the image cache directory.
        CropConfig cropConfig = new CropConfig(SDCardUtils.getCacheFile(FileUtils.DirEnum.IMAGE_CACHE, "crop_" + System.currentTimeMillis() + ".jpg"));
        cropConfig.cropEnable = galleryParams.cropEnable;
        cropConfig.cropCircle = galleryParams.cropCircle;
        cropConfig.cropWidth = galleryParams.cropWidth;
        cropConfig.cropHeight = galleryParams.cropHeight;

        GalleryConfig.builder()
                .setExtraData(this.getClass().getSimpleName())                           // 回调事件标识
                .setDataType(1)                                                          // 图片类型
                .setUiType(multiType ? GalleryConfig.UI_MULTI : GalleryConfig.UI_SINGLE) // 选图数量 单选 多选
                .setMaxNum(multiType ? galleryParams.selectedNum : 1)                   // 最大可选数量
                .setCountable(multiType)                                                // 是否显示数字
                .setCropConfig(cropConfig)                                              // 裁剪参数配置
                .setShowGif(galleryParams.containGif)                                   // 图片中是否包含GIF格式
                .setShowWebp(galleryParams.containWebp)                                 // 图片中是否包含Webp格式
                .start(new GlideLoader(), GalleryActivity.class, GameCore.GLOBAL.obtainActivity(), 69);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryEvent event) {
        // The simple class name matches the extraData passed to the builder in launchGallery.
        // Events with any other tag are ignored and leave the pending callback in place.
        if (event.extraData.equals(this.getClass().getSimpleName())) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc(event.selectedPaths));
            callbackMethod = null;
        }
    }

}
