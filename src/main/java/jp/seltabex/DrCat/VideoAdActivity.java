package jp.seltabex.DrCat;

import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;

/**
 * Sets up the AppLovin SDK and tells subclasses when it is ready.
 */
public class VideoAdActivity extends AnalyticsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLovinSdk.getInstance(this).initializeSdk(configuration -> didAppLovinSDKInitialized());
    }

    /**
     * Called on the main thread once the AppLovin SDK is initialized.
     */
    protected void didAppLovinSDKInitialized(){
    }
}
