/*
 * Returns an upper-case country code; for example, cn from the SIM becomes CN.
 */
package com.norrovex.game.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CountyUtils {

    /**
     * 国家码：优先 SIM 卡所属国家，其次系统语言地区
     */
    public static String getDeviceCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        // With no SIM country, falls back to the default locale's country, which may itself be
        // empty and is then returned as is.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode.toUpperCase(Locale.ROOT);
    }
}
