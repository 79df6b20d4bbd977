package jp.seltabex.DrCat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Launches DrCat for the launcher and the tests, and reads what the app and the stand-ins logged. */
final class AppLogs {
    private AppLogs() {}

    static DrCat launch() {
        DrCat activity = Robolectric.buildActivity(DrCat.class).create().start().resume().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
