package app.bridge

import android.util.Log
import checks.Guards
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.lannotro.ftt.FTTAdSupport
import com.lannotro.ftt.RewardedAdCallback
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.iab.omid.library.mmadbridge.adsession.media.d_2
import elements.Element
import elements.ElementMap
import fetch.Fetchable
import fileio.IoUtils
import mediation.NativeAdMapper
import routes.Route
import storage.FileStore
import java.io.File
import java.io.FileInputStream
import org.json.JSONObject

/**
 * The constructor used decides what delegate holds, and each method casts it to the type it
 * expects. A mismatched role throws ClassCastException.
 */
class SettingsCache : OnPaidEventListener, MediaViewListener, Fetchable {
    /** Role-dependent state: a settings file, a route set, an element map or a wrapped object. */
    val delegate: Any

    constructor(spec: Any) {
        delegate = spec

    }

    constructor(store: FileStore) {
        val cacheDir = store.rootDir
        // The settings file sits directly under the store's root directory.
        delegate = File(cacheDir, "com.crashlytics.settings.json")
    }

    constructor(selector: Int) {
        when (selector) {
            // Selector 5 builds the route set used by remove. Any other selector builds the
            // element map used by build and network.
            5 -> delegate = LinkedHashSet<Route>()
            else -> delegate = LinkedHashMap<String, Element>()
        }
    }

    companion object {
        @JvmStatic
        fun forPosition(position: d_2): SettingsCache {
            // A null position is rejected here, before it becomes the delegate.
            Guards.checkNotNull(position, "Position is null")
            return SettingsCache(position)
        }
    }

    override fun fetch(): Any? {
        return (delegate as Fetchable).fetch()
    }

    fun build(): ElementMap {
        return ElementMap(delegate as LinkedHashMap<String, Element>)
    }

    /**
     * Changes to the route set take this instance's lock.
     */
    @Synchronized
    fun remove(route: Route) {
        (delegate as LinkedHashSet<Route>).remove(route)
    }

    /**
     * Returns the element previously stored under key, or null if there was none.
     */
    fun network(key: String, element: Element): Element? {
        return (delegate as LinkedHashMap<String, Element>).put(key, element)
    }

    /**
     * Returns null when the file is missing, unreadable or not valid JSON. Read and parse errors
     * are logged rather than thrown. The stream is closed in finally, even when parsing fails.
     */
    fun readCachedSettings(): JSONObject? {
        var fis: FileInputStream? = null

        return try {
            // Levels 3 and 2 are Android's DEBUG and VERBOSE.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
            }
            try {
                val settingsFile = delegate as File
                if (settingsFile.exists()) {
                    fis = FileInputStream(settingsFile)
                    val jsonString = IoUtils.readFully(fis)
                    JSONObject(jsonString)
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                    }
                    null
                }
            } catch (exception: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", exception)
                null
            }
        } finally {
            IoUtils.closeQuietly(fis, "Error while closing settings cache file.")
        }
    }

    /**
     * Completion is forwarded only when a native ad callback has been set.
     */
    override fun onComplete(mediaView: MediaView?) {
        val callback = (delegate as NativeAdMapper).nativeAdCallback
        if (callback != null) {
            callback.onVideoComplete()
        }
    }

    /**
     * The listener interface requires these callbacks; this class ignores them.
     */
    override fun onEnterFullscreen(mediaView: MediaView?) {

    }

    override fun onExitFullscreen(mediaView: MediaView?) {

    }

    override fun onFullscreenBackground(mediaView: MediaView?) {

    }

    override fun onFullscreenForeground(mediaView: MediaView?) {

    }

    override fun onPaidEvent(value: AdValue) {
        val callback = delegate as RewardedAdCallback
        kotlin.run {
            val admob = callback.adHandler
            val adFormat = AdFormat.REWARDED
            admob.sendIlarPingback(adFormat, value.valueMicros)

            FTTAdSupport.trackPaidEvent(
                admob, value, admob.rewardedAd.responseInfo.getMediationAdapterClassName(), "Rewarded", admob.rewardedAd.getAdUnitId()
            )
            val adRevenue = AdjustAdRevenue("admob_sdk")
            // Micros become currency units: 2,500,000 micros gives 2.5.
            adRevenue.setRevenue(value.valueMicros / 1000000.0, value.currencyCode)
            Adjust.trackAdRevenue(adRevenue)

            // Slot 0 holds the latest rewarded paid event and is overwritten each time.
            admob.precisionTypes[0] = value.precisionType
            admob.adapterNames[0] = admob.rewardedAd.responseInfo.getMediationAdapterClassName()
            admob.currencyCodes[0] = value.currencyCode
            admob.revenues[0] = value.valueMicros / 1000000.0

            admob.precisionTypes[0]
            admob.adapterNames[0]
            admob.currencyCodes[0]
            admob.revenues[0]
        }
    }

    override fun onPause(mediaView: MediaView?) {

    }

    override fun onPlay(mediaView: MediaView?) {

    }

    override fun onVolumeChange(mediaView: MediaView?, volume: Float) {

    }
}
