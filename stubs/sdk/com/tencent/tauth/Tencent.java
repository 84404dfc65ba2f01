/*
 * Stand-in for the QQ SDK (a sign-in service, not served): not the real SDK. Called members only. It starts the QQ
 * app for a result when that app is on the device, and reads the result the QQ app hands back. Where the real SDK
 * would sign in on the web (login without the QQ app), it answers the listener's onError instead.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The QQ app's package. */
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String ACTION_SHARE_TO_QQ = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.tauth.action.SHARE_TO_QZONE";
    public static final String ACTION_PUBLISH_TO_QZONE = "com.tencent.tauth.action.PUBLISH_TO_QZONE";
    /** Extras of the result intent the QQ app returns: the response JSON, or an error. */
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MESSAGE = "error_msg";
    public static final int REQUEST_CODE = 1001;

    private final String appId;
    private final String authority;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(-1, "QQ is not installed: web sign-in is not part of this stand-in", null));
            return -1;
        }
        Bundle params = new Bundle();
        params.putString("scope", scope);
        return startQQ(activity, ACTION_LOGIN, params);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, ACTION_SHARE_TO_QQ, params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, ACTION_SHARE_TO_QZONE, params);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, ACTION_PUBLISH_TO_QZONE, params);
    }

    /** Reads what the QQ app returned: nothing is a cancel, an error code an error, else the response JSON. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
        } else if (data.hasExtra(EXTRA_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, -1),
                    data.getStringExtra(EXTRA_ERROR_MESSAGE), null));
        } else {
            try {
                listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra(EXTRA_RESPONSE))));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, "bad response", e.getMessage()));
            }
        }
        return true;
    }

    private int startQQ(Activity activity, String action, Bundle params) {
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appid", appId).putExtra("authority", authority);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
