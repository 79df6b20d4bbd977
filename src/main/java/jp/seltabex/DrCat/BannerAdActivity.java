/*
 * Shows an AppLovin MAX banner at the bottom of the screen and reports banner clicks to analytics.
 * onCreate adds an empty bottom-centered container. The banner is built and loaded only when the
 * parent class signals through didAppLovinSDKInitialized that the AppLovin SDK is ready. Listener
 * callbacks only log, except a click, which sends an ad-touched event tagged banner and AppLovin.
 * The lifecycle overrides only forward to the superclass.
 */
package jp.seltabex.DrCat;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class BannerAdActivity extends VideoAdActivity {

    private static final String TAG = "BannerAdActivity";

    private static boolean mShowBannerAdGoogle = false;
    //applovin
    private static MaxAdView mAppLovinBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Created after super.onCreate; createAppLovinBannerAd adds the banner into this
        // container, so it must exist by then.
        bannerAdLayout = new FrameLayout(me);
        me.addContentView(bannerAdLayout, layoutParams);
    }

    @Override
    protected  void didAppLovinSDKInitialized(){
        // Creating the ad here ties the banner to SDK readiness rather than to onCreate.
        super.didAppLovinSDKInitialized();
        //Begin creating the ads
        createAppLovinBannerAd();
    }

    private void createAppLovinBannerAd(){
        // Set the ad ID
        mAppLovinBannerAd = new MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", this);

        // Choose banner ad size - phones and tablets differ
        int adHeightDp = AppLovinSdkUtils.isTablet(this) ? 90 : 50;
        // Tablets get 90dp and phones 50dp; at density 2.0 a phone banner is 100 pixels tall.
        int adHeightPx = AppLovinSdkUtils.dpToPx(this, adHeightDp);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, adHeightPx);
        // Full width at the fixed height, anchored to the bottom inside the bottom-centered
        // container.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mAppLovinBannerAd.setLayoutParams(layoutParams);

        // Add ad to the view hierarchy
        bannerAdLayout.addView( mAppLovinBannerAd );
        // The listener is attached before loadAd below, so the load result reaches it.
        mAppLovinBannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d(TAG, "onAdLoaded: " + ad.getAdUnitId() + "." );
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + ", error: " + error.getMessage() + ".");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onAdDisplayed" );
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.d(TAG, "onAdDisplayFailed : " + ad.getAdUnitId() + ", error: " + error.getMessage() + "." );
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "onAdClicked" );
                // Resource ids, not text, are passed; sendAdTracking resolves them and logs to
                // both Firebase and Facebook on this callback's thread.
                AnalyticsActivity.sendAdTracking(R.string.tracking_event_param_value_adtype_banner, R.string.tracking_event_param_value_company_applovin);

            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.d(TAG, "onAdExpanded : " + ad.getAdUnitId() + "." );
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.d(TAG, "onAdCollapsed: " + ad.getAdUnitId() + "." );
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(TAG, "onAdHidden" );
            }
        });


        //Begin Loading
        mAppLovinBannerAd.loadAd();
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass calls.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
