/*
 * Robolectric tests of the WeChat plugin, run through GameDevice bridge calls after setUp launches
 * the app, enters the game and copies the splash drawable into the cache as a readable picture.
 * One test has every WeChat job answer not-installed and finish its HolderActivity. Another
 * installs a package carrying WeChat's certificate, sends login and pay, and replays WeChat's
 * answers into the app's entry activities through the SDK's channel. The rest feed responses
 * straight into the listeners, build each share media type and check the local-path rule.
 */
package com.norrovex.game.plugin.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.norrovex.game.app.GameActivity;
import com.norrovex.game.core.activity.HolderActivity;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.utils.ShareChecker;
import com.norrovex.game.plugin.wechat.callback.LoginListener;
import com.norrovex.game.plugin.wechat.callback.MiniProgramListener;
import com.norrovex.game.plugin.wechat.callback.ShareListener;
import com.norrovex.game.plugin.wechat.utils.ShareMediaUtils;
import com.norrovex.game.start.GameDevice;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class WeChatPluginTest {

    /**
     * A text share with title T and content hello, used for the three share jobs and for the text
     * media case.
     */
    private static final String TEXT = "{\"mediaType\":\"text\",\"textMedia\":{\"title\":\"T\",\"content\":\"hello\"}}";

    private final GameDevice device = new GameDevice();
    /**
     * Absolute path of the copied picture, set in setUp before each test.
     */
    private String picture;

    @Before
    public void setUp() throws Exception {
        device.launch();
        device.callFor("enterGame", "{}", "enter");
        File file = new File(device.application.getCacheDir(), "share.png");
        Files.copy(Path.of("src/main/res/drawable/splash.png"), file.toPath());
        picture = file.getAbsolutePath();
    }

    private JSONObject result(String callback) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(device.resultOf(callback));
    }

    @Test
    public void eachJobReachesTheHolderAndAnswersNotInstalled() throws Exception {
        // Each row holds a bridge method and its JSON arguments; the method name doubles as the
        // callback id so the answer can be read back under call[0].
        String[][] calls = {{"loginWeChat", "{}"}, {"shareWeChatFriend", TEXT}, {"shareWeChatComment", TEXT},
                {"shareWeChatFavorite", TEXT}, {"payWeChat", "{\"partnerId\":\"p\",\"prepayId\":\"x\"}"},
                {"openWeChatMiniProgram", "{\"programId\":\"gh_1\",\"path\":\"/index\"}"}};
        for (String[] call : calls) {
            device.call(GameDevice.task(call[0], call[1], call[0]));
            assertEquals(call[0], BridgeCallResult.CODE_NOT_INSTALLED, result(call[0]).getInt("code"));
            // Each job runs inside a HolderActivity, the last activity started; with no WeChat app
            // installed it answers not-installed and that holder is already finishing.
            Activity holder = device.activities.get(device.activities.size() - 1);
            assertTrue(call[0], holder instanceof HolderActivity && holder.isFinishing());
        }
        // An empty argument string cannot be parsed as JSON, so pay answers CODE_PARSE_DATA_FAIL.
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("payWeChat", "", "pay").getInt("code"));
    }

    /** The WeChat app's signing certificate, which the WeChat SDK checks before it sends a request. */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The WeChat app answers by starting the app's entry activity with a response, through the SDK's channel. */
    private void answerFromWeChat(BaseResp resp, String entry) {
        // resp.toBundle writes the response's own fields, and wx_token_key is added beside them
        // for the receiving SDK code.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = device.application.getPackageName();
        // The target class is the package name plus the entry suffix, for example the package
        // followed by .wxapi.WXEntryActivity.
        args.targetClassName = args.targetPkgName + entry;
        args.bundle = bundle;
        // The content marks this message as a response being sent back to the app.
        args.content = "weixin://sendresp";
        // send must report that it started the entry activity; settle then lets that activity pass
        // the response to the waiting listener.
        assertTrue(MMessageActV2.send(device.application, args));
        device.settle();
    }

    @Test
    public void withWeChatInstalledRequestsGoToWeChatAndItsAnswersComeBack() throws Exception {
        // A package named com.tencent.mm signed with WECHAT_SIGNATURE passes the SDK's check, so
        // requests are sent to it instead of answering not-installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        shadowOf(device.application.getPackageManager()).installPackage(weChat);

        device.call(GameDevice.task("loginWeChat", "{}", "login"));
        // The login request is the first intent sent outside the app, and it targets WeChat's
        // package.
        assertEquals("com.tencent.mm", device.outside.get(0).getComponent().getPackageName());
        SendAuth.Resp auth = new SendAuth.Resp();
        // The code in WeChat's auth response comes back to the game under data.accessToken.
        auth.code = "auth-code";
        answerFromWeChat(auth, ".wxapi.WXEntryActivity");
        assertEquals("auth-code", result("login").getJSONObject("data").getString("accessToken"));

        // Pay arguments carry partnerId, prepayId, packageName, nonceStr, timestamp and sign.
        device.call(GameDevice.task("payWeChat", "{\"partnerId\":\"p\",\"prepayId\":\"x\",\"packageName\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}", "pay"));
        // The SDK sends a pay request only when WeChat's content provider reports pay support (absent here); WeChat
        // answers a pay through the pay entry, an alias of the entry activity.
        PayResp pay = new PayResp();
        // The reply carries prepayId x, which comes back to the game under data.
        pay.prepayId = "x";
        answerFromWeChat(pay, ".wxapi.WXPayEntryActivity");
        assertEquals("x", result("pay").getJSONObject("data").getString("prepayId"));
        // Once the answers are handled the entry activities are gone and the game is on top again.
        assertTrue(device.top() instanceof GameActivity);
    }

    @Test
    public void responsesReachTheGame() throws Exception {
        SendAuth.Resp auth = new SendAuth.Resp();
        // A user cancel maps to CODE_CANCEL.
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        new LoginListener("{}", "cancel").onResp(auth);
        assertEquals(BridgeCallResult.CODE_CANCEL, result("cancel").getInt("code"));
        // Any other auth error code passes through unchanged as the answer's code.
        auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        new LoginListener("{}", "denied").onResp(auth);
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, result("denied").getInt("code"));

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        // A failed share carries WeChat's errStr as the answer's msg.
        share.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        share.errStr = "sent failed";
        new ShareListener("{}", "share").onResp(share);
        assertEquals("sent failed", result("share").getString("msg"));
        // A response of another kind is not this listener's.
        new ShareListener("{}", "other").onResp(auth);
        // Idles and checks that no answer was recorded for the listener that received the auth
        // response.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(device.resultOf("other"));

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        // The mini program's extMsg comes back under data.
        mini.extMsg = "ext";
        new MiniProgramListener("{}", "mini").onResp(mini);
        assertEquals("ext", result("mini").getJSONObject("data").getString("extMsg"));
    }

    @Test
    public void eachMediaTypeBuildsItsMessage() throws Exception {
        // A picture share keeps the title, and its imagePath is a content URI under the
        // com.norrovex.game.share authority rather than the raw file path.
        WXMediaMessage image = ShareMediaUtils.getShareMedia("{\"mediaType\":\"picture\",\"pictureMedia\":{\"title\":\"P\","
                + "\"pictureUris\":[\"" + picture + "\"]}}", "pic");
        assertEquals("P", image.title);
        assertTrue(((WXImageObject) image.mediaObject).imagePath.startsWith("content://com.norrovex.game.share/"));

        WXMediaMessage web = ShareMediaUtils.getShareMedia("{\"mediaType\":\"web\",\"webMedia\":{\"webUrl\":\"https://e.com\","
                + "\"thumbUri\":\"" + picture + "\"}}", "web");
        assertEquals("https://e.com", ((WXWebpageObject) web.mediaObject).webpageUrl);
        // The web thumb is built from thumbUri and must be non-empty and within 32 KB, 32 × 1024 =
        // 32768 bytes.
        assertTrue(web.thumbData.length > 0 && web.thumbData.length <= 32 * 1024);

        WXMediaMessage video = ShareMediaUtils.getShareMedia("{\"mediaType\":\"video\",\"videoMedia\":{\"videoUris\":[\"" + picture + "\"]}}", "v");
        // A video share sets a videoUrl from the given path.
        assertNotNull(((WXVideoObject) video.mediaObject).videoUrl);
        assertEquals("hello", ((WXTextObject) ShareMediaUtils.getShareMedia(TEXT, "t").mediaObject).text);

        // Each of these invalid inputs (unknown type, text without textMedia, empty pictureUris,
        // malformed JSON) returns null; their answers are read together further down.
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"music\"}", "unknown"));
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"text\"}", "empty"));
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"picture\",\"pictureMedia\":{\"pictureUris\":[]}}", "none"));
        assertNull(ShareMediaUtils.getShareMedia("{oops", "bad"));
        // A picture or video that is not a readable file shares nothing and fails.
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"picture\",\"pictureMedia\":{\"pictureUris\":[\"" + picture + ".x\"]}}", "badPicture"));
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"video\",\"videoMedia\":{\"videoUris\":[\"" + picture + ".x\"]}}", "badVideo"));
        // The first result call idles the looper, recording every answer posted by the failed
        // builds above.
        assertTrue(result("unknown").getString("msg").contains("不支持"));
        assertEquals(BridgeCallResult.CODE_FAIL, result("empty").getInt("code"));
        assertEquals(BridgeCallResult.CODE_FAIL, result("none").getInt("code"));
        // Malformed JSON answers CODE_PARSE_DATA_FAIL, while the other invalid inputs answer
        // CODE_FAIL or the unsupported-type message.
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, result("bad").getInt("code"));
        assertEquals(BridgeCallResult.CODE_FAIL, result("badPicture").getInt("code"));
        assertEquals(BridgeCallResult.CODE_FAIL, result("badVideo").getInt("code"));
    }

    @Test
    public void localPathMustBeAReadableFile() {
        // Only an existing file counts: a missing path, a directory and null are all rejected.
        assertTrue(ShareChecker.checkLocalPath(picture, "{}", "cb"));
        assertTrue(!ShareChecker.checkLocalPath(picture + ".missing", "{}", "cb"));
        assertTrue(!ShareChecker.checkLocalPath(device.application.getCacheDir().getPath(), "{}", "cb"));
        assertTrue(!ShareChecker.checkLocalPath(null, "{}", "cb"));
    }
}
