/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.type;

public enum ADType {
    SPLASH,
    BANNER,
    DIALOG_BANNER,
    RENDER_DIALOG,
    PRELOAD_DIALOG,
    REWARD_VIDEO,
    RENDER_REWARD_VIDEO,
    PRELOAD_REWARD_VIDEO,
    INSERT_SCREEN
}
