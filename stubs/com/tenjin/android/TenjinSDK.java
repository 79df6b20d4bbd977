// Stand-in for the Tenjin SDK, which no registry here serves: logs its set-up and connection.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public final class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private final String apiKey;

    private TenjinSDK(Context context, String apiKey) {
        this.apiKey = apiKey;
        Log.d(TAG, "getInstance " + context.getPackageName() + " " + apiKey);
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(context, apiKey);
    }

    public void connect() {
        Log.d(TAG, "connect " + apiKey);
    }
}
