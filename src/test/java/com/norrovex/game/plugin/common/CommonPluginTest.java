/*
 * Checks the common plugin's methods against a local HTTP server that setUp starts on a free port
 * before each launch and tearDown stops. The /echo context stores the method, URI and body of the
 * last request in lastRequest and replies with a small JSON object. /missing answers 404, and
 * /pic.png serves the bytes of the app's ic_close.png drawable. The tests cover opening a web
 * page, exiting, enterGame, GET and POST requests, removing the splash and saving downloaded
 * pictures.
 */
package com.norrovex.game.plugin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norrovex.game.R;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.plugin.common.activity.SimpleWebActivity;
import com.norrovex.game.start.GameDevice;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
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
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class CommonPluginTest {

    private final GameDevice device = new GameDevice();
    private HttpServer server;
    /**
     * Scheme, host and actual port of the running server, prefixed to each test url.
     */
    private String base;
    /**
     * Written by the /echo handler as method, URI and body joined by spaces; the tests read it
     * after the call returns.
     */
    private String lastRequest;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the default, so no fixed
        // port is needed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            reply(exchange, 200, "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, "gone".getBytes(StandardCharsets.UTF_8)));
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        byte[] png = Files.readAllBytes(Path.of("src/main/res/drawable/ic_close.png"));
        server.createContext("/pic.png", exchange -> reply(exchange, 200, png));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        device.launch();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Sends the status and a fixed Content-Length before writing, since HttpExchange needs the
     * headers first. A length of 0 would mean chunked transfer rather than an empty body. Closing
     * the stream ends the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void launchSystemH5OpensTheWebPage() throws Exception {
        // The opened activity's WebView loads the given url.
        device.callFor("launchSystemH5", "{\"url\":\"https://example.com/\"}", "cb");
        Activity web = device.top();
        WebView webView = web.findViewById(R.id.simple_web_view);
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
        // Back steps through the page history first.
        shadowOf(webView).pushEntryToHistory("https://example.com/");
        shadowOf(webView).pushEntryToHistory("https://example.com/next");
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // The close button finishes the page whatever the history holds.
        device.tap("iv_close", 0);
        assertTrue(web.isFinishing());

        // Params without url are answered with a message naming url, and empty params with
        // CODE_PARSE_DATA_FAIL.
        JSONObject missing = device.callFor("launchSystemH5", "{\"title\":\"x\"}", "cb2");
        assertTrue(missing.getString("msg").contains("url"));
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("launchSystemH5", "", "cb3").getInt("code"));
    }

    @Test
    public void exitGameFinishesTheGame() {
        // The game activity is taken before the call, because exitGame finishes it.
        Activity game = device.top();
        device.callFor("exitGame", "{}", "cb");
        assertTrue(game.isFinishing());
    }

    @Test
    public void enterGameAgreesPrivacyOnce() throws Exception {
        // Before enterGame, uploadQiNiu is not a method. Afterwards, empty params reach it and
        // fail parsing, which shows that enterGame loaded the plugin.
        assertEquals(BridgeCallResult.CODE_NOT_METHOD, device.callFor("uploadQiNiu", "{}", "up").getInt("code"));
        JSONObject data = device.callFor("enterGame", "{}", "e1").getJSONObject("data");
        assertNotNull(data.getJSONObject("deviceInfo"));
        // buildAppTime must be a date and time in the form year-month-day hour:minute:second.
        assertTrue(data.getJSONObject("configInfo").getString("buildAppTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A second enterGame still answers code 0.
        assertEquals(0, device.callFor("enterGame", "{}", "e2").getInt("code"));
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("uploadQiNiu", "", "up").getInt("code"));
    }

    @Test
    public void httpRequestsReachTheServer() throws Exception {
        // Params other than url become the query string of a GET, so page 2 gives /echo?page=2
        // with an empty body, which explains the trailing space.
        JSONObject get = device.callFor("httpGETRequest", "{\"url\":\"" + base + "/echo\",\"page\":2}", "get");
        assertTrue(get.getJSONObject("data").getBoolean("ok"));
        assertEquals("GET /echo?page=2 ", lastRequest);

        // A POST sends the params without url as a JSON body. The long 12345678901 and the 2.5
        // come out as written, not rewritten as doubles.
        device.callFor("httpPOSTRequest", "{\"url\":\"" + base + "/echo\",\"n\":{\"i\":5,\"big\":12345678901,\"k\":[1,2.5]}}", "post");
        assertEquals("POST /echo {\"n\":{\"i\":5,\"big\":12345678901,\"k\":[1,2.5]}}", lastRequest);

        JSONObject notFound = device.callFor("httpGETRequest", "{\"url\":\"" + base + "/missing\"}", "nf");
        // An HTTP error status reaches the game as the code, while a refused connection on port 1
        // answers CODE_FAIL.
        assertEquals(404, notFound.getInt("code"));
        assertEquals(BridgeCallResult.CODE_FAIL,
                device.callFor("httpGETRequest", "{\"url\":\"http://127.0.0.1:1/\"}", "down").getInt("code"));
        // A POST with params {} answers CODE_PARSE_DATA_FAIL, while a GET without url gets the
        // message checked on the next line.
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("httpPOSTRequest", "{}", "empty").getInt("code"));
        assertEquals("网络请求 Url 参数为空", device.callFor("httpGETRequest", "{\"a\":1}", "nourl").getString("msg"));
    }

    @Test
    public void hideSplashViewRemovesTheSplash() {
        // Hiding removes exactly one child, the splash, from the content view and clears the
        // splash entry from the repository.
        ViewGroup content = device.top().findViewById(android.R.id.content);
        int withSplash = content.getChildCount();
        device.callFor("hideSplashView", "{}", "cb");
        assertEquals(withSplash - 1, content.getChildCount());
        assertNull(com.norrovex.game.core.GameCore.REPOSITORIES.obtain("splash"));
    }

    @Test
    public void downloadPicturesSavesEachPicture() throws Exception {
        // Three entries: a good download, a fileName containing ../, and a url answering 404.
        String params = "[{\"url\":\"" + base + "/pic.png\",\"fileName\":\"a.png\"},"
                + "{\"url\":\"" + base + "/pic.png\",\"fileName\":\"../b.png\"},"
                + "{\"url\":\"" + base + "/missing\",\"fileName\":\"c.png\"}]";
        // The answer holds one path per entry in input order, with an empty string where an entry
        // was not saved.
        JSONArray paths = device.callFor("downloadPictures", params, "cb").getJSONArray("data");
        assertEquals(3, paths.length());
        File saved = new File(paths.getString(0));
        // The saved file lies in a folder named download and has the same size as the served
        // drawable.
        assertEquals("download", saved.getParentFile().getName());
        assertEquals(Files.size(Path.of("src/main/res/drawable/ic_close.png")), saved.length());
        assertEquals("", paths.getString(1));
        assertEquals("", paths.getString(2));
        // An empty array answers CODE_PARSE_DATA_FAIL.
        assertEquals(BridgeCallResult.CODE_PARSE_DATA_FAIL, device.callFor("downloadPictures", "[]", "e").getInt("code"));
    }
}
