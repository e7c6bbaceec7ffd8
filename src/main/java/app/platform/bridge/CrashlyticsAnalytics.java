/*
 * Routes the analytics manager's crash-reporting hooks to Firebase Crashlytics. Log messages,
 * custom keys, the user ID and the collection switch are each forwarded to the Crashlytics
 * singleton, which is fetched on every call. When getInstance returns null, a call is dropped
 * without error. ForceCrash throws an unchecked exception on the calling thread so that a test
 * crash gets reported.
 */
package app.platform.bridge;

import com.lannotro.ftt.FTTAnalyticsManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsAnalytics extends FTTAnalyticsManager {
    @Override
    public final void AddCrashlyticsLog(String message) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // Every forwarding method repeats this null check, so calls made while Crashlytics is
        // unavailable are neither queued nor retried.
        if (firebaseCrashlytics != null) {
            firebaseCrashlytics.log(message);
        }
    }

    @Override
    public final void ForceCrash() {
        // Nothing here catches the exception, so it propagates to whoever called ForceCrash; if
        // nothing catches it higher up, it ends the calling thread.
        throw new RuntimeException("Test Crash");
    }

    @Override
    public final void SetCrashlyticsCustomKey(String key, int value) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        if (firebaseCrashlytics != null) {
            firebaseCrashlytics.setCustomKey(key, value);
        }
    }

    @Override
    public final void SetCrashlyticsUserID(String userId) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        if (firebaseCrashlytics != null) {
            firebaseCrashlytics.setUserId(userId);
        }
    }

    @Override
    public final void setCrashlyticsCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        if (firebaseCrashlytics != null) {
            firebaseCrashlytics.setCrashlyticsCollectionEnabled(enabled);
        }
    }

    /**
     * This is the text-valued twin of the int overload above and follows the same fetch, check and
     * forward steps.
     */
    @Override
    public final void SetCrashlyticsCustomKey(String key, String value) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        if (firebaseCrashlytics != null) {
            firebaseCrashlytics.setCustomKey(key, value);
        }
    }
}
