package com.lannotro.ftt;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Runs once LoadGameTask's snapshot is opened: a conflict is resolved first, then the snapshot is kept
 * in the manager and loaded into the save file. A failed open (reported by SnapshotOpenFailureListener)
 * is passed on by getResult. Returns the resolution, which SnapshotLoadCompleteListener watches.
 */
public final class SnapshotOpenContinuation implements Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>> {
   public final FTTGooglePlusManager.LoadGameTask task;
   public final FTTGooglePlusManager manager;

   public SnapshotOpenContinuation(FTTGooglePlusManager.LoadGameTask task, FTTGooglePlusManager manager) {
      this.task = task;
      this.manager = manager;
   }

   @Override
   public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> result) {
      return this.manager.resolveSnapshotConflict(result.getResult()).addOnSuccessListener(snapshot -> {
         this.manager.snapshot = snapshot;
         FTTGooglePlusManager.applyLoadedSnapshot(this.manager, this.task.saveAfterLoad, this.task.description);
      });
   }
}
