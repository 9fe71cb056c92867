/*
 * Stand-in for the Chartboost ad library's logging settings (com.chartboost.sdk.Libraries.CBLogging).
 */
package com.chartboost.sdk.Libraries;

public final class CBLogging {

    public enum Level {
        NONE,
        INTEGRATION,
        ALL
    }

    private CBLogging() {
    }
}
