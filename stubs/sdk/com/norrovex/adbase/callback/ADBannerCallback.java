/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;

public interface ADBannerCallback extends ADCallback {

    void onSuccess(ADEntry adEntry, int width, int height);
}
