package jp.seltabex.DrCat;

/**
 * A link of the activity chain between RectAdActivity and BannerAdActivity.
 */
public class SplashAdActivity extends BannerAdActivity {
}
