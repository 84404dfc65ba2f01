/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.model;

import com.google.gson.annotations.SerializedName;

/** The server's ad strategy. */
public class ADStratifiedModel {

    /** 1 turns the splash ad off. */
    @SerializedName("adClose")
    public int adClose;
}
