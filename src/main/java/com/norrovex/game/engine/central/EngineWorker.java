/*
 * Registers a worker's bridge methods with GameEngine.CENTER and runs them when the center routes
 * a task here. initEngine stores the Application and registers the names of the public methods
 * annotated with BridgeMethod. Because lookup uses getClass(), a subclass's own annotated methods
 * are the ones found and invoked. doing may URL-decode the parameter string as UTF-8, then
 * reflectively calls the same-named method. The callback list picks the signature: (String,
 * String) for none or one callback, (String, ArrayList) for more. Exceptions are caught and
 * logged, and in debug mode the message is also shown as a toast.
 */
package com.norrovex.game.engine.central;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.external.IEngineWorker;
import com.norrovex.game.engine.model.BridgeCallTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class EngineWorker implements IEngineWorker {

    /**
     * Set by initEngine and used as the toast context; it is null until then.
     */
    protected Application application;

    @Override
    public void initEngine(Application application) {
        this.application = application;
        // getMethods yields only public methods, inherited ones included; with no annotated method
        // the empty list makes addEngineWorker return at once.
        GameEngine.CENTER.addEngineWorker(this, getBridgeMethods());
    }

    @Override
    public void doing(BridgeCallTask task) {
        String callNativeMethod = task.callNativeMethod;
        ArrayList<String> nativeCallbackMethod = task.nativeCallbackMethod;
        boolean urlEncoderEnable = task.urlEncoderEnable;

        String targetParams = task.callParams;
        try {

            // If decoding fails, the thrown message still carries the encoded parameter, because
            // targetParams has not been replaced yet; the outer catch logs it.
            if (urlEncoderEnable) {
                try {
                    targetParams = URLDecoder.decode(task.callParams, "UTF-8");
                } catch (Exception e) {
                    throw new IllegalArgumentException(String.format("该参数有启用 URL 编码，但原生解码异常，请先自行排查，参数：%s", targetParams));
                }
            }

            GameCore.LOGGER.info(String.format("原生接收交互成功: 调用【%s】 | 回调【%s】 | 参数: %s", callNativeMethod, nativeCallbackMethod, targetParams));

            // Example: callbacks ["onA"] invoke method(params, "onA"), no callbacks pass "" as the
            // callback, and ["onA", "onB"] pass the whole list to the ArrayList overload.
            if (nativeCallbackMethod == null || nativeCallbackMethod.isEmpty()) {
                callStringMethod(callNativeMethod, targetParams, "");
            } else if (nativeCallbackMethod.size() > 1) {//说明参数不可能只有一个
                callStringArrayMethod(callNativeMethod, targetParams, nativeCallbackMethod);
            } else {
                callStringMethod(callNativeMethod, targetParams, nativeCallbackMethod.get(0));
            }
        } catch (Exception e) {
            // A missing or mismatched target method is only logged; the debug toast is reserved
            // for other failures.
            if (e instanceof NoSuchMethodException) {
                GameCore.LOGGER.error(String.format("原生调用插件异常: 无法调用此方法【%s】，错误信息：【%s】", callNativeMethod, "NoSuchMethodException : " + e.getMessage()));
            } else {

                // Method.invoke wraps the plugin's exception in InvocationTargetException, which
                // has no message of its own, so the cause's message is used, or the cause's own
                // description when it has no message either.
                String exceptionStr;
                if (TextUtils.isEmpty(e.getMessage())) {
                    if (e.getCause() == null) {
                        exceptionStr = "未知异常";
                    } else {
                        exceptionStr = TextUtils.isEmpty(e.getCause().getMessage()) ? e.getCause().toString() : e.getCause().getMessage();
                    }
                } else {
                    exceptionStr = e.getMessage();
                }

                GameCore.LOGGER.error(String.format("原生调用插件异常: 执行插件方法错误【%s】，错误信息：【%s】", callNativeMethod, "调用插件异常 : " + exceptionStr));

                if (GameCore.GLOBAL.isDebug()) {
                    Toast.makeText(application, exceptionStr, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * @param methodName     方法名称，调用的方法名
     * @param strObject      参数
     * @param callbackMethod 对应的回调方法名
     */
    private void callStringMethod(String methodName,
                                  String strObject,
                                  String callbackMethod) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getMethod matches only public methods whose parameters are exactly (String, String); any
        // other signature throws NoSuchMethodException, which doing logs.
        Method m = getClass().getMethod(methodName, String.class, String.class);
        m.setAccessible(true);
        m.invoke(this, strObject, callbackMethod);
    }

    private void callStringArrayMethod(String methodName,
                                       String strObject,
                                       ArrayList<String> stringsObject) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // The target's second parameter must be declared as ArrayList, not List, because getMethod
        // matches parameter types exactly.
        Method m = getClass().getMethod(methodName, String.class, ArrayList.class);
        m.setAccessible(true);
        m.invoke(this, strObject, stringsObject);
    }

    private List<String> getBridgeMethods() {
        List<String> methodList = new ArrayList<>();
        // Only names are collected, so two annotated overloads add the same name twice and the
        // center's duplicate check then throws.
        for (Method m : getClass().getMethods()) {
            BridgeMethod annotation = m.getAnnotation(BridgeMethod.class);
            if (annotation != null) {
                methodList.add(m.getName());
            }
        }
        return methodList;
    }

}
