/*
 * Final concrete subclass of FTTAdSupport that adds or overrides nothing.
 */
package app.platform.bridge;

import com.lannotro.ftt.FTTAdSupport;

public final class AdSupportBridge extends FTTAdSupport {
}
