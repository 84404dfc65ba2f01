/*
 * Drives the ad plugin through the bridge as the game would, then checks both the callbacks and
 * the views the plugin changes. Each test first launches and sends enterGame. The splash test
 * restarts to get a second start, where a splash result appears, and it shows that a server config
 * with adClose set to 1 stops later splashes. The banner and dialog tests read containers of the
 * top activity by id. The last test checks that the preload and video methods answer both their
 * result callback and their log callback.
 */
package com.norrovex.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.game.R;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.start.GameDevice;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ADPluginTest {

    private final GameDevice device = new GameDevice();

    /**
     * Every test needs enterGame sent first, because EngineTest shows that plugins of the
     * after-privacy kind only answer once it has been sent.
     */
    @Before
    public void agreePrivacy() {
        device.launch();
        device.callFor("enterGame", "{}", "enter");
    }

    /**
     * Looks the container up in whichever activity is on top at that moment, so call it after the
     * show method has run.
     */
    private ViewGroup container(int id) {
        return device.top().findViewById(id);
    }

    @Test
    public void splashAdShowsOnALaterStartUnlessClosedByTheServer() throws Exception {
        // The first start (privacy not yet agreed) shows none.
        assertNull(device.resultOf("showADSplashViewCallback"));
        // Restarting and launching again gives the second start, where privacy is already agreed.
        // So the splash result comes with code 0, and its log names the slot splash.
        device.restart();
        device.launch();
        assertEquals(0, new JSONObject(device.resultOf("showADSplashViewCallback")).getInt("code"));
        assertEquals("splash", new JSONObject(device.resultOf("showADSplashViewLogCallback"))
                .getJSONObject("data").getString("slot"));
        // By the time launch returns, the splash container is gone again.
        assertEquals(View.GONE, container(R.id.ad_splash_container).getVisibility());

        // Empty config params fail with a toast rather than changing the setting, and only the
        // toast's opening text is checked.
        device.call(GameDevice.task("setServerADConfig", "", "cfg"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("设置分层广告配置失败"));
        device.call(GameDevice.task("setServerADConfig", "{\"adClose\":1}", "cfg"));
        // The adClose setting outlives the restart, so on the next start no splash result is sent
        // at all.
        device.restart();
        device.launch();
        assertNull(device.resultOf("showADSplashViewCallback"));
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        JSONObject banner = device.callFor("showADBannerView", "{\"slot\":\"b\"}", "result", "log");
        ViewGroup container = container(R.id.ad_banner_container);
        // The size in the result data is the banner container's laid-out size in pixels, and the
        // container holds a single text view reading AD.
        assertEquals(container.getWidth(), banner.getJSONObject("data").getInt("width"));
        assertEquals(container.getHeight(), banner.getJSONObject("data").getInt("height"));
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, container.getVisibility());

        device.call(GameDevice.task("hideADBannerView", "{}", "hide"));
        // Hiding both hides the container and removes the ad view from it, leaving no children.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void dialogShowsAdjustsAndHides() throws Exception {
        JSONObject dialog = device.callFor("showADDialogView", "{\"slot\":\"d\"}", "result", "log");
        ViewGroup adView = container(R.id.ad_dialog_view);
        assertEquals(adView.getHeight(), dialog.getJSONObject("data").getInt("height"));
        // After it is shown, the dialog ad view stays INVISIBLE until adjustADDialogView places
        // it.
        assertEquals(View.INVISIBLE, adView.getVisibility());

        device.call(GameDevice.task("adjustADDialogView", "{\"centerX\":10,\"centerY\":400}", "adjust"));
        ViewGroup dialogContainer = container(R.id.ad_dialog_container);
        // The dialog container is moved down so its middle sits on centerY. For a container 300
        // high, translationY is 400 - 150 = 250. centerX is not checked here.
        assertEquals(400 - dialogContainer.getHeight() / 2, dialogContainer.getTranslationY(), 0.01);
        assertEquals(View.VISIBLE, adView.getVisibility());

        device.call(GameDevice.task("hideADDialogView", "{}", "hide"));
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void preloadsAndVideosAnswerBothCallbacks() throws Exception {
        for (String method : new String[]{"preloadADDialogView", "preloadADRewardVideo", "showADInterstitialVideo"}) {
            // The method name doubles as the result callback, and the name plus Log is the log
            // callback; both must answer code 0.
            assertEquals(method, 0, device.callFor(method, "{\"slot\":\"p\"}", method, method + "Log").getInt("code"));
            assertEquals(method, 0, new JSONObject(device.resultOf(method + "Log")).getInt("code"));
        }
        // Empty params to showADRewardVideo answer CODE_PARSE_DATA_FAIL.
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL,
                device.callFor("showADRewardVideo", "", "empty", "emptyLog").getInt("code"));

        device.call(GameDevice.task("preloadADInterstitialVideo", "{}", "a", "b"));
        // For preloadADInterstitialVideo only the full text of the latest toast is checked.
        assertEquals("未实现", ShadowToast.getTextOfLatestToast());
    }
}
