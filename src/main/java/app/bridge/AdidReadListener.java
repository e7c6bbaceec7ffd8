/*
 * Once the device's adid has been read, copies an attribution result and that adid into the
 * analytics recorder's attribution record and marks the record attributed.
 */
package app.bridge;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAdidReadListener;
import com.lannotro.ftt.FTTAnalyticsManager;

public final class AdidReadListener implements OnAdidReadListener {
    public final AdjustAttribution attribution;
    public final FTTAnalyticsManager manager;

    public AdidReadListener(AdjustAttribution attribution, FTTAnalyticsManager manager) {
        this.attribution = attribution;
        this.manager = manager;
    }

    @Override // com.adjust.sdk.OnAdidReadListener
    public final void onAdidRead(String adid) {
        AdjustAttribution adjustAttribution = this.attribution;
        // Campaign and ad group are joined as "campaign::adgroup". String concatenation writes a
        // null part as "null".
        String campaign = adjustAttribution.campaign + "::" + adjustAttribution.adgroup;
        String trackerName = adjustAttribution.trackerName;
        String network = adjustAttribution.network;
        AnalyticsRecorder analyticsRecorder = this.manager.analyticsRecorder;
        // With no recorder, the values are dropped rather than kept for later.
        if (analyticsRecorder != null) {
            analyticsRecorder.attribution.network = network;
            analyticsRecorder.attribution.trackerName = trackerName;
            analyticsRecorder.attribution.campaign = campaign;
            analyticsRecorder.attribution.adid = adid;
            analyticsRecorder.attribution.attributed = true;
        }
    }
}
