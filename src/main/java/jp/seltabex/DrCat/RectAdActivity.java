/*
 * Adds two hidden medium-rectangle AdMob ads near the top of the screen, one for the ending screen
 * and one for the pause screen. onCreate first builds the two containers and then requests an ad
 * into each. The requests rely on that order, since each ad view is added to its container. Both
 * containers stay GONE until DrCat.showIconAd changes their visibility, so the ads load while
 * hidden. Per-instance flags limit each step to once per activity, and opening either ad sends an
 * ad-touched event tagged rect and Google.
 */
package jp.seltabex.DrCat;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class RectAdActivity extends SplashAdActivity {

    private static final String TAG = "RectAdActivity";
    private static final int WC = FrameLayout.LayoutParams.WRAP_CONTENT; // = -2;
    private static final int MP = FrameLayout.LayoutParams.MATCH_PARENT; // = -1;


    private boolean mShowRectAdEndingGoogle = false;
    private boolean mShowRectAdPauseGoogle = false;

    private boolean mInitializeRectAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the parent setup completes before the containers are added
        // with addContentView.
        super.onCreate(savedInstanceState);

        Log.d(TAG,"onCreate");
        initFrameLayouts();
        initRectAdGoogle();

    }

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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initFrameLayouts(){

        // The containers are created at most once per activity; a new or recreated activity gets
        // its own.
        if(mInitializeRectAds){return;}
        mInitializeRectAds = true;


        // Screen density converts the 10dp top margin to pixels: at density 3.0 the margin is 30
        // pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);


        final FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(WC, WC);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The int cast truncates, so density 1.5 gives 15 pixels and density 2.625 gives 26.
        layoutParams.setMargins(0, (int) (10 * displayMetrics.density), 0, 0);
        rectAdLayout = new FrameLayout(me);
        me.addContentView(rectAdLayout, layoutParams);
        // Starts hidden; only showIconAd in DrCat makes it visible.
        rectAdLayout.setVisibility(View.GONE);


        final FrameLayout.LayoutParams layoutParams2 =
                new FrameLayout.LayoutParams(WC, WC);
        layoutParams2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams2.setMargins(0, (int) (10 * displayMetrics.density), 0, 0);
        // Same gravity and margin as the ending container, so both occupy the same spot;
        // showIconAd shows at most one of them.
        pauseRectAdLayout = new FrameLayout(me);
        me.addContentView(pauseRectAdLayout, layoutParams2);
        pauseRectAdLayout.setVisibility(View.GONE);


    }

    private void initRectAdGoogle() {
        // Both ads are requested during onCreate, before either container is ever shown.
        showRectAdGoogleEnding();
        showRectAdGooglePause();
    }

    private void showRectAdGoogleEnding(){
        // With this flag, each ad unit is requested at most once per activity.
        if(mShowRectAdEndingGoogle){ return;}
        mShowRectAdEndingGoogle = true;

        final String unitId = "YOUR_ADMOB_ENDING_RECT_AD_UNIT_ID";
        showRectAdGoogle(unitId, rectAdLayout);

    }

    private void showRectAdGooglePause(){
        if(mShowRectAdPauseGoogle){ return;}
        // Same once-per-activity guard as the ending ad.
        mShowRectAdPauseGoogle = true;

        final String unitId = "YOUR_ADMOB_PAUSE_RECT_AD_UNIT_ID";
        showRectAdGoogle(unitId, pauseRectAdLayout);

    }

    private void showRectAdGoogle(final String pUnitId, FrameLayout pAdLayout){

        // Builds a fixed 300x250 dp medium rectangle for the given unit, adds it to the container
        // and starts loading.
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(pUnitId);
        pAdLayout.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Google onAdLoaded : " + pUnitId + ". Adapter class name: " + adView.getResponseInfo().getMediationAdapterClassName());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "Google onAdFailedToLoad : " + pUnitId + ", LoadAdError: " + loadAdError.getMessage() );
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "Google onAdOpened : " + pUnitId );
                // Passes resource ids that sendAdTracking resolves; the event is logged to
                // Firebase and Facebook on the listener's thread.
                AnalyticsActivity.sendAdTracking(R.string.tracking_event_param_value_adtype_rect, R.string.tracking_event_param_value_company_google);
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "Google onAdClosed : " + pUnitId );
            }
        });
    }


}
