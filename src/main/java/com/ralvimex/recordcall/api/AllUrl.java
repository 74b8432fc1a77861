/*
 * Builds ad-server endpoint URLs by appending paths to BaseUrl.LOCAL_ADD_BASE_URL.
 */
package com.ralvimex.recordcall.api;

import com.ralvimex.recordcall.MyApplication;
import com.ralvimex.recordcall.utils.KeyConstant;
import com.ralvimex.recordcall.utils.SharePreferenceUtils;

public class AllUrl {

    public static String getLocalAdsUrl() {
        return BaseUrl.LOCAL_ADD_BASE_URL + "AdMob/get_local_ad";
    }

    public static String getAddImpressionAdsUrl() {
        return BaseUrl.LOCAL_ADD_BASE_URL + "AdMob/increase_count";
    }

    public static String getAddImageUrl(String addImage) {
        // The stored screen-density prefix carries its own trailing slash, so an image named a.png
        // with the default value becomes the base plus add/xhdpi/a.png.
        return BaseUrl.LOCAL_ADD_BASE_URL + "add/" + SharePreferenceUtils.getInstance().getStringPref(MyApplication.getInstance(),
                KeyConstant.KEY_SCREEN_DPI, "xhdpi/") + addImage;
    }

}
