/*
 * Concrete activity that inherits all of its behavior from ActivityBase.
 */
package app.platform.bridge;

import core.ActivityBase;

public final class GameActivity extends ActivityBase {
}
