/*
 * On each attribution change, asks the Adjust SDK for the device's adid. It passes the new
 * attribution and the analytics manager to AdidReadListener, which stores them when the adid
 * arrives.
 */
package app.bridge;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.lannotro.ftt.FTTAnalyticsManager;
import com.lannotro.ftt.FTTMainActivity;

public final class AttributionListener implements OnAttributionChangedListener {
    @Override // com.adjust.sdk.OnAttributionChangedListener
    public final void onAttributionChanged(AdjustAttribution attribution) {
        FTTAnalyticsManager analyticsManager = FTTMainActivity.GetAnalyticsManager();
        Adjust.getAdid(new AdidReadListener(attribution, analyticsManager));
    }
}
