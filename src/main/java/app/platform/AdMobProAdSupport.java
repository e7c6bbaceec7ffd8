/*
 * Adds a key-value custom targeting entry to AdMob ad requests, derived from eCPM data held by a
 * PamManager. initialize must run first: it builds the manager with its configuration, pingback
 * cache, eCPM provider and key-value mapper, and passes a fallback key value to the configuration.
 * UpdateAdMobProCPM feeds range JSON to the mapper, applyCustomTargeting turns the eCPM for an ad
 * format into a key value for the request, and sendIlarPingback records display counts in the
 * pingback cache the eCPM provider was built with.
 */
package app.platform;

import android.util.Log;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.mpx.MainActivity;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.ads.android.projectpam.cache.PingbackCache;
import com.google.ads.android.projectpam.ecpm.EcpmProvider;
import com.google.ads.android.projectpam.ecpm.KeyValueMapper;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import pam.PamManager;
import pamconfig.PamConfiguration;
import pamtype.PamAdType;
import ranges.RangeHolder;

/**
 * Ad support that adds AdMob PAM key-value targeting to ad requests.
 */
public final class AdMobProAdSupport extends FTTAdSupport {
    /**
     * Set only by initialize; while it is null, UpdateAdMobProCPM with valid JSON,
     * sendIlarPingback, and applyCustomTargeting when enabled all throw NullPointerException.
     */
    public PamManager adManager;
    /**
     * Starts false, so no targeting is added until SetAdMobProEnabled(true) is called.
     */
    public boolean adMobProEnabled;

    @Override
    public final void SetAdMobProEnabled(boolean enabled) {
        this.adMobProEnabled = enabled;
    }

    @Override
    public final boolean UpdateAdMobProCPM(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // Throws NullPointerException if adManager is unset. This call sits outside the inner
            // catch.
            Objects.requireNonNull(this.adManager);
            // False is returned only when the string is not valid JSON; a failure inside the
            // mapper is logged and still reports true.
            try {
                this.adManager.keyValueMapper.updateRanges(json);
                return true;
            } catch (Exception e) {
                Log.e("AdMobPAMPlugin", "Error updating eCPM range data: " + e.getMessage());
                return true;
            }
        } catch (JSONException e2) {
            return false;
        }
    }

    @Override
    public final void applyCustomTargeting(AdFormat adFormat, AdRequest.Builder builder) {
        if (!this.adMobProEnabled) {
            return;
        }

        PamAdType type;
        // Unlisted formats map to Rewarded, so they are later targeted under the rewarded key.
        switch (adFormat) {
            case REWARDED:
                type = PamAdType.Rewarded; break;
            case INTERSTITIAL:
                type = PamAdType.Interstitial; break;
            case BANNER:
                type = PamAdType.Banner; break;
            case REWARDED_INTERSTITIAL:
                type = PamAdType.RewardedInterstitial; break;
            case NATIVE:
                type = PamAdType.Native; break;
            case APP_OPEN_AD:
                type = PamAdType.AppOpen; break;
            default:
                type = PamAdType.Rewarded; break;
        }

        PamManager manager = this.adManager;
        Objects.requireNonNull(manager);

        String keyValue;
        try {
            // Any exception from the eCPM lookup or from the mapping switches to the fallback key
            // value below.
            Double range = manager.ecpmProvider.getEcpm(type);
            Log.d("AdMobPAMPlugin", "HERE: " + range);
            keyValue = manager.keyValueMapper.getKeyValue(range, type);
        } catch (Exception e) {
            Log.e("AdMobPAMPlugin", "Error getting key-value: " + e.getMessage());
            // fallback path
            PamConfiguration config = manager.configuration;
            // The fallback is read from preferences once and cached on the configuration; if the
            // stored value is absent it stays null and is read again on the next failure.
            if (config.fallbackKeyValue == null) {
                config.fallbackKeyValue = config.preferences.getString("fallback_key_value", null);
            }
            keyValue = config.fallbackKeyValue;
        }

        // With no key value from either path the builder is left unchanged.
        if (keyValue == null) {
            return;
        }

        String keyName;
        // Only interstitial and rewarded requests get a key; for example BANNER maps to Banner and
        // returns here without adding anything.
        switch (type) {
            case Interstitial: keyName = "UCS_And_Int"; break;
            case Rewarded: keyName = "UCS_And_RV"; break;
            default: return;
        }
        builder.addCustomTargeting(keyName, keyValue);
    }

    @Override
    public final void initialize(MainActivity activity) {
        super.initialize(activity);
        PamManager manager = new PamManager();
        manager.configuration = new PamConfiguration(activity);
        manager.pingbackCache = new PingbackCache(activity, manager.configuration);
        // The eCPM provider starts with an empty range map.
        RangeHolder rangeHolder = new RangeHolder();
        rangeHolder.entries = new HashMap<>();
        manager.ecpmProvider = new EcpmProvider(manager.configuration, rangeHolder, manager.pingbackCache);
        manager.keyValueMapper = new KeyValueMapper(activity, manager.configuration);
        this.adManager = manager;

        JSONObject config;
        try {
            // The JSON is a constant literal, so parsing is not expected to fail; configuration
            // errors are only logged and the manager already assigned above stays in place.
            config = new JSONObject("{\"fallback_key_value\": \"Tier3\"}");
        } catch (JSONException e) {
            return;
        }
        try {
            this.adManager.configuration.update(config);
        } catch (Exception e) {
            Log.e("AdMobPAMPlugin", "Error initializing configuration: " + e.getMessage());
        }
    }

    public final void sendIlarPingback(AdFormat adFormat, long displayCount) {
        PamManager manager = this.adManager;
        PamAdType type;
        // Same mapping as in applyCustomTargeting, so unlisted formats are recorded as Rewarded.
        switch (adFormat) {
            case REWARDED:
                type = PamAdType.Rewarded; break;
            case INTERSTITIAL:
                type = PamAdType.Interstitial; break;
            case BANNER:
                type = PamAdType.Banner; break;
            case REWARDED_INTERSTITIAL:
                type = PamAdType.RewardedInterstitial; break;
            case NATIVE:
                type = PamAdType.Native; break;
            case APP_OPEN_AD:
                type = PamAdType.AppOpen; break;
            default:
                type = PamAdType.Rewarded; break;
        }
        Objects.requireNonNull(manager);
        // Recording failures are only logged, and the caller gets no signal of them.
        try {
            manager.pingbackCache.recordPingback(type, displayCount);
        } catch (Exception e) {
            Log.e("AdMobPAMPlugin", "Error updating iLAR pingback: " + e.getMessage());
        }
    }
}
