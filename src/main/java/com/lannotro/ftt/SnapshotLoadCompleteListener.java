package com.lannotro.ftt;

import app.bridge.TaskQueue;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The end of a snapshot load: a conflict that could not be resolved is reported to the engine as a
 * failed cloud save (a failed open has been reported by SnapshotOpenFailureListener).
 */
public final class SnapshotLoadCompleteListener implements OnCompleteListener<Task<Snapshot>> {
   @Override
   public void onComplete(Task<Task<Snapshot>> task) {
      if (task.isSuccessful()) {
         task.getResult().addOnFailureListener(e -> TaskQueue.reportCloudSaveFailure());
      }
   }
}
