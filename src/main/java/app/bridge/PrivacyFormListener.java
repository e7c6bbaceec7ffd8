/*
 * Reports the closing of the privacy options form to native code, calling it directly on the
 * callback's thread. Only a dismissal without error re-applies consent. The native flag is sent
 * before consent is applied.
 */
package app.bridge;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTJNI;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class PrivacyFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final FTTAdSupport.PrivacyOptionsTask owner;

    public PrivacyFormListener(FTTAdSupport.PrivacyOptionsTask owner) {
        this.owner = owner;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        FTTAdSupport.PrivacyOptionsTask task = this.owner;
        if (formError == null) {
            FTTJNI.PrivacyFormClosed(true);
            task.adSupport.applyConsent();
            return;
        }
        FTTJNI.PrivacyFormClosed(false);
    }
}
