// Stand-in for the AppLovin MAX SDK, which no registry here serves: a banner view that shows a
// solid placeholder. loadAd reports loaded on the main thread; a click on a loaded ad reports
// onAdClicked.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private static final String TAG = "MaxAdView";
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private boolean loaded;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        ad = () -> adUnitId;
        setBackgroundColor(0xFF2E7D32);
        setClickable(true);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + ad.getAdUnitId());
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            Log.d(TAG, "loaded " + ad.getAdUnitId());
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    @Override
    public boolean performClick() {
        if (loaded && listener != null) {
            Log.d(TAG, "clicked " + ad.getAdUnitId());
            listener.onAdClicked(ad);
        }
        return super.performClick();
    }
}
