/*
 * Encodes images to bytes: a whole file as PNG, or a bitmap as a JPEG no larger than 32 KB.
 */
package com.norrovex.game.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * 读取图片文件并编码为 PNG 字节
     */
    public static byte[] bitmap2Bytes(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * 压缩为 32KB 以内的 JPEG 缩略图：先降低质量，仍超出时缩小一半再试
     */
    public static byte[] compressBitmapSizeUntil32(Bitmap bitmap, boolean needRecycle) {
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Tries qualities 90, 70, 50, 30 and 10 in turn, and returns the first result within
            // the limit.
            for (int quality = 90; quality >= 10; quality -= 20) {
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= THUMB_MAX_BYTES) {
                    // Scaled copies made here are always recycled; the caller's bitmap is recycled
                    // only when needRecycle is set.
                    if (current != bitmap) current.recycle();
                    if (needRecycle) bitmap.recycle();
                    return out.toByteArray();
                }
            }
            // Halves each side, never going below 1; for example, 800x600 becomes 400x300 and the
            // quality loop restarts at 90.
            Bitmap smaller = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
            if (current != bitmap) current.recycle();
            current = smaller;
        }
    }
}
