/*
 * Connects the activity to Google Play Games for sign-in, leaderboards and achievements. onCreate
 * initializes the SDK and fills two static id arrays from string resources: three leaderboards and
 * two achievements. The static report and show methods index those arrays by difficulty or stage,
 * so they need onCreate to have run first. onStart checks sign-in each time and starts sign-in
 * when not authenticated. Leaderboard screens open from the UI thread with a request code that
 * onActivityResult only logs.
 */
package jp.seltabex.DrCat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;
import java.util.function.Consumer;

public class RankingActivity extends RepActivity {

    private final static String TAG = "RankingActivity";

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell which screen returned.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    private static String[] mLeaderBoardID;
    private static String[] mAchievementID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(this.getClass().getSimpleName(), "onCreate");


        // super runs before PlayGamesSdk.initialize, so the parent setup completes first.
        super.onCreate(savedInstanceState);

        PlayGamesSdk.initialize(me);

        // init leaderboard id tag
        mLeaderBoardID =  new String[3];
        mLeaderBoardID[0] = getString(R.string.leaderboard_stage_1);
        mLeaderBoardID[1] = getString(R.string.leaderboard_stage_2);
        mLeaderBoardID[2] = getString(R.string.leaderboard_stage_3);
        // Index i holds the achievement for stage i+2; stage 1 has none.
        mAchievementID = new String[2];
        mAchievementID[0] = getString(R.string.achievement_stage_1);
        mAchievementID[1] = getString(R.string.achievement_stage_2);

    }


    @Override
    protected void onStart() {
        Log.i(this.getClass().getSimpleName(), "onStart");

        super.onStart();

        //サインインしているかどうか
        CheckIsAuthenticated(//その場合、ログイン済み
                aVoid -> Log.d(TAG, "Success authentication for Game Service."),

                //その場合、ログイン済でない
                aVoid -> {
                    // A failed check starts an explicit sign-in, and this repeats on every onStart
                    // until the player is authenticated.
                    Log.d(TAG, "Fail authentication for Game Service.");
                    signInGooglePlus();
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(this.getClass().getSimpleName(), "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_LEADERBOARD_UI){
            Log.d(TAG,"Come back from leaderboard ui.");
        }else if(requestCode == RC_ACHIEVEMENT_UI){
            Log.d(TAG,"Come back from achievement ui.");
        }
    }

    //サインイン状態を判別
    private void CheckIsAuthenticated(Consumer<Void> success, Consumer<Void> fail){
        // A failed task counts as not authenticated, so exactly one of the two callbacks runs once
        // the task completes.
        PlayGames.getGamesSignInClient(me).isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            boolean isAuthenticated =
                    (isAuthenticatedTask.isSuccessful() &&
                            isAuthenticatedTask.getResult().isAuthenticated());

            if (isAuthenticated) {
                success.accept(null);
            } else {
                fail.accept(null);
            }
        });
    }


    public static void showAllLeaderBoard(){

        Log.i(me.getClass().getSimpleName(), "showAllLeaderBoard");

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The intent arrives asynchronously and the screen starts only on success;
                    // there is no failure listener, so a failed lookup opens nothing.
                    PlayGames.getLeaderboardsClient(me)
                            .getAllLeaderboardsIntent()
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    me.startActivityForResult(intent,RC_LEADERBOARD_UI);

                                }
                            });
                }catch (Exception e){
                    Log.v("DrCat", Objects.requireNonNull(e.getMessage()));

                }

            }
        });

    }

    /**
     * The id lookup runs on the calling thread outside the try: pDif 1 to 3 map to indexes 0 to 2,
     * and any other value throws ArrayIndexOutOfBoundsException to the caller.
     */
    public static void showLeaderBoard(int pDif){
        Log.i(me.getClass().getSimpleName(), "showLeaderBoard");

        //難易度ID(1-3)から1を引いてリーダーボードのインデックスに変換
        final String leaderboardId = mLeaderBoardID[pDif - 1];

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                try {

                    PlayGames.getLeaderboardsClient(me)
                            .getLeaderboardIntent(leaderboardId)
                            .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                @Override
                                public void onSuccess(Intent intent) {
                                    me.startActivityForResult(intent,RC_LEADERBOARD_UI);
                                }
                            });
                }catch (Exception e){
                    Log.v("DrCat", Objects.requireNonNull(e.getMessage()));
                }
            }
        });

    }

    private void signInGooglePlus(){
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(me);
        // Starts the Play Games sign-in flow; its result is not checked here.
        gamesSignInClient.signIn();
    }

    public static void reportScore(int pScore, int pDif){
        Log.i(me.getClass().getSimpleName(), "reportScore score:" + pScore + ", mode:" + pDif);
        //Case stage
        if(pDif > 0 && pDif <= 3){
            // Difficulties outside 1 to 3 are ignored; difficulty 3 submits to mLeaderBoardID[2],
            // from the caller's thread.
            final String LEADER_BOARD_ID = mLeaderBoardID[pDif - 1];
            //各リーダーボードにアクセス
            PlayGames.getLeaderboardsClient(me)
                    .submitScore(LEADER_BOARD_ID, pScore);
        }
    }

    public static void reportAchievement(int pStage){
        Log.i(me.getClass().getSimpleName(), "reportAchievement mode:" + pStage);
        //Case stage
        if(pStage > 1 && pStage <= 3){
            // Stage 2 unlocks mAchievementID[0] and stage 3 unlocks mAchievementID[1]; stage 1 and
            // values above 3 unlock nothing.
            String id = mAchievementID[pStage - 2];
            PlayGames.getAchievementsClient(me).unlock(id);
        }

    }

}
