/*
 * Robolectric tests of the Weibo plugin, driven through a GameDevice that launches the app, sends
 * bridge calls by name with JSON arguments and a callback id, and records each callback's answer.
 * The tests cover four things: login and share answer not-installed when nothing resolves the
 * Weibo SDK's identity intent, and a share with Weibo registered passes through the SDK's transit
 * activity and comes back to the game. They also check that ShareMediaUtils builds one message per
 * media type, and that the login and share listeners report their outcomes.
 */
package com.norrovex.game.plugin.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.norrovex.game.app.GameActivity;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.plugin.sina.callback.LoginListener;
import com.norrovex.game.plugin.sina.callback.ShareListener;
import com.norrovex.game.plugin.sina.utils.ShareMediaUtils;
import com.norrovex.game.start.GameDevice;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.share.ShareTransActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SinaPluginTest {

    private final GameDevice device = new GameDevice();

    /**
     * Idles the main looper before reading, so that answers posted to it by listeners and share
     * helpers are recorded before resultOf is asked for this callback id.
     */
    private JSONObject result(String callback) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(device.resultOf(callback));
    }

    @Test
    public void withoutWeiboLoginAndShareAnswerNotInstalled() throws Exception {
        device.launch();
        device.callFor("enterGame", "{}", "enter");
        // No package answers the Weibo identity intent here, so callFor returns CODE_NOT_INSTALLED
        // for login and for share alike.
        assertEquals(BridgeCallResult.CODE_NOT_INSTALLED, device.callFor("loginSina", "{}", "login").getInt("code"));
        assertEquals(BridgeCallResult.CODE_NOT_INSTALLED, device.callFor("shareSina", "{}", "share").getInt("code"));
    }

    @Test
    public void shareWithWeiboInstalledAnswersThroughTheHolder() throws Exception {
        device.launch();
        device.callFor("enterGame", "{}", "enter");
        // A ResolveInfo for package com.sina.weibo, registered below for the sdkidentity intent
        // with the default category, is what makes the Weibo app count as installed for the share
        // that follows.
        ResolveInfo weibo = new ResolveInfo();
        weibo.serviceInfo = new ServiceInfo();
        weibo.serviceInfo.packageName = "com.sina.weibo";
        weibo.serviceInfo.applicationInfo = new ApplicationInfo();
        shadowOf(device.application.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.sina.weibo.action.sdkidentity").addCategory(Intent.CATEGORY_DEFAULT), weibo);
        // Uses call rather than callFor because this answer arrives only after the transit
        // activity receives Weibo's result.
        device.call(GameDevice.task("shareSina", "{\"mediaType\":\"text\",\"textMedia\":{\"content\":\"hi\"}}", "share"));
        // The share opens the SDK's ShareTransActivity above the game instead of answering at
        // once.
        Activity trans = device.top();
        assertTrue(trans instanceof ShareTransActivity);
        // The Weibo app shares and answers the SDK's activity, which hands the result to the holder.
        Intent request = device.outside.get(device.outside.size() - 1);
        // The last intent sent outside the app is the request to Weibo; its share_back_flag is
        // echoed into the result with error code 0, marking this as the successful reply to that
        // request.
        shadowOf(trans).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("share_back_flag", request.getStringExtra("share_back_flag")).putExtra("_weibo_resp_errcode", 0));
        // Settles the device so the activity result is delivered and the transit activity finishes
        // before the answer is read.
        device.settle();
        // A successful share answers code 0 and leaves GameActivity on top once the transit
        // activity is gone.
        assertEquals(0, result("share").getInt("code"));
        assertTrue(device.top() instanceof GameActivity);
    }

    @Test
    public void eachMediaTypeBuildsItsMessage() throws Exception {
        device.launch();
        // Copies the app's splash drawable into the cache, giving the picture, web thumb and video
        // cases one real readable file to point at.
        File file = new File(device.application.getCacheDir(), "p.png");
        Files.copy(Path.of("src/main/res/drawable/splash.png"), file.toPath());
        String path = file.getAbsolutePath();

        // A picture share reads the file's bytes into the image object.
        WeiboMultiMessage picture = ShareMediaUtils.getShareMedia("{\"mediaType\":\"picture\",\"pictureMedia\":{\"pictureUris\":[\"" + path + "\"]}}", "p");
        assertNotNull(picture.imageObject.imageData);
        // A web share puts webUrl into actionUrl, reads thumbUri into thumbData, and carries the
        // title on the text object.
        WeiboMultiMessage web = ShareMediaUtils.getShareMedia("{\"mediaType\":\"web\",\"webMedia\":{\"title\":\"W\",\"webUrl\":\"https://e.com\",\"thumbUri\":\"" + path + "\"}}", "w");
        assertEquals("https://e.com", ((WebpageObject) web.mediaObject).actionUrl);
        assertNotNull(((WebpageObject) web.mediaObject).thumbData);
        assertEquals("W", web.textObject.title);
        // A video share keeps the path as the video's URI, so getPath gives it back unchanged.
        WeiboMultiMessage video = ShareMediaUtils.getShareMedia("{\"mediaType\":\"video\",\"videoMedia\":{\"videoUris\":[\"" + path + "\"]}}", "v");
        assertEquals(path, video.videoSourceObject.videoPath.getPath());
        assertEquals("hi", ShareMediaUtils.getShareMedia("{\"mediaType\":\"text\",\"textMedia\":{\"content\":\"hi\"}}", "t").textObject.text);
        // A picture or video that is not a readable file shares nothing and fails.
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"picture\",\"pictureMedia\":{\"pictureUris\":[\"" + path + ".x\"]}}", "badPicture"));
        // The second argument of getShareMedia is the callback id, so the failure answer is read
        // back under badPicture.
        assertEquals(BridgeCallResult.CODE_FAIL, result("badPicture").getInt("code"));
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"video\",\"videoMedia\":{\"videoUris\":[\"" + path + ".x\"]}}", "badVideo"));
        assertEquals(BridgeCallResult.CODE_FAIL, result("badVideo").getInt("code"));
        // An unknown media type such as music yields null, and its answer's msg is checked for the
        // fixed unsupported-type text.
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"music\"}", "music"));
        assertTrue(result("music").getString("msg").contains("不支持"));
    }

    @Test
    public void authAndShareResultsReachTheGame() throws Exception {
        device.launch();
        // A token parsed from JSON with uid, access_token and expires_in stands for a completed
        // authorization.
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(
                "{\"uid\":\"u1\",\"access_token\":\"t1\",\"expires_in\":\"7200\"}");
        // A completed login answers with the token's uid under data.
        new LoginListener("{}", "login").onComplete(token);
        assertEquals("u1", result("login").getJSONObject("data").getString("uid"));
        // An empty token answers with the message Session Invalid instead of a uid.
        new LoginListener("{}", "invalid").onComplete(new Oauth2AccessToken());
        assertEquals("Session Invalid", result("invalid").getString("msg"));
        // A cancelled share answers CODE_CANCEL.
        new ShareListener("{}", "cancel").onCancel();
        assertEquals(BridgeCallResult.CODE_CANCEL, result("cancel").getInt("code"));
    }
}
