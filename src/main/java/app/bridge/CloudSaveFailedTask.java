/*
 * Runnable that tells native code a cloud save failed. TaskQueue.reportCloudSaveFailure queues it.
 */
package app.bridge;

import com.lannotro.ftt.FTTJNI;

public final class CloudSaveFailedTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        FTTJNI.GoogleCloudSaveFailed();
    }
}
