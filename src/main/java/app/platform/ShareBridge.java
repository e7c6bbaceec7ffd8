/*
 * Declares no members; all behavior is inherited from FTTShareManager.
 */
package app.platform;

import com.lannotro.ftt.FTTShareManager;

public final class ShareBridge extends FTTShareManager {
}
