/*
 * Closes each given stream in order. Null entries are skipped and IOException is swallowed, so one
 * failure does not stop the rest.
 */
package com.norrovex.game.core.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * 关闭 IO，忽略 null 与关闭异常
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
