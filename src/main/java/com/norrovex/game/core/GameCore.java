/*
 * Holds the process-wide singletons shared by the framework. HANDLER is bound to the main looper,
 * so callbacks posted through it, as NetClient and GameBridge do, run on the UI thread.
 */
package com.norrovex.game.core;

import android.os.Handler;
import android.os.Looper;

import com.norrovex.game.core.global.GameGlobal;
import com.norrovex.game.core.logger.GameLogger;
import com.norrovex.game.core.net.NetClient;
import com.norrovex.game.core.repository.GameRepositories;

/**
 * 框架核心：日志、全局信息、数据仓库、主线程 Handler、网络客户端
 */
public class GameCore {

    public static final GameLogger LOGGER = new GameLogger();

    public static final GameGlobal GLOBAL = new GameGlobal();

    public static final GameRepositories REPOSITORIES = new GameRepositories();

    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static final NetClient NET_CLIENT = new NetClient();
}
