/*
 * Reports whether the Play Store installed this package, reading the installer through the
 * install-source call on API 30 and above or the older call below it, and answering false when
 * either lookup throws.
 */
package com.lannotro.ftt;

import android.content.pm.PackageManager;
import android.os.Build;

/** Tells whether the game was installed by the Play Store. */
public class InstallVerifier
{
	static final String PLAY_STORE = "com.android.vending";

	public static boolean isVerified()
	{
		PackageManager packageManager = FTTMainActivity.instance.getPackageManager();
		String packageName = FTTMainActivity.instance.getPackageName();
		try
		{
			// A null installer compares unequal to PLAY_STORE, so it gives false.
			String installer = Build.VERSION.SDK_INT >= 30
					? packageManager.getInstallSourceInfo(packageName).getInstallingPackageName()
					: packageManager.getInstallerPackageName(packageName);
			return PLAY_STORE.equals(installer);
		}
		catch (PackageManager.NameNotFoundException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
