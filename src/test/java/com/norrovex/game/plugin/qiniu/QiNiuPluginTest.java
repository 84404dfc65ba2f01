/*
 * Checks uploadQiNiu against a local server. /putb64 keeps the request body and Authorization
 * header and replies with a key and a hash, while /broken answers 500 with no body. setUp starts
 * the server, launches, and sends enterGame so the plugin is loaded. It then writes a four-byte
 * file to the cache folder for upload.
 */
package com.norrovex.game.plugin.qiniu;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.start.GameDevice;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QiNiuPluginTest {

    private final GameDevice device = new GameDevice();
    private HttpServer server;
    private String body;
    private String authorization;
    private File file;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/putb64", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            byte[] reply = "{\"key\":\"k1\",\"hash\":\"h1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 tells HttpServer there is no body, and close then ends the exchange.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        device.launch();
        device.callFor("enterGame", "{}", "enter");
        file = new File(device.application.getCacheDir(), "upload.bin");
        // The byte 250 is negative as a Java byte, so the upload must carry bytes above 127
        // intact.
        Files.write(file.toPath(), new byte[]{1, 2, 3, (byte) 250});
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds the params JSON for a path on the local server, with token tok and the given file
     * path.
     */
    private String params(String path, String filePath) {
        return "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + path + "\",\"token\":\"tok\",\"filePath\":\"" + filePath + "\"}";
    }

    @Test
    public void uploadSendsTheFileBase64AndAnswersTheReply() throws Exception {
        JSONObject result = device.callFor("uploadQiNiu", params("/putb64", file.getAbsolutePath()), "up");
        // The body is the file's Base64 without line breaks, and the header carries the token
        // after UpToken.
        assertEquals(Base64.encodeToString(new byte[]{1, 2, 3, (byte) 250}, Base64.NO_WRAP), body);
        assertEquals("UpToken tok", authorization);
        // The result data is the server's reply, so its key is k1.
        assertEquals("k1", result.getJSONObject("data").getString("key"));
    }

    @Test
    public void failuresAnswerTheGame() throws Exception {
        // A missing file answers the message checked here, a 500 reply answers code 500, and empty
        // params answer CODE_PARSE_DATA_FAIL.
        assertEquals("无法读取此文件", device.callFor("uploadQiNiu", params("/putb64", file + ".gone"), "gone").getString("msg"));
        assertEquals(500, device.callFor("uploadQiNiu", params("/broken", file.getAbsolutePath()), "err").getInt("code"));
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("uploadQiNiu", "", "empty").getInt("code"));
    }
}
