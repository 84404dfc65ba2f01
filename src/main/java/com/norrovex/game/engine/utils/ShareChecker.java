/*
 * Checks share parameters before a plugin shares. The parse check and the two emptiness checks
 * answer the game's callback with a failure themselves, so a caller simply stops when it gets null
 * or true. checkLocalPath only logs, which leaves the decision to the caller.
 */
package com.norrovex.game.engine.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.entities.BaseMedia;
import com.norrovex.game.core.entities.ShareMedia;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;

import java.io.File;
import java.util.List;

/**
 * 分享参数检查：不通过时回调游戏
 */
public class ShareChecker {

    public static ShareMedia parseShareMedia(String shareMediaJson, String callbackMethod) {
        ShareMedia shareMedia = null;
        try {
            // Malformed JSON throws and is swallowed, while null or empty input gives null; either
            // way the callback receives CODE_PARSE_DATA_FAIL.
            shareMedia = new Gson().fromJson(shareMediaJson, ShareMedia.class);
        } catch (Exception ignored) {
        }
        if (shareMedia == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildParseDataFail());
        }
        return shareMedia;
    }

    /**
     * 媒体内容为空时回调失败并返回 true
     */
    public static boolean checkEmptyMedia(BaseMedia media, String shareMediaJson, String callbackMethod) {
        if (media == null) {
            // The raw JSON is added to the message so the game can see what it sent.
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("分享内容为空：" + shareMediaJson));
            return true;
        }
        return false;
    }

    /**
     * 媒体路径列表为空时回调失败并返回 true
     */
    public static boolean checkMultiMediaEmpty(List<String> uris, String shareMediaJson, String callbackMethod) {
        if (uris == null || uris.isEmpty()) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("分享媒体路径为空：" + shareMediaJson));
            return true;
        }
        return false;
    }

    /**
     * 路径是可读的本地文件时返回 true；否则只记录日志，由调用方继续分享
     */
    public static boolean checkLocalPath(String path, String shareMediaJson, String callbackMethod) {
        // Passes only for a non-empty path naming an existing regular file that the process can
        // read; a directory or a missing file fails. Returning false sends no callback.
        if (!TextUtils.isEmpty(path) && new File(path).isFile() && new File(path).canRead()) {
            return true;
        }
        GameCore.LOGGER.error(String.format("分享文件不可读 [%s]，回调【%s】", path, callbackMethod));
        return false;
    }
}
