/*
 * Turns an ad SDK log entry into the game-facing ADBaseLog. It copies code, message and timestamp,
 * then adds the slot and ad type from the request builder.
 */
package com.norrovex.game.ad.utils;

import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.game.ad.model.ADBaseLog;

public class ADLogUtils {

    /**
     * SDK 日志加上广告位与广告类型
     */
    public static ADBaseLog getLogParams(LogEntry entry, AdParamsBuilder adParamsBuilder) {
        ADBaseLog log = new ADBaseLog();
        log.code = entry.code;
        log.msg = entry.msg;
        log.timestamp = entry.timestamp;
        log.slot = adParamsBuilder.slotId;
        // The ad type is sent as the enum constant's name.
        log.adType = adParamsBuilder.adType.name();
        return log;
    }
}
