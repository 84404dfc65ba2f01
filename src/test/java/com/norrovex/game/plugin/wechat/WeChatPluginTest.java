package com.norrovex.game.plugin.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.activity.HolderActivity;
import com.norrovex.game.core.callback.OnHolderActivityResult;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.engine.utils.ShareChecker;
import com.norrovex.game.plugin.wechat.callback.LoginListener;
import com.norrovex.game.plugin.wechat.callback.MiniProgramListener;
import com.norrovex.game.plugin.wechat.callback.PayListener;
import com.norrovex.game.plugin.wechat.callback.ShareListener;
import com.norrovex.game.plugin.wechat.utils.ShareMediaUtils;
import com.norrovex.game.start.GameDevice;
import com.norrovex.game.wxapi.WXEntryActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class WeChatPluginTest {

    private static final String TEXT = "{\"mediaType\":\"text\",\"textMedia\":{\"title\":\"T\",\"content\":\"hello\"}}";

    private final GameDevice device = new GameDevice();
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
        String[][] calls = {{"loginWeChat", "{}"}, {"shareWeChatFriend", TEXT}, {"shareWeChatComment", TEXT},
                {"shareWeChatFavorite", TEXT}, {"payWeChat", "{\"partnerId\":\"p\",\"prepayId\":\"x\"}"},
                {"openWeChatMiniProgram", "{\"programId\":\"gh_1\",\"path\":\"/index\"}"}};
        for (String[] call : calls) {
            device.call(GameDevice.task(call[0], call[1], call[0]));
            assertEquals(call[0], BridgeCallResult.CODE_NOT_INSTALLED, result(call[0]).getInt("code"));
            Activity holder = device.activities.get(device.activities.size() - 1);
            assertTrue(call[0], holder instanceof HolderActivity && holder.isFinishing());
        }
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("payWeChat", "", "pay").getInt("code"));
    }

    @Test
    public void wxEntryHandsTheAnswerToTheHolder() {
        Intent[] received = new Intent[1];
        GameCore.GLOBAL.obtainHolderActivity().launch(device.top(), new OnHolderActivityResult() {
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                received[0] = data;
            }
        });
        device.settle();
        Intent answer = new Intent().putExtra("_wxapi_command_type", 1);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertSame(answer, received[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void responsesReachTheGame() throws Exception {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "auth-code";
        auth.state = "st";
        new LoginListener("{}", "login").onResp(auth);
        assertEquals("auth-code", result("login").getJSONObject("data").getString("accessToken"));
        auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        new LoginListener("{}", "cancel").onResp(auth);
        assertEquals(BridgeCallResult.CODE_CANCEL, result("cancel").getInt("code"));
        auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        new LoginListener("{}", "denied").onResp(auth);
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, result("denied").getInt("code"));

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        share.errStr = "sent failed";
        new ShareListener("{}", "share").onResp(share);
        assertEquals("sent failed", result("share").getString("msg"));
        // A response of another kind is not this listener's.
        new ShareListener("{}", "other").onResp(auth);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(device.resultOf("other"));

        PayResp pay = new PayResp();
        pay.prepayId = "prepay";
        new PayListener("{}", "pay").onResp(pay);
        assertEquals("prepay", result("pay").getJSONObject("data").getString("prepayId"));

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "ext";
        new MiniProgramListener("{}", "mini").onResp(mini);
        assertEquals("ext", result("mini").getJSONObject("data").getString("extMsg"));
    }

    @Test
    public void eachMediaTypeBuildsItsMessage() throws Exception {
        WXMediaMessage image = ShareMediaUtils.getShareMedia("{\"mediaType\":\"picture\",\"pictureMedia\":{\"title\":\"P\","
                + "\"pictureUris\":[\"" + picture + "\"]}}", "pic");
        assertEquals("P", image.title);
        assertTrue(((WXImageObject) image.mediaObject).imagePath.startsWith("content://com.norrovex.game.share/"));

        WXMediaMessage web = ShareMediaUtils.getShareMedia("{\"mediaType\":\"web\",\"webMedia\":{\"webUrl\":\"https://e.com\","
                + "\"thumbUri\":\"" + picture + "\"}}", "web");
        assertEquals("https://e.com", ((WXWebpageObject) web.mediaObject).webpageUrl);
        assertTrue(web.thumbData.length > 0 && web.thumbData.length <= 32 * 1024);

        WXMediaMessage video = ShareMediaUtils.getShareMedia("{\"mediaType\":\"video\",\"videoMedia\":{\"videoUris\":[\"" + picture + "\"]}}", "v");
        assertNotNull(((WXVideoObject) video.mediaObject).videoUrl);
        assertEquals("hello", ((WXTextObject) ShareMediaUtils.getShareMedia(TEXT, "t").mediaObject).text);

        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"music\"}", "unknown"));
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"text\"}", "empty"));
        assertNull(ShareMediaUtils.getShareMedia("{\"mediaType\":\"picture\",\"pictureMedia\":{\"pictureUris\":[]}}", "none"));
        assertNull(ShareMediaUtils.getShareMedia("{oops", "bad"));
        assertTrue(result("unknown").getString("msg").contains("不支持"));
        assertEquals(BridgeCallResult.CODE_FAIL, result("empty").getInt("code"));
        assertEquals(BridgeCallResult.CODE_FAIL, result("none").getInt("code"));
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, result("bad").getInt("code"));
    }

    @Test
    public void localPathMustBeAReadableFile() {
        assertTrue(ShareChecker.checkLocalPath(picture, "{}", "cb"));
        assertTrue(!ShareChecker.checkLocalPath(picture + ".missing", "{}", "cb"));
        assertTrue(!ShareChecker.checkLocalPath(device.application.getCacheDir().getPath(), "{}", "cb"));
        assertTrue(!ShareChecker.checkLocalPath(null, "{}", "cb"));
    }
}
