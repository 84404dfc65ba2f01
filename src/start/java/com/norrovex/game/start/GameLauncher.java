package com.norrovex.game.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The start: runs the app in Robolectric as Android would. It boots the manifest's Application and launcher
 * activity, sends each line of the file named by -Dcalls (one task JSON, as the game page sends it) through the
 * bridge, prints every callback the game receives and saves a PNG of the top window to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void start() throws Exception {
        GameDevice device = new GameDevice();
        device.launch();
        String calls = System.getProperty("calls");
        if (calls != null) {
            for (String line : Files.readAllLines(Path.of(calls), StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                System.out.println("game -> " + line);
                device.call(line);
            }
        }
        for (String callback : device.callbacks()) {
            System.out.println("callback " + callback);
        }
        String png = System.getProperty("png");
        if (png != null) {
            Activity top = device.top();
            View decor = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window of " + top.getClass().getSimpleName() + " saved to " + png);
        }
    }
}
