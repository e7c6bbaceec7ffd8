package app.bridge;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.applovin.impl.l2_2;
import com.applovin.impl.sdk.j_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.v3_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.lannotro.ftt.FTTJNI;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.Map;

// kind selects which callback run() forwards the stored arguments to
public final class CallbackTask implements Runnable {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int kind;

    /**
     * Sets kind 3. run() passes the arguments back in the same order.
     */
    public CallbackTask(v3_2 owner, String name, Runnable callback) {
        this.kind = 3;
        this.firstArg = owner;
        this.secondArg = name;
        this.thirdArg = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Passes secondArg first, then firstArg, then thirdArg.
                FTTJNI.NotificationAppLaunchedCB((String) this.secondArg, (String) this.firstArg, (String) this.thirdArg);
                return;
            case 1:
                AppLovinAd appLovinAd = (AppLovinAd) this.firstArg;
                l2_2.z((AppLovinAdRewardListener) this.secondArg, appLovinAd, (Map) this.thirdArg);
                return;
            case 2:
                ImageViewUtils.h((j_2) this.secondArg, (Bitmap) this.firstArg, (ImageView) this.thirdArg);
                return;
            case 3:
                v3_2.c((v3_2) this.firstArg, (String) this.secondArg, (Runnable) this.thirdArg);
                return;
            case 4:
                String message = (String) this.secondArg;
                SdkProperties.a((IUnityAdsInitializationListener) this.firstArg, (UnityAds.UnityAdsInitializationError) this.thirdArg, message);
                return;
            default:
                // Kind 5 and any unlisted kind end here.
                com.vungle.ads.internal.network.h_2.b((com.vungle.ads.internal.network.h_2) this.thirdArg, (String) this.secondArg, (String) this.firstArg);
                return;
        }
    }

    public CallbackTask(IUnityAdsInitializationListener listener, UnityAds.UnityAdsInitializationError error, String message) {
        this.kind = 4;
        this.firstArg = listener;
        this.thirdArg = error;
        this.secondArg = message;
    }

    /**
     * first is stored in secondArg and second in firstArg, so run() passes handler, first, second
     * in constructor order.
     */
    public CallbackTask(com.vungle.ads.internal.network.h_2 handler, String first, String second) {
        this.kind = 5;
        this.thirdArg = handler;
        this.secondArg = first;
        this.firstArg = second;
    }

    /**
     * Used for kinds 0 to 2. The first parameter fills secondArg. kind is not checked, so stored
     * types that don't match the casts in run() throw ClassCastException only when the task runs.
     */
    public CallbackTask(Object secondValue, Object firstValue, Object thirdValue, int kind) {
        this.kind = kind;
        this.secondArg = secondValue;
        this.firstArg = firstValue;
        this.thirdArg = thirdValue;
    }
}
