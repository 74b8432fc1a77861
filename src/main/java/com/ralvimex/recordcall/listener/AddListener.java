/*
 * Ties a banner ad's load lifecycle to the visibility of a container view. The container is hidden
 * on construction and on a failed load, and shown only once an ad has loaded. The remaining
 * callbacks only log through Constants under ADD_TAG, and onAdLeftApplication does nothing.
 */
package com.ralvimex.recordcall.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ralvimex.recordcall.utils.Constants;

public class AddListener extends AdListener {

    public static String TAG = "BannerAdViewCallback";
    public static String ADD_TAG = "BannerAdViewCallback";
    private View adContainer;

    /**
     * Hiding at once means no empty ad space shows while the first request is still pending.
     */
    public AddListener(View adContainer) {
        this.adContainer = adContainer;
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() {
        Constants.debugLog(ADD_TAG, "onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adContainer.setVisibility(View.GONE);
        String message = "NO_CODE";
        // Turns the SDK's numeric error code into a readable name for the error log; any value not
        // listed here keeps "NO_CODE".
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                message = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                message = "ERROR_CODE_NO_FILL";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                message = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                message = "ERROR_CODE_NETWORK_ERROR";
                break;


        }
        Constants.addErrorLog(ADD_TAG, message);

    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        Constants.debugLog(ADD_TAG, "onAdOpened");
    }

    @Override
    public void onAdLoaded() {
        // The container is revealed only now that there is ad content to fill it.
        adContainer.setVisibility(View.VISIBLE);
        Constants.debugLog(ADD_TAG, "onAdLoaded");
    }
}
