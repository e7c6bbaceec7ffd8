/*
 * Forwards a banner load failure, with its ad format and error code, to native analytics. The
 * constant arguments pass through unchanged.
 */
package app.bridge;

import com.lannotro.ftt.FTTJNI;

public final class BannerFailTask implements Runnable {
    public final int adFormat;
    public final int errorCode;

    public BannerFailTask(int adFormat, int errorCode) {
        this.adFormat = adFormat;
        this.errorCode = errorCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FTTJNI.BannerFailAnalytic(this.adFormat, 0, this.errorCode, 4);
    }
}
