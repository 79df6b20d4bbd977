// Stand-in for the Play Games Services SDK, which no registry here serves. It logs the unlock.
package com.google.android.gms.games;

import android.util.Log;

public class AchievementsClient {
    AchievementsClient() {}

    public void unlock(String achievementId) {
        Log.d("AchievementsClient", "unlock " + achievementId);
    }
}
