/*
 * Thin wrapper over android.util.Log that writes every level under the tag GameCore, so framework
 * logs can be filtered together.
 */
package com.norrovex.game.core.logger;

import android.util.Log;

public class GameLogger {

    private static final String TAG = "GameCore";

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void verbose(String msg) {
        Log.v(TAG, msg);
    }
}
