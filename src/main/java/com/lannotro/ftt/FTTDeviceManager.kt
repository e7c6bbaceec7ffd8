/*
 * Exposes device, locale, battery, storage, network, power, display and haptic queries as static
 * companion methods, each reaching the platform through FTTMainActivity.instance, so that activity
 * must exist before any of them runs. Most calls are stateless reads that rebuild their answer
 * every time. The exceptions keep state in companion fields: initDeviceId fills deviceId for
 * GetDeviceID and keeps the application context for storeCachedGaid and GetGAID, which share
 * cachedGaid and a private file,
 * SetProcessStateSummary builds a summary that GetLastExitString reads back after a later process
 * exit, RunsAndroidGo memoizes androidGoState, and EnableMulticast and DisableMulticast share one
 * reference-counted lock. Failures are mostly caught and turned into fallback values such as null,
 * 0, 1 or 1024.
 */
package com.lannotro.ftt

import androidx.window.layout.WindowMetricsCalculator

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.ConfigurationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.Rect
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.LocaleList
import android.os.PowerManager
import android.os.StatFs
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.DisplayCutout
import android.view.HapticFeedbackConstants
import android.view.RoundedCorner
import android.view.View
import android.view.Window
import android.view.WindowInsets

import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

abstract class FTTDeviceManager {
    companion object {
        /**
         * Written only by initDeviceId and returned unchanged by GetDeviceID, so it stays null
         * until initDeviceId has run.
         */
        @JvmField
        var deviceId: String? = null

        /**
         * In-memory copy of the last GAID passed to storeCachedGaid. GetGAID prefers it and
         * otherwise reads the CachedGAID file, but never writes the file result back here.
         */
        @JvmField
        var cachedGaid: String? = null

        // The application context handed to initDeviceId; the CachedGAID file is opened through it.
        @JvmField
        var appContext: Context? = null

        @JvmField
        var initialized: Boolean = false

        /**
         * -1 means not yet checked; RunsAndroidGo then sets it to 1 or 0 and keeps that answer for
         * the life of the process.
         */
        @JvmField
        var androidGoState: Int = -1

        @JvmField
        var deviceInfoHelper: WindowMetricsCalculator? = null

        @JvmField
        var counter: Int = 0

        /**
         * Created lazily by EnableMulticast and kept for the whole process. It is reference
         * counted, so each EnableMulticast acquire needs a matching DisableMulticast release
         * before the lock is fully let go.
         */
        @JvmField
        var multicastLock: WifiManager.MulticastLock? = null

        /**
         * Set by the start from RunsAndroidGo; a limited device that is not fully supported gets
         * only a message in safe mode.
         */
        @JvmField
        var limitedDevice: Boolean = false

        /**
         * Random version 4 UUID in the usual 36-character hyphenated form; a fresh value on every
         * call, and nothing is stored.
         */
        @JvmStatic
        fun CreateUUID(): String {
            return UUID.randomUUID().toString()
        }

        @JvmStatic
        fun GetOS(): String {
            return Build.VERSION.RELEASE
        }

        @JvmStatic
        fun GetMake(): String {
            return Build.MANUFACTURER
        }

        @JvmStatic
        fun GetModel(): String {
            return Build.MODEL
        }

        /**
         * Primary locale of the application context's current configuration: the first entry of
         * the locale list on API 24 and above, the single older locale field below that. The !!
         * turns a missing locale into a NullPointerException instead of a null result.
         */
        @JvmStatic
        val locale: Locale
            get() {
                var locale: Locale? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = FTTMainActivity.instance.applicationContext.resources.configuration.locales[0]
                } else {
                    locale = FTTMainActivity.instance.applicationContext.resources.configuration.locale
                }
                return locale!!
            }

        /**
         * Language subtag only, so a locale of en_GB gives "en".
         */
        @JvmStatic
        fun GetLanguage(): String? {
            return locale.language
        }

        /**
         * Returns the full Locale.toString() form, language and country joined by an underscore
         * such as "en_GB", not a three-letter code.
         */
        @JvmStatic
        fun GetDefaultLanguageISO3(): String? {
            return locale.toString()
        }

        /**
         * Per-app locale override held by AppCompat. With no override the list is empty and has no
         * first entry, so callers get null rather than an empty string; otherwise a
         * comma-separated tag list such as "fr-FR,en".
         */
        @JvmStatic
        fun GetAppLocales(): String? {
            val appLocales: LocaleListCompat = AppCompatDelegate.getApplicationLocales()

            if (appLocales.get(0) == null) return null

            return appLocales.toLanguageTags()
        }

