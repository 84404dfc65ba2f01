/*
 * Parses the game's JSON parameters into a map, and on failure answers the game's callback itself,
 * so a caller only needs to return on null.
 */
package com.norrovex.game.engine.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;

import java.util.HashMap;

public class ParamsParser {

    /**
     * JSON 转 Map；解析失败或为空时回调解析失败并返回 null
     */
    public static HashMap<String, Object> parseToMap(String json, String callbackMethod) {
        HashMap<String, Object> map = null;
        try {
            // Gson returns null for null or empty input and throws on malformed JSON; both cases
            // end in the CODE_PARSE_DATA_FAIL callback.
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (Exception ignored) {
        }
        if (map == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildParseDataFail());
        }
        return map;
    }
}
