/*
 * Forwards crash-reporting calls to the Firebase Crashlytics singleton: turning collection on or
 * off, log lines, the user ID and custom keys. Each method fetches the instance on every call and
 * skips the call when none is returned, so a null instance turns it into a silent no-op.
 * ForceCrash is the exception: it does not touch Crashlytics and always throws.
 */
package app.platform;

import com.lannotro.ftt.FTTAnalyticsManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Analytics manager backed by Firebase Crashlytics.
 */
public final class CrashlyticsAnalytics extends FTTAnalyticsManager {
    @Override
    public final void setCrashlyticsCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        if (instance != null) {
            instance.setCrashlyticsCollectionEnabled(enabled);
        }
    }

    @Override
    public final void AddCrashlyticsLog(String message) {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        if (instance != null) {
            instance.log(message);
        }
    }

    @Override
    public final void SetCrashlyticsUserID(String userId) {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        if (instance != null) {
            instance.setUserId(userId);
        }
    }

    @Override
    public final void SetCrashlyticsCustomKey(String key, String value) {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        if (instance != null) {
            instance.setCustomKey(key, value);
        }
    }

    /**
     * The int overload routes to the Crashlytics int setter, so the value is not converted to a
     * string first.
     */
    @Override
    public final void SetCrashlyticsCustomKey(String key, int value) {
        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
        if (instance != null) {
            instance.setCustomKey(key, value);
        }
    }

    @Override
    public final void ForceCrash() {
        // Throws on every call and catches nothing, so the exception propagates to whoever called
        // it.
        throw new RuntimeException("Test Crash");
    }
}
