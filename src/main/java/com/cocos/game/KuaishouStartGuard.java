/*
 * Makes sure KsAdSDK.start runs once the SDK reports that it is initialized. ensureStarted tries
 * at once on the caller's thread. If that fails, arm posts initPoll to the main looper, which
 * re-checks every 100 ms until a deadline. After a success, settledStart runs one more start 250
 * ms later. The static deadlineMs and polling fields are guarded by the class lock and keep at
 * most one poll chain alive.
 */
package com.cocos.game;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;

/** Starts the Kuaishou SDK once its initialization is observed, polling for a limited time. */
public final class KuaishouStartGuard {
    private static final String TAG = "KuaishouStartGuard";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final long POLL_INTERVAL_MS = 100L;
    private static final long POLL_TIMEOUT_MS = 2000L;
    private static final long SETTLE_DELAY_MS = 250L;

    /**
     * Elapsed-realtime instant after which polling gives up; arm only ever moves it later.
     */
    private static long deadlineMs;
    /**
     * True while an initPoll chain is scheduled, so arm does not post a second chain.
     */
    private static boolean polling;

    private KuaishouStartGuard() {
    }

    public static void ensureStarted() {
        if (!startIfInitialized("before ad load")) {
            arm();
        }
    }

    public static synchronized void arm() {
        // Calling arm while a chain is polling only extends the deadline. Arm at 0 sets it to
        // 2000; arm again at 1500 moves it to 3500, and the same chain keeps polling until then.
        deadlineMs = Math.max(deadlineMs, SystemClock.elapsedRealtime() + POLL_TIMEOUT_MS);
        if (polling) return;
        polling = true;
        MAIN_HANDLER.post(initPoll);
    }

    private static final Runnable settledStart = () -> startIfInitialized("settled");

    private static final Runnable initPoll = new Runnable() {
        @Override
        public void run() {
            if (startIfInitialized("initialized")) {
                synchronized (KuaishouStartGuard.class) {
                    polling = false;
                }
                // Run the start once more after a short delay.
                MAIN_HANDLER.postDelayed(settledStart, SETTLE_DELAY_MS);
                return;
            }
            synchronized (KuaishouStartGuard.class) {
                if (SystemClock.elapsedRealtime() >= deadlineMs) {
                    polling = false;
                    Log.w(TAG, "Kuaishou initialization was not observed within guard timeout");
                    return;
                }
            }
            // The deadline is not yet reached, so the same runnable checks again after 100 ms.
            MAIN_HANDLER.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    private static boolean startIfInitialized(String context) {
        try {
            // A false result and a thrown error both count as not started, so initPoll keeps
            // polling until the deadline.
            if (!KsAdSDK.haseInit()) return false;
            KsAdSDK.start();
            Log.i(TAG, "Kuaishou SDK start confirmed: " + context);
            return true;
        } catch (Throwable throwable) {
            Log.w(TAG, "Unable to confirm Kuaishou SDK start", throwable);
            return false;
        }
    }
}
