// Stand-in for the Play Games Services SDK, which no registry here serves. The intents name the
// leaderboard screen that was asked for; scores are logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    private static final String TAG = "LeaderboardsClient";

    LeaderboardsClient() {}

    public Task<Intent> getAllLeaderboardsIntent() {
        Log.d(TAG, "getAllLeaderboardsIntent");
        return Tasks.forResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Log.d(TAG, "getLeaderboardIntent " + leaderboardId);
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        Log.d(TAG, "submitScore " + leaderboardId + " " + score);
    }
}
