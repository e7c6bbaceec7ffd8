package com.lannotro.ftt;

import app.bridge.TaskQueue;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Runs once ResolveConflictTask's choice is resolved: the conflict is over, and the chosen snapshot is
 * kept in the manager and loaded into the save file. A failed resolution is reported to the engine.
 */
public final class ResolveConflictContinuation implements Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>> {
   public final FTTGooglePlusManager.ResolveConflictTask task;

   public ResolveConflictContinuation(FTTGooglePlusManager.ResolveConflictTask task) {
      this.task = task;
   }

   @Override
   public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> result) {
      FTTGooglePlusManager manager = this.task.managerRef.get();
      if (manager == null || !result.isSuccessful()) {
         TaskQueue.reportCloudSaveFailure();
         return Tasks.forCanceled();
      }

      manager.conflict = null;
      return manager.resolveSnapshotConflict(result.getResult()).addOnSuccessListener(snapshot -> {
         manager.snapshot = snapshot;
         FTTGooglePlusManager.applyLoadedSnapshot(manager, false, this.task.description);
      });
   }
}
