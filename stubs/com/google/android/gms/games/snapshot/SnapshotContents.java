/*
 * Stand-in for the contents of an open Play Games snapshot (play-services-games): its bytes.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents
{
	private byte[] data;

	SnapshotContents(byte[] data)
	{
		this.data = data.clone();
	}

	public synchronized byte[] readFully() throws IOException
	{
		return data.clone();
	}

	public synchronized boolean writeBytes(byte[] content)
	{
		data = content.clone();
		return true;
	}
}
