/*
 * Starts loading one ad of the format chosen by adType through the shared AdMobProAdSupport, after
 * first telling native code that the load has begun. Rewarded and interstitial loads reset that
 * format's slot in the handler's parallel arrays, then pass the ad SDK a load callback bound to
 * the handler. Banner loads build a new AdView and attach its listeners before requesting. Any
 * other adType does nothing.
 */
package app.bridge;

import android.util.Log;

import com.lannotro.ftt.BannerAdListener;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.InterstitialLoadCallback;
import com.lannotro.ftt.RewardedLoadCallback;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.platform.AdMobProAdSupport;
import revenue.PaidEventHandler;

// adType: 0 = rewarded, 1 = interstitial, 2 = banner
public final class AdLoadTask implements Runnable {
    public final AdMobProAdSupport adHandler;
    public final int adType;

    public AdLoadTask(AdMobProAdSupport adHandler, int adType) {
        this.adHandler = adHandler;
        this.adType = adType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdMobProAdSupport adSupport = this.adHandler;
        int type = this.adType;
        if (type == 0) {
            FTTJNI.OnVideoLoadStart();
            // Index 0 of each parallel array belongs to rewarded ads. The sentinels (-1, -1.0 and
            // empty strings) keep values from an earlier ad out of the slot until the new load
            // fills it.
            adSupport.precisionTypes[0] = -1;
            adSupport.revenues[0] = -1.0d;
            adSupport.adapterNames[0] = "";
            adSupport.currencyCodes[0] = "";
            long startMillis = System.currentTimeMillis();
            RewardedAd.load(FTTMainActivity.instance, adSupport.rewardedAdUnitId, adSupport.buildAdRequest(AdFormat.REWARDED), new RewardedLoadCallback(adSupport));
            // Measures only the time the load call spends on this thread. The result arrives later
            // through the callback.
            Log.d("FTTAdSupport", "mRewardedVideoAd.load blocking part took " + (System.currentTimeMillis() - startMillis));
        } else if (type == 1) {
            FTTJNI.OnInterstitialLoadStart();
            adSupport.precisionTypes[1] = -1;
            adSupport.revenues[1] = -1.0d;
            adSupport.adapterNames[1] = "";
            adSupport.currencyCodes[1] = "";
            long startMillis = System.currentTimeMillis();
            InterstitialAd.load(FTTMainActivity.instance, adSupport.interstitialAdUnitId, adSupport.buildAdRequest(AdFormat.INTERSTITIAL), new InterstitialLoadCallback(adSupport));
            Log.d("FTTAdSupport", "mInterstitialAd.load blocking part took " + (System.currentTimeMillis() - startMillis));
        } else if (type == 2) {
            FTTJNI.OnBannerLoadStart();
            // Each banner run replaces the handler's previous AdView reference with a fresh view.
            adSupport.bannerView = new AdView(FTTMainActivity.instance);
            adSupport.bannerView.setAdUnitId(adSupport.bannerAdUnitId);
            adSupport.bannerView.setAdSize(FTTAdSupport.getBannerAdSize());
            // The 2 passed here matches the banner adType. Both listeners are attached before
            // loadAd so they receive this request's events.
            adSupport.bannerView.setOnPaidEventListener(new PaidEventHandler(adSupport, 2));
            adSupport.bannerView.setAdListener(new BannerAdListener(adSupport));
            adSupport.bannerView.loadAd(adSupport.buildAdRequest(AdFormat.BANNER));
        }
    }
}
