// Stand-in for the AdMob SDK, which no registry here serves: a view that shows a solid placeholder
// of its ad size. loadAd reports on the main thread once it has returned; a tap on a loaded ad
// opens it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {};
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF1565C0);
        setClickable(true);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Null until an ad is loaded. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId + " " + adSize);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                Log.d(TAG, "failed to load: no ad unit id or ad size");
                adListener.onAdFailedToLoad(new LoadAdError("The ad unit id and the ad size must be set."));
                return;
            }
            responseInfo = new ResponseInfo(getClass().getName());
            Log.d(TAG, "loaded " + adUnitId);
            adListener.onAdLoaded();
        });
    }

    @Override
    public boolean performClick() {
        if (responseInfo != null) {
            Log.d(TAG, "opened " + adUnitId);
            adListener.onAdOpened();
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }
}
