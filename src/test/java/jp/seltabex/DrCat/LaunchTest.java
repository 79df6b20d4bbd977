/*
 * Launches the app once under Robolectric and checks what the launch left behind. It expects two
 * hidden medium-rectangle ad containers pinned to the top of the content view, each holding a
 * loaded AdMob view, and a first log line from each analytics and games SDK. It also expects a MAX
 * banner docked at the bottom that loaded after AppLovin reported ready. Log assertions read the
 * messages recorded under each stub's tag.
 */
package jp.seltabex.DrCat;

import static jp.seltabex.DrCat.AppLogs.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Surefire gives this class a process of its own, so this launch is the app's first. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsHiddenRectAdsAndLoadsBannerAfterAppLovinIsReady() {
        DrCat activity = AppLogs.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        float density = activity.getResources().getDisplayMetrics().density;

        for (FrameLayout container : new FrameLayout[] {RepActivity.rectAdLayout, RepActivity.pauseRectAdLayout}) {
            assertSame(content, container.getParent());
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
            AdView ad = (AdView) container.getChildAt(0);
            // UNSPECIFIED specs let the stub AdView size itself from its ad size times density, so
            // at density 2 the rectangle measures 600 by 500 pixels.
            ad.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals(Math.round(300 * density), ad.getMeasuredWidth());
            assertEquals(Math.round(250 * density), ad.getMeasuredHeight());
            // The stub sets response info only when its posted load ran with an ad unit id and
            // size, so non-null proves a completed load.
            assertNotNull(ad.getResponseInfo());
        }
        assertEquals(2, logs("RectAdActivity").stream().filter(m -> m.startsWith("Google onAdLoaded")).count());

        assertEquals("initialize jp.seltabex.DrCat", logs("PlayGamesSdk").get(0));
        assertEquals("set up jp.seltabex.DrCat", logs("FirebaseAnalytics").get(0));
        assertEquals("sdkInitialize jp.seltabex.DrCat", logs("FacebookSdk").get(0));
        assertEquals("newLogger jp.seltabex.DrCat", logs("AppEventsLogger").get(0));
        // Index 1, since the Tenjin stub logs getInstance from its constructor before connect.
        assertEquals("connect YOUR_TENJIN_API_KEY", logs("TenjinSDK").get(1));

        assertSame(content, RepActivity.bannerAdLayout.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) RepActivity.bannerAdLayout.getLayoutParams()).gravity);
        assertTrue(RepActivity.bannerAdLayout.getChildAt(0) instanceof MaxAdView);
        assertEquals(Math.round(50 * density), RepActivity.bannerAdLayout.getChildAt(0).getLayoutParams().height);
        // The exact list shows AppLovin was initialized once and its posted ready callback ran.
        assertEquals(java.util.List.of("initializeSdk jp.seltabex.DrCat", "initialized"), logs("AppLovinSdk"));
        assertEquals(java.util.List.of("onAdLoaded: YOUR_APPLOVIN_BANNER_AD_UNIT_ID."), logs("BannerAdActivity"));
    }
}
