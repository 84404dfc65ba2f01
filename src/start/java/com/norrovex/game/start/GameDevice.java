package com.norrovex.game.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.central.EngineCenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device around the app in Robolectric: boots the manifest's launcher activity, hands game calls to the
 * page-facing bridge entry, runs the main looper and background work, and starts the app's own activities that
 * the app asks for (an alias as its target), handing an activity's result back to the one that started it for a
 * result, as Android would.
 */
public class GameDevice {

    public final Application application;
    public final List<Activity> activities = new ArrayList<>();
    /** Intents the app sent to other apps. */
    public final List<Intent> outside = new ArrayList<>();
    /** Activities started for a result, each with the activity that asked and the intent that started it. */
    private final Map<Activity, Request> resultsOwed = new LinkedHashMap<>();

    private record Request(Activity from, Intent intent) {
    }

    /**
     * Robolectric keeps static state between tests in one JVM, where Android would start a new process: the
     * engine's method registry and the default EventBus are renewed before the Application is created
     * (lazyApplication=ON).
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
        resultsOwed.clear();
        RecordingWebView.SCRIPTS.clear();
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
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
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

    /** The task JSON the game page sends. */
    public static String task(String method, String params, String... callbacks) {
        return new Gson().toJson(Map.of("callNativeMethod", method, "callParams", params,
                "nativeCallbackMethod", Arrays.asList(callbacks), "urlEncoderEnable", false));
    }

    /** Sends the task and returns the result that its first callback received, or null. */
    public JSONObject callFor(String method, String params, String... callbacks) {
        call(task(method, params, callbacks));
        String result = resultOf(callbacks[0]);
        try {
            return result == null ? null : new JSONObject(result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the game page sends: one task JSON. */
    public void call(String taskJson) {
        GameEngine.BRIDGE.gameCallNative(taskJson);
        settle();
    }

    /** A user's touch on the top activity: a click on the view with this id name, or on an item of a list or grid. */
    public void tap(String idName, int position) {
        Activity top = top();
        View view = top.findViewById(top.getResources().getIdentifier(idName, "id", top.getPackageName()));
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + top.getClass().getSimpleName());
        if (view instanceof AdapterView) {
            ((AdapterView<?>) view).performItemClick(null, position, position);
        } else {
            view.performClick();
        }
        settle();
    }

    /** The user presses back on the top activity. */
    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Image files on the device: MediaStore lists them (newest first as given), and the app may read them. */
    public void addImages(List<File> images) {
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
                for (File image : images) {
                    String name = image.getName().toLowerCase();
                    String type = name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg");
                    cursor.addRow(new Object[]{image.getAbsolutePath(), "image/" + type});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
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
            int requestCode = shadowOf(application).getNextStartedActivityForResult().requestCode;
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(application.getPackageName())) {
                System.out.println("started outside the app: " + intent);
                outside.add(intent);
                continue;
            }
            Activity from = top();
            Activity started = start(intent);
            // A result goes back only within the task: not from an activity started in a new task.
            if (requestCode >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                resultsOwed.put(started, new Request(from, intent));
            }
        }
        for (Iterator<Map.Entry<Activity, Request>> it = resultsOwed.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, Request> owed = it.next();
            if (!owed.getKey().isFinishing()) continue;
            it.remove();
            shadowOf(owed.getValue().from()).receiveResult(owed.getValue().intent(),
                    shadowOf(owed.getKey()).getResultCode(), shadowOf(owed.getKey()).getResultIntent());
        }
    }

    private Activity start(Intent intent) {
        try {
            ActivityInfo info = application.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            activities.add(activity);
            return activity;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
