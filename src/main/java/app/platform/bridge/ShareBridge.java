/*
 * Final concrete subclass of FTTShareManager that adds or overrides nothing.
 */
package app.platform.bridge;

import com.lannotro.ftt.FTTShareManager;

public final class ShareBridge extends FTTShareManager {
}
