// Stand-in for the Play Games Services SDK, which no registry here serves. The player is not
// signed in until signIn() is called; the state is kept in the app's preferences.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static final String TAG = "GamesSignInClient";
    private static final String SIGNED_IN = "signed_in";
    private final SharedPreferences preferences;

    GamesSignInClient(Activity activity) {
        preferences = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        boolean signedIn = preferences.getBoolean(SIGNED_IN, false);
        Log.d(TAG, "isAuthenticated " + signedIn);
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        preferences.edit().putBoolean(SIGNED_IN, true).apply();
        Log.d(TAG, "signIn");
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
