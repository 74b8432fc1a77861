/*
 * Sets up the ads that subclasses show: a full-screen interstitial and a banner placed into
 * ad_container. Both setup methods read ad unit ids through AdNetworkConstant from string
 * resources via mContext, so a subclass must assign mContext, and ad_container for banners, before
 * calling them. showInterstitial depends on loadInterstitialAds having created mInterstitialAd.
 * Interstitial load failures are logged under FULL_AD_TAG, and banner setup errors are logged
 * instead of thrown.
 */
package com.ralvimex.recordcall;

import hooks.AdCallStub;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvimex.recordcall.listener.AddListener;
import com.ralvimex.recordcall.utils.AdNetworkConstant;
import com.ralvimex.recordcall.utils.Constants;

public abstract class AdSupportedActivity extends AppCompatActivity {


    protected Activity mContext;
    protected LinearLayout ad_container;
    protected AdView ad_view;
    protected InterstitialAd mInterstitialAd;
    /**
     * Log tag shared by the interstitial failure log and the banner setup error log.
     */
    private String FULL_AD_TAG = "FullAdViewCallback";
    protected AdRequest adRequest;

    /* All ad handling related methods */

    protected void loadInterstitialAds(){
        // Each call replaces the previous interstitial object; mContext must already be set, since
        // the next line dereferences it outside any try block.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdNetworkConstant.getInterstitialAdId(mContext.getString(R.string.interstitial_full_screen)));
        new AdRequest.Builder().build();
        // the ad load request is handed to the stub instead of the interstitial
        AdCallStub.run();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(@AdRequest.ErrorCode int error_code) {
                // Turns the numeric failure code into its constant's name for the error log; any
                // code other than the four listed is logged as NO_CODE.
                switch (error_code) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Constants.addErrorLog(FULL_AD_TAG, "ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Constants.addErrorLog(FULL_AD_TAG, "ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Constants.addErrorLog(FULL_AD_TAG, "ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Constants.addErrorLog(FULL_AD_TAG, "ERROR_CODE_NO_FILL");
                        break;
                    default:
                        Constants.addErrorLog(FULL_AD_TAG, "NO_CODE");
                }
            }
        });
    }

    protected void showInterstitial() {
        // Does nothing unless loadInterstitialAds has run and the ad reports itself loaded.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            AdCallStub.run();
    }

    protected void showBannerAds(AdSize ad_size, boolean is_ad_visible){

        if(!is_ad_visible)return;

        try {
            if(ad_container == null) return;

            // Clearing the container first keeps repeated calls from stacking several banners in
            // it.
            ad_container.removeAllViews();

            ad_view = new AdView(mContext);
            ad_view.setAdSize(ad_size);
            ad_view.setAdUnitId(AdNetworkConstant.getBannerAdId(mContext.getString(R.string.banner_ad_unit_id)));

            adRequest = new AdRequest.Builder().build();
            AdCallStub.run();
            // The listener is built around ad_container, the same view the banner is added to
            // next.
            ad_view.setAdListener(new AddListener(ad_container));
            ad_container.addView(ad_view);
        }catch (Exception e){
            // Any failure here is only logged, and the banner is then not added to the container.
            Constants.debugLog(FULL_AD_TAG, e.toString());
        }

    }

}
