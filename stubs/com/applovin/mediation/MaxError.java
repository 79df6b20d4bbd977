// Stand-in for the AppLovin MAX SDK, which no registry here serves: why an ad failed.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
