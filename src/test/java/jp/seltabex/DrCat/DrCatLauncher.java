package jp.seltabex.DrCat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host does: builds DrCat through create, start and resume, runs the main
 * looper and prints the app's log. Not a test: run it by name, mvn -B test -Dtest=DrCatLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class DrCatLauncher {
    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        AppLogs.launch();
    }
}
