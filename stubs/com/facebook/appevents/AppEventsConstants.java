// Stand-in for the Facebook SDK, which no registry here serves: the standard event names used.
package com.facebook.appevents;

public final class AppEventsConstants {
    public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_level_achieved";

    private AppEventsConstants() {}
}
