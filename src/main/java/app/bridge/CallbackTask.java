package app.bridge;

import com.lannotro.ftt.FTTJNI;

// kind selects which callback run() forwards the stored arguments to
public final class CallbackTask implements Runnable {
    public final String title;
    public final String id;
    public final String body;
    public final int kind;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FTTJNI.NotificationAppLaunchedCB(this.id, this.title, this.body);
                return;
            default:
                return;
        }
    }

    /**
     * Used for kind 0: a launch from the notification with this id, title and body.
     */
    public CallbackTask(String id, String title, String body, int kind) {
        this.kind = kind;
        this.id = id;
        this.title = title;
        this.body = body;
    }
}
