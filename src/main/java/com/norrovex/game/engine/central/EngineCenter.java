/*
 * Keeps one process-wide map from bridge method name to its worker and routes each BridgeCallTask
 * there. addEngineWorker adds each name to a set and the map, throwing IllegalStateException when
 * the set already holds it, whether from another worker or earlier in the same list.
 * dispatcherTask looks up task.callNativeMethod; on a miss it logs and sends a not-method failure
 * to the task's first callback, if any, through GameEngine.BRIDGE. clearTemps drops only the name
 * set; the map keeps its entries.
 */
package com.norrovex.game.engine.central;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.external.IEngineCenter;
import com.norrovex.game.engine.external.IEngineWorker;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.model.BridgeCallTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class EngineCenter implements IEngineCenter {

    private EngineCenter() {
    }

    public static EngineCenter getInstance() {
        return EngineCenter.SingletonHolder.INSTANCE;
    }

    /**
     * Initialized on first access, so the instance and the map are created lazily under the JVM's
     * class-initialization lock.
     */
    private static class SingletonHolder {
        private static final EngineCenter INSTANCE = new EngineCenter();
        private static final HashMap<String, IEngineWorker> BRIDGE_POOL = new HashMap<>();
    }

    private HashSet<String> methods = new HashSet<>();

    @Override
    public void addEngineWorker(IEngineWorker worker, List<String> methods) {
        if (methods == null || methods.isEmpty()) return;
        // add 返回 false 说明该方法名已被其它插件注册
        for (String method : methods) {
            if (!this.methods.add(method)) {
                // Names earlier in the list stay registered in both the set and the map when a
                // later one throws here.
                throw new IllegalStateException(String.format("初始化插件方法失败：该方法【%s】已经在其它插件【%s】中声明，请换一个方法名！", method, worker.getClass().getCanonicalName()));
            }
            SingletonHolder.BRIDGE_POOL.put(method, worker);
        }
    }

    @Override
    public void dispatcherTask(BridgeCallTask task) {
        String callNativeMethod = task.callNativeMethod;

        if (!SingletonHolder.BRIDGE_POOL.containsKey(callNativeMethod)){
            GameCore.LOGGER.error(String.format("交互池中无该方法异常: 此方法【%s】没有找到，请检查是否依赖插件", callNativeMethod));

            List<String> nativeCallbackMethod = task.nativeCallbackMethod;
            if(nativeCallbackMethod != null && !nativeCallbackMethod.isEmpty()){
                GameEngine.BRIDGE.nativeCallGame(nativeCallbackMethod.get(0), BridgeCallResult.buildNotMethodFail());
            }
            return;
        }

        IEngineWorker worker = SingletonHolder.BRIDGE_POOL.get(callNativeMethod);
        if (worker != null) {
            worker.doing(task);
        }
    }

    @Override
    public void clearTemps() {
        methods.clear();
        methods = null;
    }

}
