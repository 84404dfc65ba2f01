/*
 * Stand-in for the Weibo SDK's device library: a Robolectric shadow, not the real class. WeiboSsoSdk loads a native
 * library built only for Android ARM devices and starts network threads; this shadow skips both and answers a
 * visitor login at once, so the rest of the served Weibo SDK runs as shipped. Registered in robolectric.properties.
 */
package com.norrovex.game.stubs;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.weibo.ssosdk.WeiboSsoSdk", isInAndroidSdk = false)
public class ShadowWeiboSsoSdk {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
        listener.handler(new WeiboSsoSdk.VisitorLoginInfo());
    }
}
