/*
 * Lists the targets a WeChat share can be sent to.
 */
package com.norrovex.game.plugin.wechat.enums;

/**
 * 微信分享目标：好友、朋友圈、收藏
 */
public enum ShareType {
    WX_FRIEND,
    WX_COMMENT,
    WX_FAVORITE
}
