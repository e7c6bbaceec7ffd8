/*
 * Stand-in for Play Games snapshots (cloud saves of play-services-games), a server that can't be had
 * here: a small working store of snapshots by name, shared by all clients. Opening a missing name
 * without create fails; a commit keeps the bytes, the description, the time and a cover. A run can
 * put in a snapshot, and a conflicting copy (Stored.conflict) that the next open reports as a
 * conflict; every conflict is left to the caller, whatever the policy. Opening needs an account that
 * was granted the games scope.
 */
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient
{
	/** A snapshot as the store keeps it. */
	public static final class Stored
	{
		public final byte[] data;
		public final String description;
		public final long modified;
		public Uri cover;
		public Stored conflict;

		public Stored(byte[] data, String description, long modified)
		{
			this.data = data;
			this.description = description;
			this.modified = modified;
		}
	}

	public static final Map<String, Stored> store = Collections.synchronizedMap(new HashMap<>());

	private final GoogleSignInAccount account;

	SnapshotsClient(GoogleSignInAccount account)
	{
		this.account = account;
	}

	public static final class DataOrConflict<T>
	{
		private final T data;
		private final SnapshotConflict conflict;

		DataOrConflict(T data, SnapshotConflict conflict)
		{
			this.data = data;
			this.conflict = conflict;
		}

		public boolean isConflict()
		{
			return conflict != null;
		}

		public T getData()
		{
			return data;
		}

		public SnapshotConflict getConflict()
		{
			return conflict;
		}
	}

	public static final class SnapshotConflict
	{
		private final String conflictId;
		private final Snapshot snapshot;
		private final Snapshot conflictingSnapshot;

		SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot)
		{
			this.conflictId = conflictId;
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
		}

		public String getConflictId()
		{
			return conflictId;
		}

		public Snapshot getSnapshot()
		{
			return snapshot;
		}

		public Snapshot getConflictingSnapshot()
		{
			return conflictingSnapshot;
		}
	}

	private static Snapshot open(String name, Stored stored)
	{
		return new Snapshot(new SnapshotMetadata(name, stored.description, stored.modified, stored.cover), stored.data);
	}

	private static <T> Task<T> failure(String message)
	{
		return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, message)));
	}

	public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy)
	{
		if (account == null || !account.getGrantedScopes().contains(new Scope(Scopes.GAMES_LITE)))
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "The games scope was not granted")));
		Stored stored = store.get(name);
		if (stored == null)
		{
			if (!createIfNotFound)
				return failure("No snapshot named " + name);
			stored = new Stored(new byte[0], null, System.currentTimeMillis());
			store.put(name, stored);
		}
		if (stored.conflict == null)
			return Tasks.forResult(new DataOrConflict<>(open(name, stored), null));
		return Tasks.forResult(new DataOrConflict<>(null, new SnapshotConflict(name + "/conflict", open(name, stored), open(name, stored.conflict))));
	}

	public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change)
	{
		if (!snapshot.close())
			return Tasks.forException(new IllegalStateException("Snapshot already closed"));
		SnapshotMetadata metadata = snapshot.getMetadata();
		String description = change.getDescription() != null ? change.getDescription() : metadata.getDescription();
		try
		{
			Stored stored = new Stored(snapshot.getSnapshotContents().readFully(), description, System.currentTimeMillis());
			stored.cover = change.getCoverImage() != null ? Uri.fromParts("snapshot", metadata.getUniqueName(), "cover") : metadata.getCoverImageUri();
			store.put(metadata.getUniqueName(), stored);
			return Tasks.forResult(open(metadata.getUniqueName(), stored).getMetadata());
		}
		catch (IOException e)
		{
			return Tasks.forException(e);
		}
	}

	/** The store keeps the given snapshot (one side of the conflict) and drops the other. */
	public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot)
	{
		SnapshotMetadata metadata = snapshot.getMetadata();
		String name = metadata.getUniqueName();
		if (!conflictId.equals(name + "/conflict") || !store.containsKey(name))
			return failure("No conflict " + conflictId);
		try
		{
			Stored stored = new Stored(snapshot.getSnapshotContents().readFully(), metadata.getDescription(), metadata.getLastModifiedTimestamp());
			stored.cover = metadata.getCoverImageUri();
			store.put(name, stored);
			return open(name, false, 0);
		}
		catch (IOException e)
		{
			return Tasks.forException(e);
		}
	}

	public Task<String> delete(SnapshotMetadata metadata)
	{
		if (store.remove(metadata.getUniqueName()) == null)
			return failure("No snapshot named " + metadata.getUniqueName());
		return Tasks.forResult(metadata.getUniqueName());
	}
}
