/*
 * GameEngine.CENTER implements this, and GameBridge calls dispatcherTask on the main thread for
 * each parsed page task.
 */
package com.norrovex.game.engine.external;

import com.norrovex.game.engine.model.BridgeCallTask;

import java.util.List;

/**
 * 交互中心：登记插件的交互方法，并把游戏的任务分发给对应插件
 */
public interface IEngineCenter {

    void addEngineWorker(IEngineWorker worker, List<String> methods);

    void dispatcherTask(BridgeCallTask task);

    void clearTemps();
}
