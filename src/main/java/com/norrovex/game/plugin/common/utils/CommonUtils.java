/*
 * Bridge handlers that turn a game payload into native actions. launchSimpleWeb checks for a url
 * and opens SimpleWebActivity with it. downloadPictures parses a picture list, runs the
 * DownloadUtils pipeline and sends the resulting paths or error back under the same callbackId.
 */
package com.norrovex.game.plugin.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.utils.ParamsParser;
import com.norrovex.game.plugin.common.activity.SimpleWebActivity;
import com.norrovex.game.plugin.common.model.PictureUrlInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CommonUtils
 */
public class CommonUtils {

    /**
     * 跳转正常网页
     *
     * @param payload
     * @param callbackId
     */
    public static void launchSimpleWeb(String payload, String callbackId) {
        //payload转Map
        HashMap<String, Object> bridgeParams = ParamsParser.parseToMap(payload, callbackId);
        // A null map ends the call here, and this method sends nothing further.
        if (bridgeParams == null) {
            return;
        }
        String webUrl = (String) bridgeParams.get("url");
        if (TextUtils.isEmpty(webUrl)) {
            String errMsg = String.format("交互参数缺失错误：缺少必要的【%s】字段，请补充完整", "url");
            GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildFail(errMsg));
            return;
        }
        // 打开简单的网页
        Activity context = GameCore.GLOBAL.obtainActivity();
        Intent intent = new Intent(context, SimpleWebActivity.class);
        // The key must match the "webUrl" extra read in SimpleWebActivity.onCreate. On success, no
        // result is sent back to callbackId.
        intent.putExtra("webUrl", webUrl);
        context.startActivity(intent);
    }

    /**
     * 下载图片
     */
    public static void downloadPictures(String payload, String callbackId) {
        // The payload must be a JSON array of picture entries. A null payload, empty text or an
        // empty array produces the parse-failure result below.
        ArrayList<PictureUrlInfo> pictureUrlInfoList = new Gson().fromJson(payload,
                new TypeToken<ArrayList<PictureUrlInfo>>() {
                }.getType());
        if (pictureUrlInfoList == null || pictureUrlInfoList.isEmpty()) {
            GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildParseDataFail());
            return;
        }
        Application application = GameCore.GLOBAL.obtainApplication();
        DownloadUtils.downloadPictures(application, pictureUrlInfoList)
                .subscribe(pathList -> {
                    GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildSuc(pathList));
                }, error -> {
                    GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildFail(error));
                });
    }
}
