/*
 * Stand-in for an open Play Games snapshot (play-services-games): its metadata and contents, open
 * until SnapshotsClient.commitAndClose.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot
{
	private final SnapshotMetadata metadata;
	private final SnapshotContents contents;
	private boolean open = true;

	public Snapshot(SnapshotMetadata metadata, byte[] data)
	{
		this.metadata = metadata;
		this.contents = new SnapshotContents(data);
	}

	public SnapshotMetadata getMetadata()
	{
		return metadata;
	}

	public SnapshotContents getSnapshotContents()
	{
		return contents;
	}

	/** Closes the snapshot; false when it was closed already. */
	public synchronized boolean close()
	{
		boolean wasOpen = open;
		open = false;
		return wasOpen;
	}
}
