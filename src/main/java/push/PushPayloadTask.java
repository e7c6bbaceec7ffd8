package push;

import com.lannotro.ftt.FTTANR;

// kind selects which engine callback run() hands the payload to
public final class PushPayloadTask implements Runnable {
    public final String payload;
    public final int kind;

    public PushPayloadTask(String payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 1 hands a notification's JSON to the running game.
        switch (this.kind) {
            case 1:
                FTTANR.NotificationCB(this.payload);
                return;
            default:
                return;
        }
    }
}
