/*
 * Stand-in for a Play Games snapshot's metadata (play-services-games).
 */
package com.google.android.gms.games.snapshot;

import android.net.Uri;

/**
 * Only four fields here; the SDK's also has played time, progress and owner.
 */
public class SnapshotMetadata
{
	private final String uniqueName;
	private final String description;
	private final long lastModifiedTimestamp;
	private final Uri coverImageUri;

	public SnapshotMetadata(String uniqueName, String description, long lastModifiedTimestamp, Uri coverImageUri)
	{
		this.uniqueName = uniqueName;
		this.description = description;
		this.lastModifiedTimestamp = lastModifiedTimestamp;
		this.coverImageUri = coverImageUri;
	}

	public String getUniqueName()
	{
		return uniqueName;
	}

	public String getDescription()
	{
		return description;
	}

	public long getLastModifiedTimestamp()
	{
		return lastModifiedTimestamp;
	}

	public Uri getCoverImageUri()
	{
		return coverImageUri;
	}
}
