package app.platform.bridge;

import com.lannotro.ftt.PlatformManager;

public final class NativeServicesBridge extends PlatformManager {
}
