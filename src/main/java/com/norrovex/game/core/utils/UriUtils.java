/*
 * Builds a location for a local file that another app can open.
 */
package com.norrovex.game.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

    /**
     * 把本地路径交给其它应用：Android 7.0 起为授予 targetPackage 读权限的 FileProvider 地址
     * （authority 为 包名.share），更早的系统直接用路径
     */
    public static String getCompatUri(Context context, String targetPackage, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return path;
        }
        // For package com.example.game the authority is com.example.game.share. FileProvider
        // throws if the file lies outside the paths configured for that authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".share", new File(path));
        context.grantUriPermission(targetPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
