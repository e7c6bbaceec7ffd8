/*
 * Declares no members; all behavior is inherited from GameServicesManager.
 */
package app.platform;

import com.lannotro.ftt.GameServicesManager;

public final class GameServicesBridge extends GameServicesManager {
}
