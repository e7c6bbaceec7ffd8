package com.lannotro.mpx;

import android.os.Bundle;

import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

/** The launcher activity: loads the game engine, then starts the game. */
public class MainActivity extends FTTMainActivity
{
	public static MainActivity activeInstance;

	// Loads the game engine's library, which binds FTTJNI.
	public static void loadNativeLibraries()
	{
		FTTJNI.loadLibrary("mpx");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		loadNativeLibraries();
		activeInstance = this;
		GooglePlayGames.activity = this;
		super.onCreate(savedInstanceState);
	}
}
