package com.lannotro.ftt;

import app.bridge.TaskQueue;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A snapshot that could not be opened (LoadGameTask) is reported to the engine as a failed cloud save.
 */
public final class SnapshotOpenFailureListener implements OnFailureListener {
   @Override
   public void onFailure(Exception e) {
      TaskQueue.reportCloudSaveFailure();
   }
}
