/*
 * Forwards an app lifecycle change to native code. Mode 0 reports the app becoming active, and
 * every other mode reports it paused.
 */
package app.bridge;

import com.lannotro.ftt.FTTJNI;

public final class LifecycleEventTask implements Runnable {
    public final int mode;

    public LifecycleEventTask(int mode) {
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FTTJNI.AppBecomeActive();
                return;
            default:
                FTTJNI.AppPaused();
                return;
        }
    }
}
