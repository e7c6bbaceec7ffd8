package com.lannotro.ftt;

import app.bridge.TaskQueue;

import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The end of SaveGameTask: commitAndClose closed the snapshot, so the manager lets it go and the next
 * save opens it again. A failed commit is reported to the engine as a failed cloud save.
 */
public final class SnapshotCommitListener implements OnCompleteListener<SnapshotMetadata> {
   public final FTTGooglePlusManager manager;

   public SnapshotCommitListener(FTTGooglePlusManager.SaveGameTask task, FTTGooglePlusManager manager) {
      this.manager = manager;
   }

   @Override
   public void onComplete(Task<SnapshotMetadata> task) {
      this.manager.snapshot = null;
      if (!task.isSuccessful()) {
         TaskQueue.reportCloudSaveFailure();
      }
   }
}