        /**
         * Takes a comma-separated language tag list, the same form GetAppLocales returns, so a
         * value read there can be passed straight back here.
         */
        @JvmStatic
        fun SetAppLocales(locales: String?) {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(locales))
        }

        /**
         * Starts from the default locale's country, then on API 24 and above walks the system
         * locale list and keeps the first non-empty country. Example: a list of [en, de-DE] gives
         * "DE". Each entry overwrites ret, so if every entry lacks a country the result is the
         * last entry's empty string; an empty list keeps the default value.
         */
        @JvmStatic
        fun GetCountryCode(): String? {
            var ret = Locale.getDefault().country

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FTTMainActivity.instance.applicationContext.resources

                // Resources.getSystem() carries the device-wide locales, so an app-only override
                // set through SetAppLocales does not change this result.
                val configuration = Resources.getSystem().configuration
                val locList: LocaleList = configuration.locales
                for (i in 0 until locList.size()) {
                    ret = locList.get(i).country
                    if (ret != "") {
                        break
                    }
                }
            }

            return ret
        }

        /**
         * Gives the same result as GetCountryCode; no store is queried.
         */
        @JvmStatic
        fun GetCountryCodeFromStore(): String? {
            return GetCountryCode()
        }

        /**
         * Must run before GetDeviceID returns anything. Takes the secure-settings ANDROID_ID and
         * falls back to the telephony device id when that lookup yields null or the id that some old
         * devices share; if the fallback
         * is also null, deviceId stays null. Nothing here catches an exception from the telephony
         * call, so one would reach the caller.
         */
        @JvmStatic
        fun initDeviceId(activity: Activity) {
            appContext = activity.applicationContext
            val androidId: String? = Settings.Secure.getString(
                activity.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
            // the shared id of some old devices, or none, falls back to the telephony id
            if (androidId == "9774d56d682e549c" || androidId == null) {
                val telephonyManager: TelephonyManager =
                    activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                deviceId = telephonyManager.deviceId
            } else {
                deviceId = androidId
            }
        }

        /**
         * Brand and model joined by one space. GetDeviceType below uses the manufacturer instead
         * of the brand, and the two fields can differ on some devices.
         */
        @JvmStatic
        fun GetDeviceName(): String? {
            return Build.BRAND + " " + Build.MODEL
        }

        @JvmStatic
        fun GetDeviceType(): String? {
            return Build.MANUFACTURER + " " + Build.MODEL
        }

        /**
         * Same text as GetDeviceType, followed by a space and the OS release string.
         */
        @JvmStatic
        fun GetDeviceTypeAndOS(): String? {
            return (Build.MANUFACTURER + " " + Build.MODEL) + " " + Build.VERSION.RELEASE
        }

        @JvmStatic
        fun GetDeviceID(): String? {
            return deviceId
        }

        /**
         * Returns cachedGaid when storeCachedGaid has set it in this process. Otherwise reads the
         * private CachedGAID file one byte at a time, each byte becoming one char. A missing file
         * throws, which is caught and yields null. The file result is not copied into cachedGaid,
         * so every later call reads the file again until storeCachedGaid runs.
         */
        @JvmStatic
        fun GetGAID(): String? {
            val cgaid = cachedGaid

            if (cgaid != null) {
                return cgaid
            } else {
                val ret: StringBuffer = StringBuffer("")
                var fIn: FileInputStream? = null
                var result: String? = null

                try {
                    fIn = appContext!!.openFileInput("CachedGAID")

                    if (fIn != null) {
                        var ch: Int
                        while (fIn.read().also { ch = it } != -1) {
                            ret.append(ch.toChar())
                        }

                        result = ret.toString()

                        fIn.close()

                        return result
                    }
                } catch (e: Exception) {
                    e.toString()
                    e.printStackTrace()
                    return result
                }
            }

            return null
        }

        /**
         * The !== test compares references, so an equal but separate string still rewrites the
         * file. A non-null value overwrites CachedGAID in private mode as UTF-8. Null only clears
         * the memory copy and leaves the file, so GetGAID then returns the old file contents.
         * Write errors are printed, and the memory copy is updated anyway.
         */
        @JvmStatic
        fun storeCachedGaid(newGaid: String?) {
            if (newGaid !== cachedGaid) {
                if (newGaid != null) {
                    try {
                        val fOut: FileOutputStream =
                            appContext!!.openFileOutput("CachedGAID", Context.MODE_PRIVATE)

                        if (fOut != null) {
                            fOut.use { it.write(newGaid.toByteArray(StandardCharsets.UTF_8)) }
                        }
                    } catch (e: Exception) {
                        e.toString()
                        e.printStackTrace()
                    }
                }

                cachedGaid = newGaid
            }
        }

        /**
         * Registering a null receiver for the sticky battery broadcast returns the latest battery
         * intent without subscribing to anything. The result is a fraction: level 45 with scale
         * 100 gives 0.45. A null intent throws at the !!.
         */
        @JvmStatic
        fun GetDeviceBatteryLevel(): Float {
            val ifilter: IntentFilter? = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryIntent: Intent? =
                FTTMainActivity.instance.getApplicationContext().registerReceiver(null, ifilter)

            val level: Int = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            return level.toFloat() / scale.toFloat()
        }

        /**
         * Maps the charge status to 1 for not charging (including a missing or unknown status), 2
         * for charging and 3 for full. A full battery first counts as charging, and the inner
         * check then picks 3.
         */
        @JvmStatic
        fun GetDeviceBatteryState(): Int {
            val ifilter: IntentFilter? = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryIntent: Intent? =
                FTTMainActivity.instance.getApplicationContext().registerReceiver(null, ifilter)

            val status: Int = batteryIntent!!.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            val charging = ((status == BatteryManager.BATTERY_STATUS_CHARGING) ||
                    (status == BatteryManager.BATTERY_STATUS_FULL))

            val chargePlug: Int = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)

            return if (charging) (if (status == BatteryManager.BATTERY_STATUS_FULL) 3 else 2) else 1
        }

        /**
         * Whole seconds since boot, counting deep sleep; integer division drops the fraction, so
         * 90500 ms gives 90.
         */
        @JvmStatic
        fun GetElapsedRealtime(): Long {
            return SystemClock.elapsedRealtime() / 1000
        }

        @JvmStatic
        fun GetBuildDevice(): String {
            return Build.DEVICE
        }

        /**
         * True when the device lists at least one 64-bit ABI.
         */
        @JvmStatic
        fun GetSupports64bit(): Boolean {
            val cAbis64: Int = Build.SUPPORTED_64_BIT_ABIS.size
            return cAbis64 > 0
        }

        /**
         * All supported ABIs in the platform's preference order joined by "::", such as
         * "arm64-v8a::armeabi-v7a". The separator is added before each entry after the first, so
         * there is none at either end, and an empty list gives an empty string.
         */
        @JvmStatic
        fun GetSupportedABIs(): String? {
            var separator: String
            val abis: Array<String> = Build.SUPPORTED_ABIS

            val retString: StringBuilder = StringBuilder()

            separator = ""

            for (abi in abis) {
                retString.append(separator)
                retString.append(abi)

                separator = "::"
            }

            return retString.toString()
        }

        /**
         * The SoC manufacturer and model fields exist only from API 31, so older devices get an
         * empty string.
         */
        @JvmStatic
        fun GetSOCName(): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val deviceSOC: String? = Build.SOC_MANUFACTURER
                val cpuPart: String? = Build.SOC_MODEL

                return "$deviceSOC $cpuPart"
            } else {
                return ""
            }
        }

        /**
         * Builds the same text as GetSOCName but only when the API level is above 31; at exactly
         * 31 it returns an empty string.
         */
        @JvmStatic
        fun GetBuildSOCManufacturerModel(): String {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                val deviceSOC: String? = Build.SOC_MANUFACTURER
                val cpuPart: String? = Build.SOC_MODEL

                return "$deviceSOC $cpuPart"
            } else {
                return ""
            }
        }

        /**
         * glEsVersion is a "major.minor" string; parsing it as a double gives true for "3.0" and
         * above and false for "2.0". A missing ActivityManager throws at the !!.
         */
        @JvmStatic
        fun supportsGles3(): Boolean {
            val am: ActivityManager? = FTTMainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

            val configurationInfo: ConfigurationInfo = am!!.deviceConfigurationInfo

            return !(configurationInfo.glEsVersion.toDouble() < 3.0)
        }

        /**
         * True when the device has both GLES 3 and a 64-bit ABI.
         */
        @JvmStatic
        fun isFullySupported(): Boolean {
            return GetSupports64bit() && supportsGles3()
        }

        @JvmStatic
        fun MemoryReport() {
            val memory: Int = FTTMainActivity.memoryLevel
        }

        /**
         * Measures free storage, not RAM: available blocks times block size on the volume holding
         * the directory FTTFileManager.getStorageDir returns, in whole MiB. For example 2,000,000
         * free blocks of 4096 bytes give 7812. The product is a Long, so large volumes do not
         * overflow before the division. Any failure returns 1024.
         */
        @JvmStatic
        fun GetAvailableMemory(): Int {
            try {
                val filesDir: File = FTTFileManager.getStorageDir(FTTMainActivity.instance.application)
                val stat = StatFs(filesDir.getAbsolutePath())

                val mb = stat.availableBlocksLong * stat.blockSizeLong / (1024 * 1024)

                return mb.toInt()
            } catch (e: java.lang.Exception) {
                e.toString()
                return 1024
            }
        }

        /**
         * Reads a string extra from the intent held by the main activity; an absent key gives
         * null, and any exception also yields null.
         */
        @JvmStatic
        fun GetCmdLineString(argString: String?): String? {
            try {
                val intent = FTTMainActivity.instance.intent

                return intent.getStringExtra(argString)
            } catch (e: java.lang.Exception) {
                e.message
                return null
            }
        }

        /**
         * Integer overload that stores the decimal text, so 42 becomes "42".
         */
        @JvmStatic
        fun SetProcessStateSummary(processTag: String, processTemp: Int) {
            SetProcessStateSummary(processTag, processTemp.toString());
        }

        /**
         * Collects every tag set in this process. Entries are replaced but never removed, so the
         * summary grows with each new tag. HashMap iteration order is not fixed, so the order of
         * pairs in the summary is not fixed either.
         */
        @JvmField
        val processStateSummaries: HashMap<String, String> = HashMap()

        /**
         * From API 30 merges the tag into processStateSummaries and sends the whole map to the
         * system as "tag:value" pairs joined by commas, so {level:3, mode:pvp} gives
         * "level:3,mode:pvp" in some order. The platform keeps these bytes with the process
         * record, and GetLastExitString reads them back after a later start. A RuntimeException
         * from the call is ignored, and the map keeps the new entry. Below API 30 the map is not
         * touched.
         */
        @JvmStatic
        fun SetProcessStateSummary(processTag: String, processTemp: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val activityManager = FTTMainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

                if (activityManager != null) {
                    processStateSummaries[processTag] = processTemp
                    var summary: String = ""
                    for (key in processStateSummaries.keys) {
                        if (summary.isNotEmpty()) {
                            summary += ","
                        }
                        val value: String? = processStateSummaries[key]
                        summary = summary + key + ":" + value
                    }
                    // Kotlin's default charset here is UTF-8, matching the UTF-8 decoding in
                    // GetLastExitString.
                    val bytesArray = summary.toByteArray()
                    try {
                        activityManager.setProcessStateSummary(bytesArray)
                    } catch (e: RuntimeException) {
                        // ignored
                    }
                }
            }
        }

        /**
         * API 30 and above only; otherwise returns an empty string. Asks for at most one exit
         * record for this package, the most recent, since pid 0 matches any process. It builds
         * "T:<timestamp ms>,R:<reason code>,<reason name>", adds the status for a signal, then the
         * description if present, then ",LM:" with 1 or 0 for low-memory kill reporting support,
         * and finally the summary left by SetProcessStateSummary. When there is no record, the
         * result stays empty.
         */
        @JvmStatic
        fun GetLastExitString(): String {
            var ret: String = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val context = FTTMainActivity.instance.applicationContext
                if (context != null) {
                    val processName = context.packageName
                    val activityManager: ActivityManager? =
                        FTTMainActivity.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?

                    if (activityManager != null) {
                        val exitInfos =
                            activityManager.getHistoricalProcessExitReasons(processName, 0, 1)
                        if (!exitInfos.isEmpty()) {
                            val exitInfo: ApplicationExitInfo = exitInfos[0]
                            ret = "T:" + exitInfo.timestamp + ",R:" + exitInfo.reason + ","
                            var exitReason = ""
                            // A reason code not listed here leaves the name empty, so the text has
                            // an empty field after the code.
                            when (exitInfo.reason) {
                                ApplicationExitInfo.REASON_ANR -> exitReason = "REASON_ANR"
                                ApplicationExitInfo.REASON_CRASH -> exitReason = "REASON_CRASH"
                                ApplicationExitInfo.REASON_CRASH_NATIVE -> exitReason = "REASON_CRASH_NATIVE"
                                ApplicationExitInfo.REASON_DEPENDENCY_DIED -> exitReason = "REASON_DEPENDENCY_DIED"
                                ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> exitReason =
                                    "REASON_EXCESSIVE_RESOURCE_USAGE"
                                ApplicationExitInfo.REASON_EXIT_SELF -> exitReason = "REASON_EXIT_SELF"
                                ApplicationExitInfo.REASON_FREEZER -> exitReason = "REASON_FREEZER"
                                ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> exitReason =
                                    "REASON_INITIALIZATION_FAILURE"

                                ApplicationExitInfo.REASON_LOW_MEMORY -> exitReason = "REASON_LOW_MEMORY"
                                ApplicationExitInfo.REASON_OTHER -> exitReason = "REASON_OTHER"
                                ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE -> exitReason =
                                    "REASON_PACKAGE_STATE_CHANGE"

                                ApplicationExitInfo.REASON_PACKAGE_UPDATED -> exitReason = "REASON_PACKAGE_UPDATED"
                                ApplicationExitInfo.REASON_PERMISSION_CHANGE -> exitReason = "REASON_PERMISSION_CHANGE"
                                ApplicationExitInfo.REASON_SIGNALED -> exitReason = "REASON_SIGNALED"
                                ApplicationExitInfo.REASON_UNKNOWN -> exitReason = "REASON_UNKNOWN"
                                ApplicationExitInfo.REASON_USER_REQUESTED -> exitReason = "REASON_USER_REQUESTED"
                                ApplicationExitInfo.REASON_USER_STOPPED -> exitReason = "REASON_USER_STOPPED"
                            }
                            ret += exitReason
                            if (exitInfo.reason == ApplicationExitInfo.REASON_SIGNALED) {
                                ret += "(getStatus() = " + exitInfo.status + ")"
                            }
                            val description: String? = exitInfo.description
                            if (description != null && description.isNotEmpty()) {
                                ret = ret + "," + description
                            }
                            ret += ",LM:" + if (ActivityManager.isLowMemoryKillReportSupported()) 1 else 0
                            val processStateSummary: ByteArray? = exitInfo.processStateSummary
                            if (processStateSummary != null) {
                                ret = ret + "," + String(processStateSummary, StandardCharsets.UTF_8)
                            }
                        }
                    }
                }
            }
            return ret
        }

        /**
         * Reduces the active network to one code: 0 when there is no network or it is not
         * connected or connecting, 1 for Wi-Fi, 2 for Ethernet, 4 to 22 for the listed mobile
         * subtypes, and 3 for any other type or subtype. A connected LTE network gives 14, and a
         * network that is still connecting counts as well.
         */
        @JvmStatic
        fun GetInternetConnectivityType(): Int {
            var ni: NetworkInfo? = null
            val cm: ConnectivityManager =
                FTTMainActivity.instance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            ni = cm.getActiveNetworkInfo()

            if (ni != null && ni.isConnectedOrConnecting()) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    return 1
                } else if (ni.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    return 2
                } else {
                    // These return values are this method's own numbering, not the values of the
                    // TelephonyManager constants, so the mapping must be kept as it is for callers
                    // to read it correctly.
                    when (ni.getSubtype()) {
                        TelephonyManager.NETWORK_TYPE_GPRS -> return 4
                        TelephonyManager.NETWORK_TYPE_EDGE -> return 5
                        TelephonyManager.NETWORK_TYPE_UMTS -> return 6
                        TelephonyManager.NETWORK_TYPE_CDMA -> return 15
                        TelephonyManager.NETWORK_TYPE_EVDO_0 -> return 10
                        TelephonyManager.NETWORK_TYPE_EVDO_A -> return 11
                        TelephonyManager.NETWORK_TYPE_1xRTT -> return 9
                        TelephonyManager.NETWORK_TYPE_HSDPA -> return 7
                        TelephonyManager.NETWORK_TYPE_HSUPA -> return 8
                        TelephonyManager.NETWORK_TYPE_HSPA -> return 16
                        TelephonyManager.NETWORK_TYPE_IDEN -> return 18
                        TelephonyManager.NETWORK_TYPE_EVDO_B -> return 12
                        TelephonyManager.NETWORK_TYPE_LTE -> return 14
                        TelephonyManager.NETWORK_TYPE_EHRPD -> return 13
                        TelephonyManager.NETWORK_TYPE_HSPAP -> return 17
                        TelephonyManager.NETWORK_TYPE_GSM -> return 19
                        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> return 21
                        TelephonyManager.NETWORK_TYPE_IWLAN -> return 20
                        TelephonyManager.NETWORK_TYPE_NR -> return 22
                    }
                    return 3;
                }
            }

            return 0
        }

        /**
         * API 29 and above: true only for a thermal status above MODERATE, so a moderate status
         * still gives false; older devices always get false.
         */
        @JvmStatic
        fun GetDeviceTemperatureHigh(): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val applicationContext = FTTMainActivity.instance.applicationContext
                val powerManager =
                    applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
                val status = powerManager!!.currentThermalStatus
                if (status > PowerManager.THERMAL_STATUS_MODERATE) return true;
            }

            return false;
        }

        /**
         * Battery saver flag; a missing PowerManager throws at the !!.
         */
        @JvmStatic
        fun GetPowerSaveMode(): Boolean {
            val applicationContext = FTTMainActivity.instance.applicationContext
            val powerManager =
                applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?

            return powerManager!!.isPowerSaveMode
        }

        /**
         * API 24 and above, and only on devices that support it; otherwise the request is dropped
         * without notice. The window change is posted with runOnUiThread because window calls
         * belong on the UI thread, so it takes effect after this method returns.
         */
        @JvmStatic
        fun SetSustainedPerformanceMode(enable: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val applicationContext = FTTMainActivity.instance.applicationContext
                val powerManager =
                    applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
                if (powerManager!!.isSustainedPerformanceModeSupported()) {
                    if (enable) {
                        FTTMainActivity.instance.runOnUiThread(Runnable {
                            val window: Window = FTTMainActivity.instance.getWindow()
                            window.setSustainedPerformanceMode(true)
                        })
                    } else {
                        FTTMainActivity.instance.runOnUiThread(Runnable {
                            val window: Window = FTTMainActivity.instance.getWindow()
                            window.setSustainedPerformanceMode(false)
                        })
                    }
                }
            }
        }

        /**
         * The argument is a package name. A lookup that fails means not installed, but a null
         * argument throws at the !! instead of returning false.
         */
        @JvmStatic
        fun IsAppInstalled(uri: String?): Boolean {
            val pm = FTTMainActivity.instance.packageManager
            var installed: Boolean
            try {
                val packageInfo = pm.getPackageInfo(uri!!, 0)
                installed = packageInfo != null
            } catch (e: PackageManager.NameNotFoundException) {
                e.toString()
                installed = false
            }

            return installed
        }

        /**
         * True only when the package exists and is a system app or an update of one; an unknown
         * package gives false.
         */
        @JvmStatic
        fun hasPackage(activity: FTTMainActivity, packageName: String): Boolean {
            try {
                val pi: PackageInfo = activity.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                return pi != null && (pi.applicationInfo!!.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
            } catch (e: PackageManager.NameNotFoundException) {
                e.toString()
                return false
            }
        }

        /**
         * Decides once and stores the answer in androidGoState: 1 when either of the last two
         * packages is present, or when both of the first two are; otherwise 0. && binds tighter
         * than ||, so having only the first package gives 0. With no activity the state stays -1,
         * false is returned, and the check runs again on the next call.
         */
        @JvmStatic
        fun RunsAndroidGo(): Boolean {
            val activity = FTTMainActivity.instance
            if (androidGoState == -1 && activity != null) {
                val deviceHasGoogleLiteGmail: Boolean = hasPackage(activity, "com.google.android.gm.lite")
                val deviceHasGoogleLiteYoutube: Boolean = hasPackage(activity, "com.google.android.apps.youtube.mango")
                val deviceHasGoogleSearchLite: Boolean = hasPackage(activity, "com.google.android.apps.searchlite")
                val deviceHasGoogleAssistant: Boolean = hasPackage(activity, "com.google.android.apps.assistant")

                androidGoState = if (deviceHasGoogleSearchLite || deviceHasGoogleAssistant || deviceHasGoogleLiteGmail && deviceHasGoogleLiteYoutube) 1 else 0
            }
            return androidGoState > 0
        }

        /**
         * API 31 and above: the media performance class the device declares (0 when it declares
         * none); older devices get 0.
         */
        @JvmStatic
        fun GetPerformanceClass(): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                FTTMainActivity.instance.applicationContext
                return Build.VERSION.MEDIA_PERFORMANCE_CLASS
            }

            return 0
        }

        /**
         * Each successful call adds one acquire to the shared lock. Any failure, including a
         * missing Wi-Fi service caught through the !!, returns false and adds no count.
         */
        @JvmStatic
        fun EnableMulticast(): Boolean {
            try {
                if (multicastLock == null) {
                    val wifi = FTTMainActivity.instance.getSystemService(Context.WIFI_SERVICE) as WifiManager?

                    multicastLock = wifi!!.createMulticastLock("multicastLock")

                    multicastLock!!.setReferenceCounted(true)
                }

                multicastLock!!.acquire()

                return true
            } catch (e: Exception) {
                e.toString()
            }

            return false
        }

        /**
         * Releases one count. Returns false when EnableMulticast never created the lock, or when
         * release throws, which a reference-counted lock does when released more times than it was
         * acquired.
         */
        @JvmStatic
        fun DisableMulticast(): Boolean {
            try {
                if (multicastLock != null) {
                    multicastLock!!.release()
                    return true
                }
            } catch (e: Exception) {
                e.toString()
            }

            return false
        }

        /**
         * Builds a Rect from the bounds of the calculator result and packs its size into one Long.
         * For example 1080 by 2400 gives (1080 shl 32) or 2400. GetDeviceDiagonalSizeMM unpacks it
         * with shr 32 for the width and toInt for the height.
         */
        @JvmStatic
        fun GetFullDisplayBounds(): Long {
            val activity: Activity = FTTMainActivity.instance
            var rect: Rect

            val calculator = WindowMetricsCalculator.getOrCreate()

            val metrics = calculator.computeMaximumWindowMetrics(activity)
            val bounds = metrics.bounds

            rect = Rect(bounds.left, bounds.top, bounds.right, bounds.bottom)

            // width in the upper 32 bits, height in the lower 32 bits
            return (rect.width().toLong() shl 32) or rect.height().toLong()
        }

        /**
         * Counts entries named cpu followed by digits in the sysfs cpu directory. Any failure,
         * including the null that listFiles returns for an unreadable directory, gives 1.
         */
        @JvmStatic
        fun GetCPUCores(): Int {
            try {
                // Get directory containing CPU info
                val dir = File("/sys/devices/system/cpu/")
                // Filter to only list the devices we care about
                val files = dir.listFiles(CpuFilter())

                // Return the number of cores (virtual CPU devices)
                return files!!.size
            } catch (e: Exception) {
                e.toString()
                return 1
            }
        }

        /**
         * Pattern.matches needs the whole name to match, so cpu0 and cpu12 pass while cpufreq and
         * cpuidle, which share the prefix, are rejected.
         */
        class CpuFilter : FileFilter {
            override fun accept(pathname: File): Boolean {
                // Check if filename is "cpu", followed by a number
                return if (Pattern.matches("cpu[0-9]+", pathname.name)) true else false
            }
        }

        /**
         * Physical screen diagonal in whole millimetres, from the packed pixel size and the
         * display's dpi figures.
         */
        @JvmStatic
        fun GetDeviceDiagonalSizeMM(): Int {
            val mapDisplay: Long = GetFullDisplayBounds()

            val widthPixels: Int = (mapDisplay shr 32).toInt()
            val heightPixels: Int = mapDisplay.toInt()

            var dpi: Float
            val activity: Activity = FTTMainActivity.instance
            val dm: DisplayMetrics = activity.resources.displayMetrics

            dpi = dm.densityDpi.toFloat()
            var wi: Float = dm.xdpi
            var hi: Float = dm.ydpi

            val averageDpi: Float = (wi + hi) * 0.5f
            // xdpi and ydpi are used only when their average lies within a factor of 1.5 of
            // densityDpi. Example: densityDpi 420 with an average of 160 fails because 160 times
            // 1.5 is 240, below 420, so both axes use 420.
            if (averageDpi > (dpi * 1.5f) || (averageDpi * 1.5f) < dpi) {
                // DPI value invalid. Defaulting to dpi value in densityDpi.
                hi = dpi
                wi = hi
            }

            // 25.4 mm per inch: 1080 px at 420 dpi is about 65.3 mm, 2400 px is about 145.1 mm,
            // and the diagonal of about 159.2 is cut down to 159.
            var width_in_mm: Float = widthPixels.toFloat() / wi * 25.4f
            var height_in_mm: Float = heightPixels.toFloat() / hi * 25.4f

            return Math.sqrt((height_in_mm * height_in_mm + width_in_mm * width_in_mm).toDouble()).toFloat().toInt()
        }

        /**
         * Type 0 plays a virtual-key tick, 2 a reject pattern, and any other value a long press.
         * When haptics are off for the view, no window exists, or the call returns false, a
         * vibration is used instead.
         */
        @JvmStatic
        fun PerformHapticFeedback(type: Int) {
            var performed: Boolean = false

            val window: Window? = FTTMainActivity.instance.window
            if (window != null) {
                val decorView: View? = window.decorView
                if (decorView != null && decorView.isHapticFeedbackEnabled()) {
                    if (type == 0) {
                        performed = decorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    } else if (type == 2) {
                        performed = decorView.performHapticFeedback(HapticFeedbackConstants.REJECT)
                    } else {
                        performed = decorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    }
                }
            }

            if (!performed) {
                // fall back to a short vibration unless the ringer is silent
                FTTMainActivity.instance.runOnUiThread(Runnable {
                    try {
                        val audioManager: AudioManager =
                            FTTMainActivity.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager

                        if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                            val v: Vibrator? =
                                FTTMainActivity.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

                            if (v != null) {
                                // Vibration lengths in milliseconds follow the same three types: 2
                                // for type 0, 8 for type 2, and 4 otherwise.
                                if (type == 0) {
                                    v.vibrate(2)
                                } else if (type == 2) {
                                    v.vibrate(8)
                                } else {
                                    v.vibrate(4)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                })
            }
        }

        /**
         * True while any audio is playing as music on the device, not only from this app; a
         * missing AudioManager throws at the !!.
         */
        @JvmStatic
        fun isMusicActive(): Boolean {
            val applicationContext = FTTMainActivity.instance.applicationContext
            val audioManager =
                applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

            return audioManager!!.isMusicActive
        }

        @JvmStatic
        fun RequestAudioFocus(): Boolean {
            return false
        }

        /**
         * Returns left, top, right, bottom in pixels. Each edge starts at zero and is only ever
         * raised with max, so every source can widen an edge but never shrink it. Below API 28, or
         * with no window, view or insets, all four values stay zero.
         */
        @JvmStatic
        fun GetSafeAreaInsets(): IntArray {
            val safeAreaInsets = intArrayOf(0, 0, 0, 0)
            if (FTTMainActivity.instance != null) {
                val api = Build.VERSION.SDK_INT
                if (api >= Build.VERSION_CODES.P) {
                    val window: Window? = FTTMainActivity.instance.window
                    if (window != null) {
                        val decorView: View? = window.decorView
                        if (decorView != null) {
                            val rootView: View? = decorView.rootView
                            if (rootView != null) {
                                val windowInsets: WindowInsets? = rootView.rootWindowInsets
                                if (windowInsets != null && api >= Build.VERSION_CODES.P) {
                                    val cutOut: DisplayCutout? = windowInsets.displayCutout
                                    if (cutOut != null) {
                                        safeAreaInsets[0] = cutOut.safeInsetLeft
                                        safeAreaInsets[1] = cutOut.safeInsetTop
                                        safeAreaInsets[2] = cutOut.safeInsetRight
                                        safeAreaInsets[3] = cutOut.safeInsetBottom
                                    }
                                    // widen the insets to clear the top-left rounded corner
                                    if (api >= Build.VERSION_CODES.S) {
                                        val corner: RoundedCorner? = windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
                                        if (corner != null) {
                                            // The curve is cleared where it crosses 45 degrees:
                                            // radius 100 gives an offset of 70, so a corner
                                            // centred at x 100 raises the inset to at least 30.
                                            val offset: Int = (corner.radius * Math.sin(Math.toRadians(45.0))).toInt()
                                            val safeInset: Int = corner.center.x - offset
                                            val safeInsetY: Int = corner.center.y - offset
                                            // In landscape the x figure widens both side edges; in
                                            // portrait the y figure widens top and bottom. Both
                                            // sides take the top-left corner's value.
                                            if (window.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                safeAreaInsets[0] = Math.max(safeAreaInsets[0], safeInset)
                                                safeAreaInsets[2] = Math.max(safeAreaInsets[2], safeInset)
                                            } else {
                                                safeAreaInsets[1] = Math.max(safeAreaInsets[1], safeInsetY)
                                                safeAreaInsets[3] = Math.max(safeAreaInsets[3], safeInsetY)
                                            }
                                        }
                                    }
                                    // try and get 'captionBar' insets if they're there
                                    if (api >= Build.VERSION_CODES.R) {
                                        // Each edge becomes the larger of its current value and
                                        // the caption bar's inset on that side.
                                        val caption: Insets = windowInsets.getInsets(WindowInsets.Type.captionBar())
                                        safeAreaInsets[0] = Math.max(safeAreaInsets[0], caption.left)
                                        safeAreaInsets[1] = Math.max(safeAreaInsets[1], caption.top)
                                        safeAreaInsets[2] = Math.max(safeAreaInsets[2], caption.right)
                                        safeAreaInsets[3] = Math.max(safeAreaInsets[3], caption.bottom)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return safeAreaInsets
        }

    }
}
