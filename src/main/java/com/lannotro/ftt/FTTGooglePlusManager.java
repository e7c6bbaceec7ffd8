/*
 * Handles Google sign-in and cloud saved-game snapshots for the engine, and reports results back
 * through FTTJNI calls queued on TaskQueue. Callers must set snapshotName before configureSignIn
 * or setProfileFilename, and call configureSignIn before a sign-in can start. setProfileFilename
 * records the local save, conflict and staging paths, then loads the snapshot if already signed
 * in, or else tries a silent sign-in. Load, save, delete and conflict resolution run as AsyncTasks
 * that hold the manager weakly and share its snapshot and conflict fields. When snapshot versions
 * conflict, both are written to local files and the engine is notified, and the newer version is
 * kept automatically.
 */
package com.lannotro.ftt;

import app.bridge.TaskQueue;
import app.bridge.SignInCompleteListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.lannotro.mpx.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class FTTGooglePlusManager {
   /**
    * Counts chained resolution passes in resolveSnapshotConflict; it is shared across calls and
    * reset to 0 on a clean result or after the tenth failed pass.
    */
   public int conflictRetries;
   public GoogleSignInClient signInClient;
   public String snapshotName;
   /**
    * The opened cloud snapshot that SaveGame writes into and DeleteGame deletes; while it is null,
    * both of those start a load instead.
    */
   public Snapshot snapshot;
   /**
    * The pending conflict recorded by resolveSnapshotConflict; ResolveConflict uses its id to pick
    * a side, and clears it when there is no id.
    */
   public SnapshotsClient.SnapshotConflict conflict;
   /**
    * Set only by configureSignIn; startSignIn and the silent sign-in branch of setProfileFilename
    * do nothing until it is true.
    */
   public boolean configured;
   /**
    * Set when an interactive or silent sign-in starts, and blocks a second one from starting while
    * it is true.
    */
   public boolean loggingIn;
   /**
    * When true, setProfileFilename reports the current state to the engine instead of trying a
    * silent sign-in.
    */
   public boolean silentSignInSkipped;
   /**
    * Receives the loaded snapshot data and the local side of a conflict; conflictPath receives the
    * other side, and stagingPath holds the bytes SaveGameTask uploads.
    */
   public String savePath;
   public String conflictPath;
   public String stagingPath;
   public boolean profileSet;

   public FTTGooglePlusManager() {
      this.silentSignInSkipped = false;
      this.loggingIn = false;
      this.snapshot = null;
      this.conflict = null;
      this.conflictRetries = 0;
      this.configured = false;
      this.signInClient = null;
      this.profileSet = false;
   }

   /**
    * Acts only for an explicit request, after configuration, and when no sign-in is in progress;
    * the intent goes out with request code 0, so its result comes back to the activity's
    * onActivityResult.
    */
   public final void startSignIn(boolean isRequest) {
      if (this.configured && !this.loggingIn) {
         if (isRequest) {
            this.loggingIn = true;
            Intent intent = this.signInClient.getSignInIntent();
            FTTMainActivity ftt_activity = FTTMainActivity.instance;

            try {
               ftt_activity.startActivityForResult(intent, 0);
            } catch (Exception e) {
               e.toString();
            }
         }
      }

   }

   public void Login() {
      this.startSignIn(true);
   }

   /**
    * Signs out through a new client built from the default games options, not through
    * signInClient; SignOutListener runs on the activity when sign-out completes. Does nothing when
    * not signed in.
    */
   public void Logout() {
      if (this.LoggedIn()) {
         FTTMainActivity activity = FTTMainActivity.instance;
         GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut().addOnCompleteListener(activity, new SignOutListener());
      }
   }

   /**
    * Both checks are needed: an expired account counts as signed out here, even though GetGamerID
    * still returns its display name.
    */
   public boolean LoggedIn() {
      GoogleSignInAccount last_signed_in = GoogleSignIn.getLastSignedInAccount(FTTMainActivity.instance);
      return last_signed_in != null && !last_signed_in.isExpired();
   }

   public boolean LoggingIn() {
      return this.loggingIn;
   }

   /**
    * Returns null when no account has signed in.
    */
   public String GetGamerID() {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(FTTMainActivity.instance);
      return account != null ? account.getDisplayName() : null;
   }

   public String GetOurID() {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(FTTMainActivity.instance);
      return account != null ? account.getId() : null;
   }

   /**
    * The account holds an ID token only if one was requested, which configureSignIn does only when
    * given a non-empty oauth2_id.
    */
   public String GetTokenID() {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(FTTMainActivity.instance);
      return account.getIdToken();
   }

   /**
    * Stores all three paths before branching, so later loads and saves use them. When signed in,
    * it only loads the snapshot; otherwise it marks profileSet and, if configured and idle,
    * reports the state or tries a silent sign-in.
    */
   public void setProfileFilename(String savePath, String conflictPath, String stagingPath) {
      this.savePath = savePath;
      this.conflictPath = conflictPath;
      this.stagingPath = stagingPath;
      if (this.LoggedIn()) {
         this.startLoadGame(null, false);
      } else {
         this.profileSet = true;
         if (this.configured && !this.loggingIn) {
            if (this.LoggedIn() || this.silentSignInSkipped) {
               // Copied into a final local so the lambda can capture it; the value is taken now,
               // not when the queued task runs.
               final boolean logged_in = this.LoggedIn();

               TaskQueue.enqueue(() -> FTTJNI.AreConnectedToGoogle(logged_in));
            } else {
               // Try to sign in without showing any UI first
               this.loggingIn = true;
               GoogleSignInOptions signInOptions;
               // The app-folder scope is requested only when a snapshot name is set, matching
               // configureSignIn; length() here requires snapshotName to be non-null.
               if (this.snapshotName.length() > 0) {
                  signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build();
               } else {
                  signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
               }

               FTTMainActivity activity = FTTMainActivity.instance;
               // The silent attempt uses a new client built here rather than signInClient, so it
               // never requests an ID token.
               GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);

               signInClient.silentSignIn().addOnCompleteListener(activity, new SignInCompleteListener(this, 0));
            }
         }

      }
   }

   /**
    * Sets configured, which startSignIn requires. The two branches differ only in the app-folder
    * scope: for example, snapshotName "profile" with oauth2_id "" gives games plus app-folder
    * scope and no ID token request.
    */
   public final void configureSignIn(FTTMainActivity a, String oauth2_id) {
      this.configured = true;
      GoogleSignInOptions signInOptions;
      if (this.snapshotName.length() > 0) {
         GoogleSignInOptions.Builder signInOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER);
         if (oauth2_id.length() > 0) {
            signInOptionsBuilder.requestIdToken(oauth2_id);
         }

         signInOptions = signInOptionsBuilder.build();
      } else {
         GoogleSignInOptions.Builder signInOptionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
         if (oauth2_id.length() > 0) {
            signInOptionsBuilder.requestIdToken(oauth2_id);
         }

         signInOptions = signInOptionsBuilder.build();
      }

      this.signInClient = GoogleSignIn.getClient(a, signInOptions);
   }

   /**
    * Does nothing for a null or empty snapshot name. The task holds the manager through a
    * WeakReference, so a pending task does not keep it alive; the description and save flag travel
    * with the task.
    */
   public final void startLoadGame(String description, boolean save) {
      if (this.snapshotName != null && this.snapshotName.length() != 0) {
         LoadGameTask task = new LoadGameTask();
         task.managerRef = new WeakReference<>(this);
         task.description = description;
         task.saveAfterLoad = save;
         task.execute();
      }

   }

   /**
    * The snapshot must already be set. Empty contents leave the local save file untouched and
    * count as a failure, unless a save follows and fills them. When saveAfterLoad is set, the save
    * replaces the loaded-game notification.
    */
   public static void applyLoadedSnapshot(FTTGooglePlusManager googleManager, boolean saveAfterLoad, String description) {
      try {
         File file = new File(googleManager.savePath);
         Snapshot snapshot = googleManager.snapshot;
         // Reads the whole snapshot into memory at once.
         byte[] data = snapshot.getSnapshotContents().readFully();
         if (data.length > 0) {
            // Opening the stream creates or truncates the save file, so the snapshot data replaces
            // any earlier local save.
            try (FileOutputStream out = new FileOutputStream(file)) {
               if (!file.exists()) {
                  file.createNewFile();
               }

               out.write(data);
            }
            if (saveAfterLoad) {
               googleManager.SaveGame(description);
            } else {
               final String path = googleManager.savePath;

               // The path is copied to a final local for the lambda; false marks a plain load,
               // whereas a conflict passes true with no path.
               TaskQueue.enqueue(() -> FTTJNI.HaveLoadedGoogleSavedGame(false, path));
            }
         } else if (saveAfterLoad) {
            googleManager.SaveGame(description);
         } else {
            // Empty contents with no save to follow are reported as a failure, and the local file
            // is left as it was.
            TaskQueue.reportCloudSaveFailure();
         }
      } catch (IOException e) {
         e.toString();
         TaskQueue.reportCloudSaveFailure();
      }

   }

   /**
    * Does nothing when signed out. With no snapshot yet, it loads with saveAfterLoad set, so
    * applyLoadedSnapshot calls SaveGame again once the snapshot is set.
    */
   public void SaveGame(String description) {
      if (this.LoggedIn()) {
         if (this.snapshot == null) {
            // Open the snapshot first, then save once it is loaded
            this.startLoadGame(description, true);
         } else if (this.snapshot.getSnapshotContents() != null) {
            SnapshotMetadataChange metadataChange;
            // The launcher icon becomes the cover only when the snapshot has none, so an existing
            // cover is kept; the description is updated on every save.
            if (this.snapshot.getMetadata().getCoverImageUri() == null) {
               FTTMainActivity a = FTTMainActivity.instance;
               int defaultCoverId = R.mipmap.ic_launcher;
               Bitmap coverImage = BitmapFactory.decodeResource(a.getResources(), defaultCoverId);
               metadataChange = (new SnapshotMetadataChange.Builder()).setCoverImage(coverImage).setDescription(description).build();
            } else {
               metadataChange = (new SnapshotMetadataChange.Builder()).setDescription(description).build();
            }

            // The upload reads stagingPath, not savePath, so the engine must write the staging
            // file before calling this.
            SaveGameTask task = new SaveGameTask();
            task.managerRef = new WeakReference<>(this);
            task.metadataChange = metadataChange;
            task.description = description;
            task.execute();
         }
      }

   }

   /**
    * Each local file is removed in its own try, so a failure on the save file still lets the
    * conflict file be removed.
    */
   public void DeleteGame() {
      try {
         File savefile = new File(this.savePath);
         if (savefile.exists()) {
            savefile.delete();
         }
      } catch (Exception e) {
         e.toString();
         e.printStackTrace();
      }

      try {
         File conflictfile = new File(this.conflictPath);
         if (conflictfile.exists()) {
            conflictfile.delete();
         }
      } catch (Exception e) {
         e.toString();
         e.printStackTrace();
      }

      // When signed in with an open snapshot, the cloud copy is deleted with no reload afterwards;
      // without one, only a load starts and nothing is deleted remotely.
      if (this.LoggedIn()) {
         if (this.snapshot != null) {
            DeleteGameTask task = new DeleteGameTask();
            task.reloadAfter = false;
            task.managerRef = new WeakReference<>(this);
            task.execute();
         } else {
            this.startLoadGame(null, false);
         }
      }

   }

   // Writes both sides of the pending conflict to the save and conflict files
   public final boolean writeConflictFiles() {
      try {
         // With no pending conflict there is nothing to write, and this counts as success.
         if (this.conflict == null) {
            return true;
         } else {
            File file = new File(this.savePath);
            byte[] data = this.conflict.getSnapshot().getSnapshotContents().readFully();
            int length = data.length;
            // An empty side writes nothing and leaves whatever file already exists at that path.
            if (length > 0) {
               try (FileOutputStream out = new FileOutputStream(file)) {
                  if (!file.exists()) {
                     file.createNewFile();
                  }

                  out.write(data, 0, length);
               }
            }

            // The conflicting side goes to conflictPath, pairing with ResolveConflict, where
            // useLocal picks getSnapshot and savePath.
            file = new File(this.conflictPath);
            data = this.conflict.getConflictingSnapshot().getSnapshotContents().readFully();
            length = data.length;
            if (length > 0) {
               try (FileOutputStream out = new FileOutputStream(file)) {
                  if (!file.exists()) {
                     file.createNewFile();
                  }

                  out.write(data, 0, length);
               }
            }

            return true;
         }
      } catch (Exception e) {
         e.toString();
         e.printStackTrace();
         return false;
      }
   }

   /**
    * With a conflict id, the chosen side is resolved in the background. Without one, the conflict
    * is cleared and the engine either saves or loads savePath (useLocal) or conflictPath, the
    * files written by writeConflictFiles.
    */
   public void ResolveConflict(boolean useLocal, boolean shouldSaveData, String description) {
      if (this.LoggedIn()) {
         if (this.conflict != null && this.conflict.getConflictId() != null) {
            ResolveConflictTask task = new ResolveConflictTask();
            task.managerRef = new WeakReference<>(this);
            task.useLocal = useLocal;
            task.description = description;
            task.execute();
         } else {
            this.conflict = null;
            if (shouldSaveData) {
               this.SaveGame(description);
            } else if (useLocal) {
               final String path = this.savePath;

               TaskQueue.enqueue(() -> FTTJNI.HaveLoadedGoogleSavedGame(false, path));
            } else {
               final String path = this.conflictPath;

               TaskQueue.enqueue(() -> FTTJNI.HaveLoadedGoogleSavedGame(false, path));
            }
         }

      }
   }

   // Resolves conflicts by keeping the most recently modified snapshot, retrying up to 10 times
   public final Task<Snapshot> resolveSnapshotConflict(SnapshotsClient.DataOrConflict<Snapshot> res) {
      // Wraps the data in an already-completed task, so callers chain the same way whether or not
      // a conflict occurred.
      if (!res.isConflict()) {
         this.conflictRetries = 0;
         TaskCompletionSource<Snapshot> taskCompletionSource = new TaskCompletionSource<>();
         taskCompletionSource.setResult(res.getData());
         return taskCompletionSource.getTask();
      } else {
         SnapshotsClient.SnapshotConflict conflict = res.getConflict();
         this.conflict = conflict;
         Snapshot snapshot = conflict.getSnapshot();
         Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
         // Both versions are written and the engine is notified before the automatic resolution,
         // so the engine learns of the conflict while resolution is still running.
         this.writeConflictFiles();

         TaskQueue.enqueue(() -> FTTJNI.HaveLoadedGoogleSavedGame(true, null));

         // The newer version wins, for example local 1000 against conflicting 2000 picks the
         // conflicting one. Equal timestamps keep the local snapshot.
         Snapshot resolvedSnapshot = snapshot;
         if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
            resolvedSnapshot = conflictSnapshot;
         }

         FTTMainActivity activity = FTTMainActivity.instance;

         // Resolving can itself return another conflict, so the continuation passes the result
         // back in. getResult throws if the resolve call failed, which fails the returned task.
         return Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).resolveConflict(conflict.getConflictId(), resolvedSnapshot)
               .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>>() {
                  public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> result) throws Exception {
                     // The counter is a field and is incremented before the test: from 0, passes 1
                     // through 9 recurse, and the tenth pass throws, failing the returned task. It
                     // starts again from 0 once a resolution ends.
                     if (++conflictRetries < 10) {
                        return FTTGooglePlusManager.this.resolveSnapshotConflict(result.getResult());
                     } else {
                        conflictRetries = 0;
                        throw new Exception("Could not resolve snapshot conflicts");
                     }
                  }
               });
      }
   }

   // Tells the engine whether it is connected to Google.
   public final void updateSignedInState(boolean connected) {
      // The parameter is effectively final, so the lambda captures it directly.
      TaskQueue.enqueue(() -> FTTJNI.AreConnectedToGoogle(connected));
   }

   /**
    * Runs a user-chosen conflict resolution off the main thread; doInBackground returns before the
    * resolution completes, and ResolveConflictContinuation receives the outcome.
    */
   public static final class ResolveConflictTask extends AsyncTask<Void, Void, String> {
      public WeakReference<FTTGooglePlusManager> managerRef;
      public boolean useLocal;
      public String description;

      public ResolveConflictTask() {
      }

      public final String doInBackground(Void... params) {
         FTTGooglePlusManager manager = this.managerRef.get();

         try {
            // useLocal picks the snapshot whose data writeConflictFiles put in savePath; otherwise
            // it picks the version put in conflictPath.
            Snapshot snapshot = this.useLocal ? manager.conflict.getSnapshot() : manager.conflict.getConflictingSnapshot();
            FTTMainActivity ftt_activity = FTTMainActivity.instance;

            Games.getSnapshotsClient(ftt_activity, GoogleSignIn.getLastSignedInAccount(ftt_activity)).resolveConflict(manager.conflict.getConflictId(), snapshot).continueWithTask(new ResolveConflictContinuation(this));
         } catch (Exception e) {
            e.toString();
         }

         return "Resolve task finished";
      }

      public final void onPostExecute(String string) {
         super.onPostExecute(string);
         FTTMainActivity.GetGooglePlusManager();
      }
   }

   public static final class SaveGameTask extends AsyncTask<Void, Void, String> {
      public WeakReference<FTTGooglePlusManager> managerRef;
      public SnapshotMetadataChange metadataChange;
      public String description;

      public SaveGameTask() {
      }

      /**
       * Each early return produces a status string only; no failure is reported to the engine from
       * this task.
       */
      public final String doInBackground(Void... params) {
         FTTGooglePlusManager manager = this.managerRef.get();
         if (manager == null) {
            return "NULL googleManager";
         } else {
            File file = new File(manager.stagingPath);
            // The buffer is sized from the staging file, for example a 2048-byte file gives a
            // 2048-byte array. If the file is missing, opening the stream throws and the error
            // string is returned.
            byte[] bytes = new byte[(int)file.length()];

            try (FileInputStream in = new FileInputStream(file)) {
               in.read(bytes);
            } catch (Exception e) {
               e.toString();
               e.printStackTrace();
               return "error = " + e.toString();
            }

            Snapshot snapshot = manager.snapshot;
            if (snapshot == null) {
               return "NULL snapshot";
            } else {
               SnapshotContents contents = snapshot.getSnapshotContents();
               if (contents == null) {
                  return "NULL snapshotContents";
               } else {
                  try {
                     // Replaces the snapshot contents in place before the commit.
                     contents.writeBytes(bytes);
                  } catch (Exception e) {
                     e.toString();
                     return "snapshotContents.writeBytes failed";
                  }

                  FTTMainActivity activity = FTTMainActivity.instance;
                  SnapshotsClient snapshotsClient = Games.getSnapshotsClient(activity, GoogleSignIn.getLastSignedInAccount(activity));
                  if (snapshotsClient == null) {
                     return "NULL snapshotsClient";
                  } else {
                     // The returned string means only that the commit was started;
                     // SnapshotCommitListener receives the actual outcome.
                     snapshotsClient.commitAndClose(manager.snapshot, this.metadataChange).addOnCompleteListener(new SnapshotCommitListener(this, manager));
                     return "SaveComplete";
                  }
               }
            }
         }
      }

      public final void onPostExecute(String string) {
         super.onPostExecute(string);
      }
   }

   public static final class LoadGameTask extends AsyncTask<Void, Void, String> {
      public WeakReference<FTTGooglePlusManager> managerRef;
      public String description;
      public boolean saveAfterLoad;

      public LoadGameTask() {
      }

      /**
       * Unlike SaveGameTask, each early exit here reports a cloud-save failure to the engine
       * before returning its status string.
       */
      public final String doInBackground(Void... params) {
         FTTGooglePlusManager manager = this.managerRef.get();
         FTTMainActivity activity = FTTMainActivity.instance;
         if (manager == null || activity == null || manager.snapshotName == null) {
            TaskQueue.reportCloudSaveFailure();
            return "NULL googleManager";
         }

         GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
         if (googleSignInAccount == null) {
            TaskQueue.reportCloudSaveFailure();
            return "NULL googleSignInAccount";
         }

         SnapshotsClient snapshotsClient = Games.getSnapshotsClient(activity, googleSignInAccount);
         if (snapshotsClient == null) {
            TaskQueue.reportCloudSaveFailure();
            return "NULL snapshotsClient";
         }

         // Passing true creates a missing snapshot (a new player's). doInBackground returns before
         // the open completes; results arrive through the listeners.
         snapshotsClient.open(manager.snapshotName, true, 3)
                 .addOnFailureListener(new SnapshotOpenFailureListener())
                 .continueWith(new SnapshotOpenContinuation(this, manager))
                 .addOnCompleteListener(new SnapshotLoadCompleteListener());

         return "Load task finished";
      }

      public final void onPostExecute(String string) {
         super.onPostExecute(string);
         FTTMainActivity.GetGooglePlusManager();
      }
   }

   public static final class DeleteGameTask extends AsyncTask<Void, Void, String> {
      public WeakReference<FTTGooglePlusManager> managerRef;
      public Boolean reloadAfter;

      public DeleteGameTask() {
      }

      /**
       * Needs both the manager and an open snapshot; the delete call is started by its metadata
       * but not awaited.
       */
      public final String doInBackground(Void... params) {
         FTTGooglePlusManager manager = this.managerRef.get();
         if (manager != null && manager.snapshot != null) {
            FTTMainActivity activity = FTTMainActivity.instance;
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            if (googleSignInAccount == null) {
               return "NULL googleSignInAccount";
            } else {
               SnapshotsClient snapshotsClient = Games.getSnapshotsClient(activity, googleSignInAccount);
               if (snapshotsClient == null) {
                  return "NULL snapshotsClient";
               } else {
                  snapshotsClient.delete(manager.snapshot.getMetadata());
                  return "Delete task finished";
               }
            }
         } else {
            return "NULL googleManager";
         }
      }

      public final void onPostExecute(String string) {
         super.onPostExecute(string);
         // reloadAfter is a boxed Boolean, so it must be set before execute; unboxing a null here
         // would throw.
         if (this.reloadAfter) {
            // The manager is looked up through FTTMainActivity rather than managerRef, and the
            // reload is skipped when that lookup gives null.
            FTTGooglePlusManager manager = FTTMainActivity.GetGooglePlusManager();
            if (manager != null) {
               manager.startLoadGame(null, false);
            }
         }
      }
   }
}
