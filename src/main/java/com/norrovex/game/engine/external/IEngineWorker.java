/*
 * A plugin gets the application in initEngine and receives routed tasks in doing.
 */
package com.norrovex.game.engine.external;

import android.app.Application;

import com.norrovex.game.engine.model.BridgeCallTask;

/**
 * 插件：初始化时登记交互方法，收到任务时执行
 */
public interface IEngineWorker {

    void initEngine(Application application);

    void doing(BridgeCallTask task);
}
