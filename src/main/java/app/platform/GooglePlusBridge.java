/*
 * Declares no members; all behavior is inherited from FTTGooglePlusManager.
 */
package app.platform;

import com.lannotro.ftt.FTTGooglePlusManager;

public final class GooglePlusBridge extends FTTGooglePlusManager {
}
