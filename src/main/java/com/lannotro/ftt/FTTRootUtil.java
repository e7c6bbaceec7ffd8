package com.lannotro.ftt;

import android.os.Build;

import java.io.File;

/** Tells whether the device looks rooted: a test-keys build or a su binary where rooted devices keep it. */
public class FTTRootUtil
{
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
			"/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su",
			"/system/app/Superuser.apk" };

	public static boolean DeviceRooted()
	{
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return true;
		for (String path : SU_PATHS)
		{
			if (new File(path).exists())
				return true;
		}
		return false;
	}
}
