// Stand-in for the AppLovin SDK, which no registry here serves: the configuration handed to the
// initialization listener, which reads nothing from it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
