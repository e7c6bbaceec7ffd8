/*
 * Asks FTTMainActivity.activity for POST_NOTIFICATIONS with request code 1; RequestPermission runs
 * it on the UI thread.
 */
package com.lannotro.ftt;

import android.Manifest;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestTask implements Runnable
{
	@Override
	public final void run()
	{
		ActivityCompat.requestPermissions(FTTMainActivity.activity, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1 );
	}
};
