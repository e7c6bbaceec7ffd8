package app.bridge

import com.lannotro.ftt.FTTGooglePlusManager
import com.lannotro.ftt.FTTJNI
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * The sign-in completion of FTTGooglePlusManager (kind 0), whose payload is the manager: silent
 * sign-in and the sign-in screen's result both end here.
 */
class WorkHolder : OnCompleteListener<GoogleSignInAccount> {
    /** 0: the sign-in completion; [payload] is the FTTGooglePlusManager. */
    val kind: Int
    var payload: Any? = null

    constructor(holder: Any?, selector: Int) {
        kind = selector
        payload = holder
    }

    /**
     * The in-progress flag is cleared whatever the outcome. A pending cloud save resumes only on
     * success; on any failure it is dropped and reported once.
     */
    override fun onComplete(task: Task<GoogleSignInAccount>) {
        val self = payload as FTTGooglePlusManager
        self.loggingIn = false
        if (task.isSuccessful) {
            try {
                val account = task.getResult(ApiException::class.java) as GoogleSignInAccount?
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
