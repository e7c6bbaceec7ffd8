package com.lannotro.ftt;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the boot number, which safe mode sets back to 0, as decimal text in the BootNumber file
 * of the app's files (through FTTGraphicsOptions.context, the app context the start sets).
 */
public final class FTTBootManager
{
	public static void SetBootNumber(int bootNumber)
	{
		Context context = FTTGraphicsOptions.context;
		try (FileOutputStream out = context.openFileOutput("BootNumber", Context.MODE_PRIVATE))
		{
			out.write(Integer.toString(bootNumber).getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
