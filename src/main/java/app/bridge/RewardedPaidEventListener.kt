package app.bridge

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.lannotro.ftt.FTTAdSupport
import com.lannotro.ftt.RewardedLoadCallback
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

/**
 * The rewarded ad's paid-event listener; loadCallback is the RewardedLoadCallback that loaded the ad.
 */
class RewardedPaidEventListener : OnPaidEventListener {
    val loadCallback: RewardedLoadCallback

    constructor(loadCallback: RewardedLoadCallback) {
        this.loadCallback = loadCallback

    }

    companion object {
        /**
         * Records a paid event of the ad in the slot; PaidEventHandler does the same for the banner.
         */
        @JvmStatic
        fun onPaidEvent(admob: FTTAdSupport, slot: Int, adFormat: AdFormat, responseInfo: ResponseInfo, format: String, adUnitId: String?, value: AdValue) {
            admob.sendIlarPingback(adFormat, value.valueMicros)

            FTTAdSupport.trackPaidEvent(
                admob, value, responseInfo.getMediationAdapterClassName(), format, adUnitId
            )
            val adRevenue = AdjustAdRevenue("admob_sdk")
            // Micros become currency units: 2,500,000 micros gives 2.5.
            adRevenue.setRevenue(value.valueMicros / 1000000.0, value.currencyCode)
            Adjust.trackAdRevenue(adRevenue)

            // The slot holds its ad's latest paid event and is overwritten each time.
            admob.precisionTypes[slot] = value.precisionType
            admob.adapterNames[slot] = responseInfo.getMediationAdapterClassName()
            admob.currencyCodes[slot] = value.currencyCode
            admob.revenues[slot] = value.valueMicros / 1000000.0
        }
    }

    override fun onPaidEvent(value: AdValue) {
        val admob = loadCallback.adSupport
        onPaidEvent(admob, 0, AdFormat.REWARDED, admob.rewardedAd.responseInfo, "Rewarded", admob.rewardedAd.getAdUnitId(), value)
    }
}
