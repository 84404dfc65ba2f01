/*
 * Lists device images from MediaStore in a grid and returns the user's choice as a GalleryEvent on
 * the default EventBus, not as an activity result. onCreate reads the GalleryConfig from the
 * Intent, wires the grid and the confirm button, and loads images once read permission is granted.
 * In single mode the first tap returns, cropping to a file when enabled. In multi mode taps toggle
 * paths in mSelected and confirm returns them. Every exit here goes through finishWith, where
 * mAnswered allows at most one event.
 */
package com.soldalin.gallery.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovex.game.R;
import com.norrovex.game.core.GameCore;
import com.soldalin.gallery.crop.CropConfig;
import com.soldalin.gallery.event.GalleryEvent;
import com.soldalin.gallery.impl.GalleryConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 相册页面：列出设备中的图片，单选时点击即返回（可裁剪），多选时点击标记、确定返回；结果以 GalleryEvent 发出
 */
public class GalleryActivity extends Activity {

    private static final int REQUEST_PERMISSION = 1;

    private final ArrayList<String> mImages = new ArrayList<>();
    /**
     * Keeps the selection order, which gives the number shown on each tile.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private GalleryConfig mConfig;
    private BaseAdapter mAdapter;
    /**
     * Set by the first finishWith, so a double tap or a back press after confirm posts nothing
     * more.
     */
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent must carry a GalleryConfig, because every later step reads mConfig.
        mConfig = (GalleryConfig) getIntent().getSerializableExtra(GalleryConfig.EXTRA_CONFIG);
        setContentView(R.layout.activity_gallery);

        View confirm = findViewById(R.id.gallery_confirm);
        confirm.setVisibility(isMulti() ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> finishWith(mSelected));

        GridView grid = findViewById(R.id.gallery_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onPick(mImages.get(position)));

        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES for image access; older versions
        // use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial nothing loads and the grid stays empty; back still returns an empty result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out posts an empty list, so the caller still gets an answer.
        finishWith(new ArrayList<>());
    }

    private boolean isMulti() {
        return mConfig.uiType == GalleryConfig.UI_MULTI;
    }

    /**
     * 设备中的图片，新的在前；GIF 与 WebP 只在配置允许时列出
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        // Sorted newest first by DATE_ADDED. DATA and MIME_TYPE are read as columns 0 and 1 in
        // projection order.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor ends the loop with no images, and the try block closes a non-null one.
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(1);
                // && binds before ||, so a GIF is dropped unless showGif is set and a WebP unless
                // showWebp is set; every other type passes.
                if ("image/gif".equals(mimeType) && !mConfig.showGif
                        || "image/webp".equals(mimeType) && !mConfig.showWebp) {
                    continue;
                }
                mImages.add(cursor.getString(0));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onPick(String path) {
        if (!isMulti()) {
            ArrayList<String> result = new ArrayList<>();
            // With cropping enabled the result is the outFile path, not the source. A failed crop
            // gives null and so an empty result.
            String picked = mConfig.cropConfig != null && mConfig.cropConfig.cropEnable ? crop(path, mConfig.cropConfig) : path;
            if (picked != null) {
                result.add(picked);
            }
            finishWith(result);
            return;
        }
        // remove returns true when the path was already selected, which deselects it; otherwise
        // the path is added only while below maxNum. Example: with maxNum 3 and three paths
        // chosen, a new fourth path is ignored, but tapping a chosen one frees a slot.
        if (!mSelected.remove(path) && mSelected.size() < mConfig.maxNum) {
            mSelected.add(path);
        }
        // Redraws the tiles so the numbers after a removed path shift down; removing the first of
        // three turns 2 and 3 into 1 and 2.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 居中裁剪并缩放为 cropWidth x cropHeight，圆形时圆外为白色，以 JPEG 写入裁剪文件；失败返回 null
     */
    private static String crop(String path, CropConfig cropConfig) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            GameCore.LOGGER.error("裁剪失败，无法读取图片: " + path);
            return null;
        }
        // A crop size of zero or less falls back: the width becomes the shorter side of the source
        // and the height becomes the width, which gives a square.
        int width = cropConfig.cropWidth > 0 ? cropConfig.cropWidth : Math.min(source.getWidth(), source.getHeight());
        int height = cropConfig.cropHeight > 0 ? cropConfig.cropHeight : width;
        // Taking the larger ratio makes the scaled image cover the whole output, and the
        // translation centres it. Example: a 400x200 source cropped to 100x100 gives scale
        // max(0.25, 0.5) = 0.5, so the image becomes 200x100 and shifts by (100-200)/2 = -50
        // horizontally and 0 vertically.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // White fills the corners that the oval leaves uncovered, since the JPEG output has no
        // transparency.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (cropConfig.cropCircle) {
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawOval(new RectF(0, 0, width, height), paint);
        } else {
            canvas.drawBitmap(source, matrix, paint);
        }
        // Overwrites outFile on every crop, at JPEG quality 90.
        try (OutputStream out = new FileOutputStream(cropConfig.outFile)) {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return cropConfig.outFile.getAbsolutePath();
        } catch (Exception e) {
            GameCore.LOGGER.error("裁剪失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * 只回传一次结果
     */
    private void finishWith(ArrayList<String> paths) {
        if (!mAnswered) {
            mAnswered = true;
            // Posts a copy, so later changes to mSelected do not alter the event.
            EventBus.getDefault().post(new GalleryEvent(mConfig.extraData, new ArrayList<>(paths)));
        }
        // finish runs even on a repeated call, so the page closes either way.
        finish();
    }

    /**
     * Reads mImages, mSelected and mConfig of the enclosing activity directly, so every
     * notifyDataSetChanged reflects their current state.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
            String path = mImages.get(position);
            mConfig.loader.loadThumbnail(item.findViewById(R.id.gallery_image), path);
            TextView number = item.findViewById(R.id.gallery_number);
            // An index of -1 hides the badge; otherwise the badge shows index + 1, or a check mark
            // when countable is off.
            int index = mSelected.indexOf(path);
            number.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            number.setText(mConfig.countable ? String.valueOf(index + 1) : "✓");
            return item;
        }
    }
}
