/*
 * Handles dismissal of the consent form. Whether or not the form reports an error, it applies
 * consent to ads, then queues a native completion call whose flag is true only for an error-free
 * close.
 */
package app.bridge;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTJNI;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final FTTAdSupport adService;

    public ConsentDismissListener(FTTAdSupport adService) {
        this.adService = adService;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        FTTAdSupport adSupport = this.adService;
        if (formError != null) {
            formError.getErrorCode();
            formError.getMessage();
            adSupport.applyConsent();
            // The native call goes through TaskQueue, so it runs on the worker thread after tasks
            // queued earlier.
            TaskQueue.enqueue(() -> FTTJNI.CompleteConsent(false));
            return;
        }
        adSupport.applyConsent();
        TaskQueue.enqueue(() -> FTTJNI.CompleteConsent(true));
    }
}
