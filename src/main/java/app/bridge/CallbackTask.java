package app.bridge;

import com.lannotro.ftt.FTTJNI;

// kind selects which callback run() forwards the stored arguments to
public final class CallbackTask implements Runnable {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int kind;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Passes secondArg first, then firstArg, then thirdArg.
                FTTJNI.NotificationAppLaunchedCB((String) this.secondArg, (String) this.firstArg, (String) this.thirdArg);
                return;
            default:
                return;
        }
    }

    /**
     * Used for kind 0. The first parameter fills secondArg. kind is not checked, so stored
     * types that don't match the casts in run() throw ClassCastException only when the task runs.
     */
    public CallbackTask(Object secondValue, Object firstValue, Object thirdValue, int kind) {
        this.kind = kind;
        this.secondArg = secondValue;
        this.firstArg = firstValue;
        this.thirdArg = thirdValue;
    }
}
