/*
 * Handles the result of a Google sign-in task for FTTGooglePlusManager and always clears its
 * loggingIn flag first. On success it queues a native call reporting a Google connection and, if
 * profileSet is true, starts a game load. An ApiException from getResult or a failed task both
 * clear profileSet, and call TaskQueue.reportCloudSaveFailure if it was set. A failed task also
 * sets silentSignInSkipped and updates the signed-in state to false.
 */
package app.bridge

import com.lannotro.ftt.FTTGooglePlusManager
import com.lannotro.ftt.FTTJNI
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * The sign-in completion of FTTGooglePlusManager (kind 0): silent sign-in and the sign-in
 * screen's result both end here.
 */
class SignInCompleteListener : OnCompleteListener<GoogleSignInAccount> {
    /** 0: the sign-in completion of [manager]. */
    val kind: Int
    var manager: FTTGooglePlusManager? = null

    constructor(manager: FTTGooglePlusManager?, selector: Int) {
        kind = selector
        this.manager = manager
    }

    override fun onComplete(task: Task<GoogleSignInAccount>) {
        // manager must be non-null by the time the task completes, or the !! throws.
        val self = manager!!
        self.loggingIn = false
        if (task.isSuccessful) {
            try {
                // getResult rethrows a failure held by the task as ApiException, which sends
                // control to the catch branch.
                task.getResult(ApiException::class.java)
                TaskQueue.enqueue(Runnable {
                    FTTJNI.AreConnectedToGoogle(true)
                })
                if (self.profileSet) {
                    self.startLoadGame(null, false)
                }
                return
            } catch (exception: ApiException) {
                exception.toString()
                if (self.profileSet) {
                    self.profileSet = false
                    TaskQueue.reportCloudSaveFailure()
                }
                return
            }
        } else {
            self.silentSignInSkipped = true
            self.updateSignedInState(false)
            if (self.profileSet) {
                self.profileSet = false
                TaskQueue.reportCloudSaveFailure()
            }
        }
    }
}
