package app.platform.bridge;

import com.lannotro.ftt.FTTGooglePlusManager;

public final class GooglePlusBridge extends FTTGooglePlusManager {
}
