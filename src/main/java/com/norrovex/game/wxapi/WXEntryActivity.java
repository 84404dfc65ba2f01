/*
 * Receives an Intent, either when created or through onNewIntent when already running, passes it
 * to the holder activity from GameCore.GLOBAL, and finishes at once so it leaves no page of its
 * own.
 */
package com.norrovex.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrovex.game.core.GameCore;

/**
 * 微信回调入口（WXPayEntryActivity 为它的别名）：把微信返回的 Intent 交给占位 Activity，由发起请求的插件处理
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameCore.GLOBAL.obtainHolderActivity().deliverResult(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameCore.GLOBAL.obtainHolderActivity().deliverResult(intent);
        finish();
    }
}
