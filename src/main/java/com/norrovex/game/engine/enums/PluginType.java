/*
 * Group labels that GamePlugin assigns to each entry through its pluginType field.
 */
package com.norrovex.game.engine.enums;

/**
 * 插件标识：COMMON 为公共插件
 */
public enum PluginType {

    COMMON,

    HW,

    GN
}
