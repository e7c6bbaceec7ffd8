/*
 * A single adapter class serves two callback roles, and target's type depends on the role. As a
 * consent-info listener, target must be an FTTAdSupport. As a Task continuation, it must be a
 * CountDownLatch. Otherwise the cast throws ClassCastException.
 */
package app.bridge;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTMainActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.CountDownLatch;

public final class ServiceCallbackAdapter implements ConsentInformation.OnConsentInfoUpdateSuccessListener, Continuation {
    public final int kind;
    public final Object target;

    public ServiceCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        FTTAdSupport adSupport = (FTTAdSupport) this.target;
        // Shows the consent form only if the SDK reports that one is required. Its dismissal goes
        // to ConsentDismissListener.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(FTTMainActivity.instance, new ConsentDismissListener(adSupport));
    }

    /**
     * Counts the latch down once per completed task, releasing any thread waiting on it. The null
     * return is the continuation's result.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }
}
