package app.bridge

import android.content.Context
import collect.CollectionHelpers
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.lannotro.ftt.FTTGooglePlusManager
import com.lannotro.ftt.FTTJNI
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.assetpacks.P0_2
import com.google.android.play.core.assetpacks.l1_2
import fetch.Fetchable
import fetch.ValueSource
import holder.ModuleHolder
import pool.ScheduledPool
import schedule.Scheduler
import workitem.WorkItem
import workspec.WorkId

/**
 * One class serves several roles chosen by kind. Each method casts payload to the type its role
 * needs, so calling it on an instance of another role throws ClassCastException.
 */
class WorkHolder : OnCompleteListener<Any?>, Fetchable {
    /** Selects the role of this instance and how [payload] is interpreted. */
    val kind: Int
    var payload: Any? = null

    constructor(holder: Any?, selector: Int) {
        kind = selector
        payload = holder
    }



    /**
     * Kind 2 expects a ModuleHolder; every other kind reads payload as a ValueSource, and a null
     * payload throws IllegalStateException.
     */
    override fun fetch(): Any? {
        when (kind) {
        2 -> {
                    val module = (payload as ModuleHolder).module as l1_2
                    return P0_2(module.a)
                }
        else -> {
                    val source = payload as ValueSource?
                    if (source == null) {
                        throw IllegalStateException()
                    }
                    return source.obtain()
                }
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing from the map while
     * iterating it throws ConcurrentModificationException. The result keeps the map's insertion
     * order and is empty when nothing matches.
     */
    fun removeAllFor(workSpecId: String): List<WorkItem> {
        val all = payload as LinkedHashMap<WorkId, WorkItem>
        val temp = LinkedHashMap<WorkId, WorkItem>()
        for ((key, value) in all) {
            if (key.workSpecId == workSpecId) {
                temp[key] = value
            }
        }
        for (key in temp.keys) {
            all.remove(key)
        }
        return CollectionHelpers.toList(temp.values)
    }

    fun remove(id: WorkId): WorkItem? {
        val all = payload as LinkedHashMap<WorkId, WorkItem>
        return all.remove(id)
    }

    /**
     * The same id yields the same WorkItem until it is removed.
     */
    fun getOrCreate(id: WorkId): WorkItem {
        val all = payload as LinkedHashMap<WorkId, WorkItem>
        var entry = all.get(id)
        if (entry == null) {
            entry = WorkItem(id)
            all.put(id, entry)
        }
        return entry
    }

    constructor(sdk: AppLovinSdk, size: AppLovinAdSize, context: Context) {
        kind = 1
        payload = AppLovinAdView(sdk, size, context)
    }

    /**
     * The in-progress flag is cleared whatever the outcome. A pending cloud save resumes only on
     * success; on any failure it is dropped and reported once.
     */
    override fun onComplete(task: Task<Any?>) {
        val self = payload as FTTGooglePlusManager
        self.signInInProgress = false
        if (task.isSuccessful) {
            try {
                val account = task.getResult(ApiException::class.java) as GoogleSignInAccount?
                TaskQueue.enqueue(Runnable {
                    FTTJNI.AreConnectedToGoogle(true)
                })
                if (self.pendingCloudSave) {
                    self.resumeCloudSave(null, false)
                }
                return
            } catch (exception: ApiException) {
                exception.toString()
                if (self.pendingCloudSave) {
                    self.pendingCloudSave = false
                    TaskQueue.reportCloudSaveFailure()
                }
                return
            }
        } else {
            self.signInFailed = true
            self.updateSignedInState(false)
            if (self.pendingCloudSave) {
                self.pendingCloudSave = false
                TaskQueue.reportCloudSaveFailure()
            }
        }
    }

    constructor(type: Int) {
        kind = type
        // Kind 4 leaves payload null, so fetch throws. Kind 5 builds the map used by remove,
        // removeAllFor and getOrCreate.
        when (type) {
            4 -> {
                }
            5 -> payload = LinkedHashMap<WorkId, WorkItem>()
            else -> {
                    val pool = ScheduledPool(Scheduler.shared)
                    payload = pool
                }
        }
    }
}
