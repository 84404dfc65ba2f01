/*
 * Robolectric tests, with native graphics, of the gallery plugin's launchGallery bridge call.
 * setUp writes three 40×20 solid blue PNG images named a.png, b.jpg and c.gif into the cache,
 * registers them with the device as gallery images, launches the app and enters the game. One test
 * picks images in GalleryActivity's grid by taps and checks the returned paths, their order, the
 * GIF filter, a single pick, going back and empty arguments. The other checks a circular crop to
 * an asked size.
 */
package com.soldalin.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.GridView;

import com.norrovex.game.R;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.start.GameDevice;
import com.soldalin.gallery.launcher.GalleryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPluginTest {

    private final GameDevice device = new GameDevice();
    /**
     * The three image files in a, b, c order, so grid positions and expected paths can be matched
     * by index.
     */
    private final List<File> images = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (String name : new String[]{"a.png", "b.jpg", "c.gif"}) {
            File file = new File(device.application.getCacheDir(), name);
            // All three hold the same PNG data; only their names differ, including the gif one.
            Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(file);
        }
        // Images are registered before launch so the gallery finds them when it opens.
        device.addImages(images);
        device.launch();
        device.callFor("enterGame", "{}", "enter");
    }

    /**
     * Reads the array of picked paths from the data field of the answer stored under this callback
     * id.
     */
    private JSONArray paths(String callback) throws Exception {
        return new JSONObject(device.resultOf(callback)).getJSONArray("data");
    }

    @Test
    public void picksComeBackToTheGame() throws Exception {
        // Up to two pictures may be picked, and the answer waits for the confirm button.
        device.call(GameDevice.task("launchGallery", "{\"selectedNum\":2}", "multi"));
        assertTrue(device.top() instanceof GalleryActivity);
        // GIF is left out unless asked for.
        assertEquals(2, ((GridView) device.top().findViewById(R.id.gallery_grid)).getAdapter().getCount());
        // Taps pick b, then a; the repeated taps on a unpick and pick it again, so the result
        // keeps pick order b, a.
        device.tap("gallery_grid", 1);
        device.tap("gallery_grid", 0);
        device.tap("gallery_grid", 0);
        device.tap("gallery_grid", 0);
        device.tap("gallery_confirm", 0);
        JSONArray picked = paths("multi");
        assertEquals(2, picked.length());
        assertEquals(images.get(1).getPath(), picked.getString(0));
        assertEquals(images.get(0).getPath(), picked.getString(1));

        // With a single pick and containGif set, the GIF joins the grid (3 cells) and one tap
        // answers at once, without confirm.
        device.call(GameDevice.task("launchGallery", "{\"selectedNum\":1,\"containGif\":true}", "single"));
        assertEquals(3, ((GridView) device.top().findViewById(R.id.gallery_grid)).getAdapter().getCount());
        device.tap("gallery_grid", 2);
        assertEquals(images.get(2).getPath(), paths("single").getString(0));

        device.call(GameDevice.task("launchGallery", "{\"selectedNum\":1}", "back"));
        // Going back answers with an empty path array rather than an error.
        device.back();
        assertEquals(0, paths("back").length());
        // Empty arguments cannot be parsed, so the call answers CODE_PARSE_DATA_FAIL.
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("launchGallery", "", "empty").getInt("code"));
    }

    @Test
    public void cropReturnsAFileOfTheAskedSize() throws Exception {
        // Asks for a circular crop of 16×12 pixels from the first picture.
        device.call(GameDevice.task("launchGallery",
                "{\"selectedNum\":1,\"cropEnable\":true,\"cropCircle\":true,\"cropWidth\":16,\"cropHeight\":12}", "crop"));
        device.tap("gallery_grid", 0);
        String path = paths("crop").getString(0);
        // The crop is written to a new file whose name starts with crop_.
        assertTrue(new File(path).getName().startsWith("crop_"));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        assertEquals(16, cropped.getWidth());
        assertEquals(12, cropped.getHeight());
        // Outside the circle stays white; the middle is the picture.
        assertTrue(Color.red(cropped.getPixel(0, 0)) > 230 && Color.green(cropped.getPixel(0, 0)) > 230);
        assertTrue(Color.blue(cropped.getPixel(8, 6)) > 200 && Color.red(cropped.getPixel(8, 6)) < 60);
    }
}
