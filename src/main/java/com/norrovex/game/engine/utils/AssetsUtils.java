/*
 * Reads an assets file as text through FileUtils. Any IOException, whether from a missing file or
 * a failed read, gives null, and the stream is closed in both cases.
 */
package com.norrovex.game.engine.utils;

import android.content.Context;

import com.norrovex.game.core.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * 读取 assets 文件的文本，文件不存在时返回 null
     */
    public static String readAssetsString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return FileUtils.readText(in);
        } catch (IOException e) {
            return null;
        }
    }
}
