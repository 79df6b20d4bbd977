// Stand-in for the AppLovin SDK, which no registry here serves. initializeSdk reports ready on the
// main thread once it has returned.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private final Context context;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk(context);
    }

    public void initializeSdk(SdkInitializationListener listener) {
        Log.d(TAG, "initializeSdk " + context.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d(TAG, "initialized");
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
