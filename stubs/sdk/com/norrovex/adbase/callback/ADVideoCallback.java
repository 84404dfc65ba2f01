/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.AdParamsBuilder;

public interface ADVideoCallback extends ADCallback {

    /** @param isComplete the video was watched to its end */
    void onSuccess(boolean isComplete);

    /** Asked before the video is shown; true stops it. */
    boolean abortAD(AdParamsBuilder builder);
}
