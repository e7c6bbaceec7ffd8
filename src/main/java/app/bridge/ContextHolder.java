package app.bridge;

import android.content.Context;

/** Holds a context for its subclasses. */
public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
