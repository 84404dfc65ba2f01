package com.norrovex.game.engine.enums;

/**
 * 插件初始化时机
 */
public enum PluginInitType {

    // 立即初始化
    IMMEDIATELY,

    // 隐私协议同意后初始化
    AFTER_AGREE_PRIVACY,

    // 懒加载类型，被使用才初始化
    LAZY_USED_INIT
}
