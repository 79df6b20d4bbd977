// Stand-in for Firebase Analytics, which no registry here serves: logs its set-up and each event
// with its name and parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    private FirebaseAnalytics(Context context) {
        Log.d(TAG, "set up " + context.getPackageName());
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context);
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    public static final class Param {
        public static final String LEVEL = "level";
    }
}
