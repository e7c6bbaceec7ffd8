/*
 * Final subclass of ContextBridgeBase that only passes its Context to the base constructor.
 */
package app.platform.bridge;

import core.ContextBridgeBase;

import android.content.Context;

public final class ContextServiceBridge extends ContextBridgeBase {
    public ContextServiceBridge(Context context) {
        super(context);
    }
}
