/*
 * Forwards startup work to native code. Mode 0 runs native start handling, and any other mode
 * sends local notifications.
 */
package app.bridge;

import com.lannotro.ftt.FTTJNI;

public final class StartupTask implements Runnable {
    public final int mode;

    public StartupTask(int mode) {
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FTTJNI.OnStart();
                return;
            default:
                FTTJNI.SendLocalNotifications();
                return;
        }
    }
}
