/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.model;

import android.view.View;

public class ADEntry {

    public final String slotId;
    public final View adView;

    public ADEntry(String slotId, View adView) {
        this.slotId = slotId;
        this.adView = adView;
    }
}
