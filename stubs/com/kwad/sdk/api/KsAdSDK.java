/*
 * Stand-in for the Kuaishou ad SDK, not the SDK's code. It holds only what this project calls
 * (haseInit, start) and the init call that the ad mediation SDK makes in a real app.
 */
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static volatile boolean initialized;

    private KsAdSDK() {
    }

    /** What the ad mediation SDK calls; afterwards haseInit() is true. */
    public static void init() {
        initialized = true;
    }

    public static boolean haseInit() {
        return initialized;
    }

    public static void start() {
    }
}
