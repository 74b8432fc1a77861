/*
 * Picks the ad identifiers used by the app's ad calls. When Constants.isDebug() is true, each
 * getter returns a fixed debug identifier; otherwise it returns the caller's id unchanged. As
 * shown, isDebug() returns false, so callers get their own id back.
 */
package com.ralvimex.recordcall.utils;

import android.util.Log;

public class AdNetworkConstant {
    private final static String DEBUG_TYPE_BANNER_AD_UNIT_ID = "P0csddf";
    private final static String DEBUG_TYPE_AD_APP_ID = "P0csddf";
    private final static String DEBUG_TYPE_INTERSTITIAL_AD_UNIT_ID = "P0csddf";

    private final static String RELEASE_TYPE_BANNER_AD_UNIT_ID = "P0csddf";
    private final static String RELEASE_TYPE_AD_APP_ID = "P0csddf";
    private final static String RELEASE_TYPE_INTERSTITIAL_AD_UNIT_ID = "P0csddf";

    public static String getBannerAdId(String _id) {
        if (Constants.isDebug()) {
            return DEBUG_TYPE_BANNER_AD_UNIT_ID;
        } else {
            return _id;
        }
    }

    public static String getInterstitialAdId(String _id) {
        // Logs the incoming id at error level on every call, whatever the build type, unlike
        // Constants.debugLog.
        Log.e("fullAdId:", _id);
        if (Constants.isDebug()) {
            return DEBUG_TYPE_INTERSTITIAL_AD_UNIT_ID;
        } else {
            return _id;
        }
    }

    public static String getAppId(String _id) {
        if (Constants.isDebug()) {
            return DEBUG_TYPE_AD_APP_ID;
        } else {
            return _id;
        }
    }
}
