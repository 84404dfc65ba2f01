/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;

public class AdParamsBuilder {

    public final Activity activity;
    public final ADType adType;
    public ViewGroup container;
    public String slotId;
    public int totalTimeout;

    private AdParamsBuilder(Activity activity, ADType adType) {
        this.activity = activity;
        this.adType = adType;
    }

    public static AdParamsBuilder createAdType(Activity activity, ADType adType) {
        return new AdParamsBuilder(activity, adType);
    }

    public AdParamsBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AdParamsBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdParamsBuilder setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
        return this;
    }
}
