/*
 * Uploads a local file for the game through the bridge: uploadQiNiu parses the JSON call
 * parameters, reads the whole file into memory, Base64-encodes it and hands it with the url and
 * token to the shared network client. Outcomes from a null parse result or a missing file up to
 * the upload response or error are reported by calling the game function named in callbackMethod.
 * initEngine only defers to the base worker and logs that the plugin loaded.
 */
package com.norrovex.game.plugin.qiniu;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.callback.UploadCallback;
import com.norrovex.game.core.utils.CloseUtils;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.central.EngineWorker;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.enums.GamePlugin;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.plugin.qiniu.api.QiNiuApis;
import com.norrovex.game.plugin.qiniu.model.UploadParams;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuPlugin extends EngineWorker implements QiNiuApis {

    @Override
    public void initEngine(Application application) {
        super.initEngine(application);
        GameCore.LOGGER.debug(String.format("加载插件中... 加载 [%s] 插件成功", GamePlugin.GAME_PLUGIN_QINIU.name));
    }

    @BridgeMethod
    @Override
    public void uploadQiNiu(final String callParams, final String callbackMethod) {
        // Gson yields null for a null or empty callParams, which is reported as a parse failure.
        UploadParams params = new Gson().fromJson(callParams, UploadParams.class);
        if (params == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildParseDataFail());
            return;
        }
        File file = new File(params.filePath);
        if (!file.exists() || !file.isFile()) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("无法读取此文件"));
            return;
        }
        // The buffer is sized to the whole file, so the upload holds the file and its encoded copy
        // in memory at once.
        byte[] data = new byte[(int) file.length()];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            inputStream.read(data);
            // NO_WRAP keeps the output on one line; every 3 bytes become 4 characters, so a
            // 300-byte file gives a 400-character string.
            String fileStr = Base64.encodeToString(data, Base64.NO_WRAP);
            GameCore.NET_CLIENT.uploadQiNiu(params.url, params.token, fileStr, new UploadCallback() {
                @Override
                public void onSuccess(final String response) {
                    // An empty body counts as a failure; a body that is not a JSON object is
                    // reported with the parse exception instead.
                    if (TextUtils.isEmpty(response)) {
                        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail(e));
                    }
                }

                @Override
                public void onFail(final int errorCode, final String errorMsg) {
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(errorCode, errorMsg));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail(e));
        } finally {
            CloseUtils.closeIO(inputStream);
        }
    }
}
