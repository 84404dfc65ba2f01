/*
 * Exposes the page bridge and the engine center as static singletons, so the activity and plugins
 * share one of each.
 */
package com.norrovex.game.engine;

import com.norrovex.game.engine.bridge.GameBridge;
import com.norrovex.game.engine.central.EngineCenter;
import com.norrovex.game.engine.external.IEngineCenter;

/**
 * 引擎入口：BRIDGE 负责与游戏页面交互，CENTER 负责分发交互任务
 */
public class GameEngine {

    public static final GameBridge BRIDGE = new GameBridge();

    public static final IEngineCenter CENTER = EngineCenter.getInstance();
}
