package com.lannotro.ftt;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

/**
 * Graphics options by index, each a value and a setting, kept as ints in GraphicsOptions.bin
 * among the files of context (the app context the start sets).
 */
public final class FTTGraphicsOptions
{
	public static Context context;

	public static void SetGraphicsOption(int option, int value, int setting)
	{
		int[] options = new int[0];
		try (DataInputStream in = new DataInputStream(context.openFileInput("GraphicsOptions.bin")))
		{
			options = new int[in.available() / 4];
			for (int i = 0; i < options.length; i++)
				options[i] = in.readInt();
		}
		catch (Exception e)
		{
			// No options saved yet.
		}
		if (options.length < option * 2 + 2)
			options = Arrays.copyOf(options, option * 2 + 2);
		options[option * 2] = value;
		options[option * 2 + 1] = setting;
		try (DataOutputStream out = new DataOutputStream(context.openFileOutput("GraphicsOptions.bin", Context.MODE_PRIVATE)))
		{
			for (int each : options)
				out.writeInt(each);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
