package com.lannotro.ftt;

import android.app.Application;

import java.io.File;

/** The app's private folders: the save folder and the folder the game stores its data in. */
public final class FTTFileManager
{
	public static File getSaveDir(Application application)
	{
		return application.getFilesDir();
	}

	public static File getStorageDir(Application application)
	{
		return application.getFilesDir();
	}
}
