/*
 * Checks the QQ plugin's login and share methods by standing in for the QQ app. A method opens a
 * HolderActivity, which sends the request intent outside the app. answer takes the last such
 * intent, hands the holder a result and checks that the holder finishes, after which the game's
 * callback can be read. Without the QQ package installed, shares answer CODE_NOT_INSTALLED and
 * login answers CODE_FAIL.
 */
package com.norrovex.game.plugin.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norrovex.game.core.activity.HolderActivity;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.start.GameDevice;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQPluginTest {

    private final GameDevice device = new GameDevice();

    @Before
    public void setUp() {
        device.launch();
        device.callFor("enterGame", "{}", "enter");
    }

    private void installQQ() {
        // Registers a package with the QQ package name in the shadow package manager, so the
        // plugin treats QQ as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(device.application.getPackageManager()).installPackage(qq);
    }

    /** The QQ app answers the request the holder made; returns the request. */
    private Intent answer(Intent result) {
        // The holder must be on top, and its request is the last intent sent outside the app.
        Activity holder = device.top();
        assertTrue(holder instanceof HolderActivity);
        Intent request = device.outside.get(device.outside.size() - 1);
        // Answers with RESULT_OK and the given data, which may be null; the share tests read null
        // data as a cancel.
        shadowOf(holder).receiveResult(request, Activity.RESULT_OK, result);
        // settle is called before the checks, because the holder's finish and the game's callback
        // follow the result.
        device.settle();
        assertTrue(holder.isFinishing());
        return request;
    }

    @Test
    public void withoutQQSharesAnswerNotInstalledAndLoginTheSignInError() throws Exception {
        for (String method : new String[]{"shareQQZone", "shareQQFriend"}) {
            assertEquals(method, BridgeCallResult.CODE_NOT_INSTALLED, device.callFor(method, "{}", method).getInt("code"));
        }
        // loginQQ without QQ answers CODE_FAIL yet still opens a holder, which is the last
        // activity started and has already finished.
        assertEquals(BridgeCallResult.CODE_FAIL, device.callFor("loginQQ", "{}", "login").getInt("code"));
        Activity holder = device.activities.get(device.activities.size() - 1);
        assertTrue(holder instanceof HolderActivity && holder.isFinishing());
    }

    @Test
    public void loginResultReachesTheGame() throws Exception {
        installQQ();
        device.call(GameDevice.task("loginQQ", "{}", "login"));
        // The QQ response's openid, access_token and expires_in reach the game as openId,
        // accessToken and expiresIn.
        Intent request = answer(new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"openid\":\"open-1\",\"access_token\":\"token-1\",\"expires_in\":7776000}"));
        assertEquals(Tencent.ACTION_LOGIN, request.getAction());
        JSONObject data = new JSONObject(device.resultOf("login")).getJSONObject("data");
        assertEquals("open-1", data.getString("openId"));
        assertEquals("token-1", data.getString("accessToken"));
        assertEquals(7776000, data.getInt("expiresIn"));
    }

    @Test
    public void shareBuildsTheBundleOfEachMediaType() throws Exception {
        installQQ();
        // A picture share to QZone carries both uris in imageUrl, req_type 5 and the title, and
        // ret 0 answers code 0.
        device.call(GameDevice.task("shareQQZone", "{\"mediaType\":\"picture\",\"pictureMedia\":{\"title\":\"P\","
                + "\"pictureUris\":[\"/a.png\",\"/b.png\"]}}", "zone"));
        Intent request = answer(new Intent().putExtra(Tencent.EXTRA_RESPONSE, "{\"ret\":0}"));
        assertEquals(Tencent.ACTION_SHARE_TO_QZONE, request.getAction());
        assertEquals(2, request.getStringArrayListExtra("imageUrl").size());
        assertEquals(5, request.getIntExtra("req_type", 0));
        assertEquals("P", request.getStringExtra("title"));
        assertEquals(0, new JSONObject(device.resultOf("zone")).getInt("code"));

        device.call(GameDevice.task("shareQQFriend", "{\"mediaType\":\"web\",\"webMedia\":{\"webUrl\":\"https://e.com\"}}", "web"));
        // Null result data answers CODE_CANCEL, and the web url travels in targetUrl.
        request = answer(null);
        assertEquals("https://e.com", request.getStringExtra("targetUrl"));
        assertEquals(BridgeCallResult.CODE_CANCEL, new JSONObject(device.resultOf("web")).getInt("code"));

        // A video share uses the publish action, with the first uri as videoPath and req_type 4.
        // QQ's error code -6 reaches the game as the code.
        device.call(GameDevice.task("shareQQZone", "{\"mediaType\":\"video\",\"videoMedia\":{\"videoUris\":[\"/v.mp4\"]}}", "video"));
        request = answer(new Intent().putExtra(Tencent.EXTRA_ERROR_CODE, -6).putExtra(Tencent.EXTRA_ERROR_MESSAGE, "denied"));
        assertEquals(Tencent.ACTION_PUBLISH_TO_QZONE, request.getAction());
        assertEquals("/v.mp4", request.getStringExtra("videoPath"));
        assertEquals(4, request.getIntExtra("req_type", 0));
        assertEquals(-6, new JSONObject(device.resultOf("video")).getInt("code"));

        device.call(GameDevice.task("shareQQFriend", "{\"mediaType\":\"text\",\"textMedia\":{\"content\":\"hi\"}}", "text"));
        // A text share puts the content in summary.
        assertEquals("hi", answer(null).getStringExtra("summary"));

        // An unsupported mediaType is answered by callFor directly with a message, with no holder
        // to answer.
        assertTrue(device.callFor("shareQQFriend", "{\"mediaType\":\"music\"}", "music").getString("msg").contains("不支持"));
    }
}
