/*
 * Concrete activity that inherits all of its behavior from FTTMainActivity.
 */
package app.platform.bridge;

import com.lannotro.ftt.FTTMainActivity;

public final class GameActivity extends FTTMainActivity {
}
