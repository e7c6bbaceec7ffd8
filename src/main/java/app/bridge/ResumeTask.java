/*
 * Forwards resume events to native code. Mode 0 records the resume time, and any other mode
 * reports that the app resumed.
 */
package app.bridge;

import com.lannotro.ftt.FTTJNI;

public final class ResumeTask implements Runnable {
    public final int mode;

    public ResumeTask(int mode) {
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FTTJNI.SetAppResumedTime();
                return;
            default:
                FTTJNI.AppResumed();
                return;
        }
    }
}
