/*
 * Shows one web page whose address arrives in the "webUrl" intent extra, inside a WebView with a
 * close button. onCreate configures the view and loads the page. onResume and onPause pass the
 * activity lifecycle on to the WebView, and back steps through the page history before leaving.
 * onDestroy releases the WebView and clears the field that the other callbacks check for null.
 */
package com.norrovex.game.plugin.common.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrovex.game.plugin.common.R;

public class SimpleWebActivity extends AppCompatActivity {

    private WebView mWebView;
    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取传递的网页链接
        String webUrl = getIntent().getStringExtra("webUrl");

        setContentView(R.layout.activity_simple_web);

        mWebView = findViewById(R.id.simple_web_view);
        ivClose = findViewById(R.id.iv_close);

        WebSettings settings = mWebView.getSettings();
        // Wide viewport plus overview mode lay the page out at its declared width and then scale
        // it down to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);
        // Pages are fetched from the network each time instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 加载网页图片
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // 设置默认文字编码
        settings.setDefaultTextEncodingName("utf-8");
        // 证书校验失败时中止加载
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        //关闭事件
        ivClose.setOnClickListener(v -> finish());

        // Loading comes last so that the SSL-handling client is already in place for the first
        // request.
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Cleared after destroy so that any later onResume, onPause or back press skips the
            // released view.
            mWebView = null;
        }
        super.onDestroy();
    }
}
