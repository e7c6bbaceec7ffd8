package revenue;

import app.bridge.RewardedPaidEventListener;

import com.lannotro.ftt.FTTAdSupport;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * The banner's paid-event listener: records the event in its slot as RewardedPaidEventListener does for the
 * rewarded ad's.
 */
public final class PaidEventHandler implements OnPaidEventListener {
    public final FTTAdSupport adSupport;
    public final int slot;

    public PaidEventHandler(FTTAdSupport adSupport, int slot) {
        this.adSupport = adSupport;
        this.slot = slot;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue value) {
        RewardedPaidEventListener.onPaidEvent(adSupport, slot, AdFormat.BANNER, adSupport.bannerView.getResponseInfo(), "Banner", adSupport.bannerView.getAdUnitId(), value);
    }
}
