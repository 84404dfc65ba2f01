/*
 * Parses a bridge payload for HTTP calls into a map and checks that it has a url. Any failure is
 * reported to the game through the bridge callback.
 */
package com.norrovex.game.plugin.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;

import java.util.HashMap;

/**
 * 检查类
 */
public class CommonChecker {


    /**
     * 检查接口的 URL 跟参数
     */
    public static HashMap<String, Object> parseAndCheckHttpParams(String jsonParams, String callbackId) {
        // LAZILY_PARSED_NUMBER keeps JSON numbers as written, so a timeout of 30 does not become
        // the double 30.0 as it would under Gson's default.
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
        HashMap<String, Object> requestInfo = gson.fromJson(jsonParams, new TypeToken<HashMap<String, Object>>() {
        }.getType());

        //参数校验
        if (requestInfo == null || requestInfo.isEmpty()) {
            GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildParseDataFail());
            // A null return means the game has already been told of the failure, so callers should
            // stop.
            return null;
        }

        String url = (String) requestInfo.get("url");
        if (TextUtils.isEmpty(url)) {
            GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildFail("网络请求 Url 参数为空"));
            return null;
        }
        return requestInfo;
    }
}
