/*
 * Stand-in for the QQ SDK (a sign-in service, not served): not the real SDK. Called members only. It starts the QQ
 * app for a result when that app is on the device, and reads the result the QQ app hands back. Where the real SDK
 * would sign in on the web (login without the QQ app), it answers the listener's onError instead.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
