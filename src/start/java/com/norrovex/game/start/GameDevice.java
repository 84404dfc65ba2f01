package com.norrovex.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.central.EngineCenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The device around the app in Robolectric: boots the manifest's launcher activity, hands game calls to the
 * page-facing bridge entry, runs the main looper and background work, and starts the app's own activities that
 * the app asks for, as Android would.
 */
public class GameDevice {

    public final Application application;
    public final List<Activity> activities = new ArrayList<>();

    /**
     * Robolectric keeps static state between tests in one JVM, where Android would start a new process: the
     * engine's method registry is emptied before the Application is created (lazyApplication=ON).
     */
    public GameDevice() {
        RecordingWebView.SCRIPTS.clear();
        resetEngine();
        application = RuntimeEnvironment.getApplication();
    }

    /** A new process of the same installed app: the Application starts again, with the data saved so far. */
    public void restart() {
        resetEngine();
        activities.clear();
        application.onCreate();
    }

    @SuppressWarnings("unchecked")
    private static void resetEngine() {
        try {
            Field methods = EngineCenter.class.getDeclaredField("methods");
            methods.setAccessible(true);
            methods.set(EngineCenter.getInstance(), new HashSet<String>());
            Field pool = Class.forName(EngineCenter.class.getName() + "$SingletonHolder").getDeclaredField("BRIDGE_POOL");
            pool.setAccessible(true);
            ((Map<String, ?>) pool.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity of the manifest and returns it. */
    public Activity launch() {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity game = start(launch);
        settle();
        return game;
    }

    /** What the game page sends: one task JSON. */
    public void call(String taskJson) {
        GameEngine.BRIDGE.gameCallNative(taskJson);
        settle();
    }

    /** Runs the main looper (advancing its clock by ten seconds in steps) while background work finishes. */
    public void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            startRequestedActivities();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Each callback the game received so far, as "callback <- result JSON". */
    public List<String> callbacks() {
        List<String> list = new ArrayList<>();
        for (String script : RecordingWebView.SCRIPTS) {
            int open = script.indexOf('(');
            list.add(script.substring(0, open) + " <- " + script.substring(open + 1, script.length() - 1));
        }
        return list;
    }

    /** The last result JSON the game's function callback received, or null. */
    public String resultOf(String callback) {
        String result = null;
        for (String line : callbacks()) {
            if (line.startsWith(callback + " <- ")) result = line.substring(callback.length() + 4);
        }
        return result;
    }

    /** The activity on top: the last started that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i > 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return activities.get(0);
    }

    private void startRequestedActivities() {
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("started outside the app: " + intent);
                continue;
            }
            start(intent);
        }
    }

    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            activities.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
