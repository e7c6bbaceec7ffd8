/*
 * Passes the given Context to ContextHolder's constructor and adds nothing else.
 */
package app.platform;

import app.bridge.ContextHolder;

import android.content.Context;

public final class AppContextBridge extends ContextHolder {
    public AppContextBridge(Context context) {
        super(context);
    }
}
