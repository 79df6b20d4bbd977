/*
 * Robolectric tests that launch DrCat through AppLogs, call the app's static methods, and read
 * messages logged under fixed tags. Logs gather across launches within one test, so a second
 * launch's messages sit at later indexes. Each launch replaces the containers held in
 * RepActivity's static fields, so those fields point at the latest activity's views.
 */
package jp.seltabex.DrCat;

import static jp.seltabex.DrCat.AppLogs.idle;
import static jp.seltabex.DrCat.AppLogs.launch;
import static jp.seltabex.DrCat.AppLogs.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Tests on a running DrCat. The analytics loggers are made once per process and the rect ad
 * containers by each launch, so these tests reach them through the app's static fields.
 */
@RunWith(RobolectricTestRunner.class)
public class DrCatTest {

    @Test
    public void showIconAdShowsEndingForTwoPauseForThreeAndHidesBothOtherwise() {
        launch();
        // Each row is a type followed by the expected visibility of rectAdLayout and of
        // pauseRectAdLayout. The sequence returns to types 2 and 3 after hiding both, which checks
        // that every call sets both containers whatever the previous state.
        int[][] cases = {{2, View.VISIBLE, View.GONE}, {3, View.GONE, View.VISIBLE}, {1, View.GONE, View.GONE},
                {2, View.VISIBLE, View.GONE}, {0, View.GONE, View.GONE}, {3, View.GONE, View.VISIBLE}, {7, View.GONE, View.GONE}};
        for (int[] c : cases) {
            DrCat.showIconAd(c[0]);
            assertEquals("type " + c[0], c[1], RepActivity.rectAdLayout.getVisibility());
            assertEquals("type " + c[0], c[2], RepActivity.pauseRectAdLayout.getVisibility());
        }
    }

    @Test
    public void eachNewActivityGetsItsOwnRectAdContainersWithAds() {
        // The first launch fills the static fields. The second must replace them with containers
        // attached to its own content view, each holding an AdView as its first child.
        launch();
        Activity activity = launch();
        for (FrameLayout container : new FrameLayout[] {RepActivity.rectAdLayout, RepActivity.pauseRectAdLayout}) {
            assertSame(activity.findViewById(android.R.id.content), container.getParent());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void startSignsInWhenNotSignedInAndOnlyLogsWhenSignedIn() {
        launch();
        assertEquals(List.of("Fail authentication for Game Service."), logs("RankingActivity"));
        assertEquals(List.of("isAuthenticated false", "signIn"), logs("GamesSignInClient"));

        // The second launch finds the account signed in, so success is logged. The third
        // GamesSignInClient message is only the check, with no further signIn, so the count stays
        // at three.
        launch();
        assertEquals("Success authentication for Game Service.", logs("RankingActivity").get(1));
        assertEquals("isAuthenticated true", logs("GamesSignInClient").get(2));
        assertEquals(3, logs("GamesSignInClient").size());
    }

    @Test
    public void leaderboardScreensStartForResultAndTheirReturnIsLogged() {
        Activity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        RankingActivity.showAllLeaderBoard();
        // Running the main looper lets work queued by the call finish before the started activity
        // is read. Both screens use request code 9004.
        idle();
        ShadowActivity.IntentForResult all = shadow.getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_ALL_LEADERBOARDS, all.intent.getAction());
        assertEquals(9004, all.requestCode);

        RankingActivity.showLeaderBoard(3);
        idle();
        ShadowActivity.IntentForResult one = shadow.getNextStartedActivityForResult();
        assertEquals("YOUR_LEADERBOARD_STAGE_3_ID", one.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(9004, one.requestCode);

        shadow.receiveResult(one.intent, Activity.RESULT_CANCELED, null);
        assertTrue(logs("RankingActivity").contains("Come back from leaderboard ui."));
    }

    @Test
    public void reportScoreSubmitsToTheLeaderboardOfDifficultiesOneToThreeOnly() {
        launch();
        // Difficulties 0 and 4 submit nothing, while 1 and 3 submit the score to the leaderboard
        // with the matching number.
        RankingActivity.reportScore(120, 0);
        RankingActivity.reportScore(340, 1);
        RankingActivity.reportScore(560, 3);
        RankingActivity.reportScore(780, 4);
        assertEquals(List.of("submitScore YOUR_LEADERBOARD_STAGE_1_ID 340", "submitScore YOUR_LEADERBOARD_STAGE_3_ID 560"),
                logs("LeaderboardsClient"));
    }

    @Test
    public void reportAchievementUnlocksForStagesTwoAndThreeOnly() {
        launch();
        // Of stages 0 through 4, only two unlock; the ids logged, in order, end in 1 and 2.
        for (int stage = 0; stage <= 4; stage++) {
            RankingActivity.reportAchievement(stage);
        }
        assertEquals(List.of("unlock YOUR_ACHIEVEMENT_STAGE_1_ID", "unlock YOUR_ACHIEVEMENT_STAGE_2_ID"), logs("AchievementsClient"));
    }

    @Test
    public void gameTrackingSendsEventsWithTheirLevels() {
        launch();
        AnalyticsActivity.sendStartTracking(5);
        AnalyticsActivity.sendClearTracking(6);
        AnalyticsActivity.sendFailTracking(7);
        AnalyticsActivity.sendCustomEventTracking("tutorial_done");
        // Start and clear send the level as stage_ plus the number, fail sends the bare number,
        // and a custom event sends an empty bundle. Only the clear also reaches the second logger,
        // as fb_mobile_level_achieved.
        assertEquals(List.of("logEvent game_start Bundle[{level=stage_5}]", "logEvent game_clear Bundle[{level=stage_6}]",
                "logEvent game_fail Bundle[{level=7}]", "logEvent tutorial_done Bundle[{}]"), firebaseEvents());
        assertEquals(List.of("logEvent fb_mobile_level_achieved Bundle[{level=stage_6}]"), facebookEvents());
    }

    @Test
    public void adTapsAndShownAdsAreTrackedWithTypeAndCompany() {
        launch();
        // Tapping the first child of each ad container logs ad_touched with that container's ad
        // type and company, and the explicit call logs ad_shown. Both loggers receive the same
        // three events.
        RepActivity.rectAdLayout.getChildAt(0).performClick();
        RepActivity.bannerAdLayout.getChildAt(0).performClick();
        AnalyticsActivity.sendAdShownTracking(R.string.tracking_event_param_value_adtype_banner,
                R.string.tracking_event_param_value_company_applovin);

        List<String> expected = List.of("logEvent ad_touched Bundle[{ad_type=rect, company=google}]",
                "logEvent ad_touched Bundle[{ad_type=banner, company=applovin}]",
                "logEvent ad_shown Bundle[{ad_type=banner, company=applovin}]");
        assertEquals(expected, firebaseEvents());
        assertEquals(expected, facebookEvents());
    }

    private static List<String> firebaseEvents() {
        // Keeps only logEvent lines, so other messages under the tag do not break the comparison.
        return logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("logEvent")).toList();
    }

    private static List<String> facebookEvents() {
        return logs("AppEventsLogger").stream().filter(m -> m.startsWith("logEvent")).toList();
    }
}
