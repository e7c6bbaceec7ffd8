package app.bridge;

import com.lannotro.ftt.FTTJNI;

public final class ResignActiveTask implements Runnable {
    public final int mode;

    public ResignActiveTask(int mode) {
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 forwards to native code. Every other value makes no native call.
        switch (this.mode) {
            case 0:
                FTTJNI.AppResignActive();
                return;
            default:
                return;
        }
    }
}
