// Stand-in for the Play Games Services SDK, which no registry here serves. It logs the call.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {
        Log.d("PlayGamesSdk", "initialize " + context.getPackageName());
    }
}
