/*
 * Final subclass of ContextHolder that only passes its Context to the base constructor.
 */
package app.platform.bridge;

import app.bridge.ContextHolder;

import android.content.Context;

public final class ContextServiceBridge extends ContextHolder {
    public ContextServiceBridge(Context context) {
        super(context);
    }
}
