/*
 * Checks the bridge engine across its plugins: which plugins answer before and after enterGame and
 * on a later start, and how a task reaches a method with one or two callbacks. It also checks that
 * url-encoded params arrive decoded and how unknown methods and plugin exceptions are answered.
 * Finally, it checks that a method name registered twice stops startup. Each test builds a fresh
 * GameDevice and launches it, so the first launch counts as a first install.
 */
package com.norrovex.game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.google.gson.Gson;
import com.norrovex.game.engine.launcher.PluginLoader;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.plugin.common.CommonPlugin;
import com.norrovex.game.plugin.common.activity.SimpleWebActivity;
import com.norrovex.game.start.GameDevice;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    private final GameDevice device = new GameDevice();

    @Test
    public void pluginsLoadByTypeAndInitTime() throws Exception {
        device.launch();
        // On the first launch the loader reports a first install; after restart and launch it
        // reports false.
        assertTrue(PluginLoader.getInstance().isFirstInstalledApp());
        // Before privacy: only the IMMEDIATELY plugins are there.
        assertEquals(BridgeCallResult.CODE_NOT_METHOD, device.callFor("loginQQ", "{}", "cb").getInt("code"));

        // enterGame answers code 0 with the app info, whose configInfo channel is official.
        JSONObject appInfo = device.callFor("enterGame", "{}", "enter");
        assertEquals(0, appInfo.getInt("code"));
        assertEquals("official", appInfo.getJSONObject("data").getJSONObject("configInfo").getString("channel"));
        // extraData reaches the game as the config writes it.
        assertTrue(device.resultOf("enter").contains("\"extraData\":{\"gameId\":\"demo\",\"maxLevel\":3}"));
        // GN plugins of the AFTER_AGREE_PRIVACY kind now answer; the absent ones were skipped.
        assertEquals(BridgeCallResult.CODE_NOT_INSTALLED, device.callFor("shareQQFriend", "{}", "cb").getInt("code"));

        device.restart();
        device.launch();
        assertFalse(PluginLoader.getInstance().isFirstInstalledApp());
        // On the later start loginSina answers without enterGame being sent again, so the plugins
        // no longer wait for it.
        assertEquals(BridgeCallResult.CODE_NOT_INSTALLED, device.callFor("loginSina", "{}", "sina").getInt("code"));
    }

    @Test
    public void taskReachesItsMethodWithOneOrMoreCallbacks() throws Exception {
        device.launch();
        device.callFor("enterGame", "{}", "enter");
        // Two callbacks: the (String, ArrayList) method, result on the first, log on the second.
        JSONObject reward = device.callFor("showADRewardVideo", "{\"slot\":\"r\"}", "result", "log");
        assertTrue(reward.getJSONObject("data").getBoolean("complete"));
        assertEquals("r", new JSONObject(device.resultOf("log")).getJSONObject("data").getString("slot"));
    }

    @Test
    public void urlEncodedParamsArriveDecoded() {
        device.launch();
        // The one-argument URLEncoder.encode uses the platform charset and turns the space into a
        // plus. Setting urlEncoderEnable to true asks the engine to decode the params, and Gson
        // builds the task so that this flag can be set.
        String params = URLEncoder.encode("{\"url\":\"https://example.com/a?b=c d\"}");
        device.call(new Gson().toJson(Map.of("callNativeMethod", "launchSystemH5", "callParams", params,
                "nativeCallbackMethod", List.of("cb"), "urlEncoderEnable", true)));
        // Decoding restores the space, so the web activity's webUrl extra equals the original url.
        assertTrue(device.top() instanceof SimpleWebActivity);
        assertEquals("https://example.com/a?b=c d", device.top().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void unknownMethodAnswersOnlyTheFirstCallback() throws Exception {
        device.launch();
        JSONObject result = device.callFor("noSuchMethod", "{}", "first", "second");
        assertEquals(BridgeCallResult.CODE_NOT_METHOD, result.getInt("code"));
        // For an unknown method only the first callback is answered and the second gets nothing;
        // an empty method name is treated the same way.
        assertNull(device.resultOf("second"));
        assertEquals(BridgeCallResult.CODE_NOT_METHOD, device.callFor("", "{}", "empty").getInt("code"));
    }

    @Test
    public void aPluginExceptionWithoutMessageIsToastedWithItsDescription() {
        device.launch();
        device.callFor("enterGame", "{}", "enter");
        // uploadQiNiu without a filePath throws a NullPointerException that has no message.
        device.call(GameDevice.task("uploadQiNiu", "{}", "up"));
        // Only the class name is checked, since the exception carries no message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NullPointerException"));
    }

    @Test
    public void aMethodNameDeclaredTwiceFailsStart() {
        device.launch();
        try {
            // launch has already registered CommonPlugin's method names, so registering them again
            // from a new instance must throw IllegalStateException.
            new CommonPlugin().initEngine(device.application);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("已经在其它插件"));
        }
    }
}
