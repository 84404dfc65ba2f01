/*
 * Implemented by whoever calls Launcher.launch; both methods receive the holder activity itself.
 */
package com.norrovex.game.core.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * 占位 Activity 的回调：启动完成，以及收到其它应用返回的结果
 */
public interface OnHolderActivityResult {

    void onActivityStarted(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
