package jp.seltabex.DrCat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The base of the activity chain. It holds what the chain shares: the running activity and the ad
 * containers.
 */
public class RepActivity extends Activity {

    /** The running activity, set in onCreate before the activities below it run. */
    protected static Activity me;

    protected static FrameLayout rectAdLayout;
    protected static FrameLayout pauseRectAdLayout;
    protected static FrameLayout bannerAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
    }
}
