package com.norrovex.game.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * The start: runs the app in Robolectric as Android would. It boots the manifest's Application and launcher
 * activity, sends each line of the file named by -Dcalls (one task JSON, as the game page sends it) through the
 * bridge, prints every callback the game receives and saves a PNG of the top window to -Dpng. A line
 * "tap ID [POSITION]" or "back" is a user's touch on the top screen, "restart" starts the app again; -Dimages names a folder whose image files
 * the device's MediaStore lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void start() throws Exception {
        GameDevice device = new GameDevice();
        String images = System.getProperty("images");
        if (images != null) {
            File[] files = new File(images).listFiles(f -> f.getName().matches("(?i).+\\.(png|jpe?g|gif|webp)"));
            Arrays.sort(files);
            device.addImages(Arrays.asList(files));
        }
        device.launch();
        int printed = print(device, 0);
        String calls = System.getProperty("calls");
        if (calls != null) {
            for (String line : Files.readAllLines(Path.of(calls), StandardCharsets.UTF_8)) {
                if (line.isBlank()) continue;
                String[] words = line.trim().split("\\s+");
                if (words[0].equals("tap")) {
                    System.out.println("user taps " + line.substring(4));
                    device.tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                } else if (words[0].equals("restart")) {
                    System.out.println("the app starts again");
                    device.restart();
                    device.launch();
                    printed = 0;
                } else if (words[0].equals("back")) {
                    System.out.println("user presses back");
                    device.back();
                } else {
                    System.out.println("game -> " + line);
                    device.call(line);
                }
                printed = print(device, printed);
            }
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

    /** Prints the callbacks the game received since the first {@code printed}; returns how many there are. */
    private static int print(GameDevice device, int printed) {
        List<String> callbacks = device.callbacks();
        for (String callback : callbacks.subList(printed, callbacks.size())) {
            System.out.println("callback " + callback);
        }
        return callbacks.size();
    }
}
