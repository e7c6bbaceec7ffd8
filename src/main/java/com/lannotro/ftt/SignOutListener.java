package com.lannotro.ftt;

import app.bridge.TaskQueue;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completes FTTGooglePlusManager.Logout: tells the engine whether it is still connected to Google.
 */
public final class SignOutListener implements OnCompleteListener<Void> {
   @Override
   public void onComplete(Task<Void> task) {
      final boolean connected = !task.isSuccessful();

      TaskQueue.enqueue(() -> FTTJNI.AreConnectedToGoogle(connected));
   }
}
