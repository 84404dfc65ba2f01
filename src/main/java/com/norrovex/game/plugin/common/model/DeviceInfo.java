/*
 * Captures a snapshot of the device at construction: the OS level, release string, maker and model
 * from android.os.Build, plus a device id and country code from the core utilities. Later changes
 * on the device are not reflected.
 */
package com.norrovex.game.plugin.common.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.norrovex.game.core.utils.CountyUtils;
import com.norrovex.game.core.utils.DeviceUtils;

/**
 * 设备相关信息
 */
public class DeviceInfo {

    @SerializedName("androidSDKVersion")
    public int androidSDKVersion;

    @SerializedName("sysVersion")
    public String sysVersion;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("phoneModel")
    public String phoneModel;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("countryCode")
    public String countryCode;

    public DeviceInfo(Context context) {
        // SDK_INT is the numeric API level, while sysVersion holds the release string shown to
        // users.
        this.androidSDKVersion = Build.VERSION.SDK_INT;
        this.sysVersion = Build.VERSION.RELEASE;
        this.manufacturer = Build.MANUFACTURER;
        this.phoneModel = Build.MODEL;
        this.deviceId = DeviceUtils.getDeviceId(context);
        this.countryCode = CountyUtils.getDeviceCountryCode(context);
    }
}
