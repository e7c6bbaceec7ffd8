/*
 * Lists every zip entry under lib/ in the installed base APK and any split APKs as one
 * comma-separated string. It is computed on the first call and cached in libraryNames.
 */
package com.lannotro.ftt;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class NativeLibraries
{
	public static String libraryNames;
	public static String getLibraryNames()
	{
		// Cached even when empty, so later calls never rescan.
		if (libraryNames == null)
		{
			libraryNames = "";

			Context application = FTTMainActivity.activity.getApplication();

			String[] sourceDirs;

			String splitSourceDirs[] = application.getApplicationInfo().splitSourceDirs;
			// The base APK comes first, followed by the splits in the order ApplicationInfo gives.
			if (splitSourceDirs != null && application.getApplicationInfo().splitSourceDirs.length != 0)
			{
				sourceDirs = new String[application.getApplicationInfo().splitSourceDirs.length + 1];
				sourceDirs[0] = application.getApplicationInfo().sourceDir;
				System.arraycopy(application.getApplicationInfo().splitSourceDirs, 0, sourceDirs, 1,
						application.getApplicationInfo().splitSourceDirs.length);
			}
			else
			{
				sourceDirs = new String[1];
				sourceDirs[0] = application.getApplicationInfo().sourceDir;
			}

			for (String sourceDir : sourceDirs)
			{
				ZipFile zipFile = null;
				try
				{
					zipFile = new ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
				}
				catch (IOException ioException)
				{
					String message = ioException.toString();
					message.toString().length();
				}

				if (zipFile != null)
				{
					Enumeration<?> e = zipFile.entries();
					while (e.hasMoreElements())
					{
						ZipEntry entry = (ZipEntry)e.nextElement();
						String fileName = entry.getName();
						if (fileName.startsWith("lib/"))
						{
							// Puts a comma before every name except the first, giving for example
							// lib/arm64-v8a/a.so,lib/arm64-v8a/b.so.
							if (libraryNames.length() > 1)
							{
								libraryNames += ",";
							}

							libraryNames += fileName;
						}
					}
					try
					{
						zipFile.close();
					}
					catch (IOException ioException)
					{
					}
				}
			}
		}
		return libraryNames;
	}
}
