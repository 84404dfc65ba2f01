/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.model.ADStratifiedModel;

public class InitializeManager {

    private static final InitializeManager INSTANCE = new InitializeManager();
    private static final String KEY_STRATEGY = "stratified_strategy";

    private ADSDKBuilder mConfig;
    private ADStratifiedModel mStratifiedModel;

    public static InitializeManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK with its settings; the stored strategy is read back. */
    public void init(Context context, ADSDKBuilder config) {
        mConfig = config;
        mStratifiedModel = new Gson().fromJson(preferences(context).getString(KEY_STRATEGY, null), ADStratifiedModel.class);
    }

    public boolean isInitialized() {
        return mConfig != null;
    }

    public ADStratifiedModel getADStratifiedModel() {
        return mStratifiedModel;
    }

    /** Stores the server's strategy; it holds from now on and at later starts. */
    public void setStratifiedStrategy(Context context, ADStratifiedModel model) {
        mStratifiedModel = model;
        preferences(context).edit().putString(KEY_STRATEGY, new Gson().toJson(model)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
    }
}
