/*
 * Builds analytics event payloads as JSON and queues string records for a Kinesis Firehose stream,
 * then flushes them in the background. saveRecord stores a record under streamName, remembers its
 * hash so a repeat is skipped while pending, and triggers submitPendingRecords. That method starts
 * at most one SubmitRecordsTask at a time, guarded by canSubmit. The task clears the remembered
 * hashes only after a successful submit. Records are saved only once streamName and recorder are
 * set, and submitting also requires enabled to be true.
 */
package app.bridge;

import android.os.AsyncTask;
import android.os.Build;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTRootUtil;
import com.lannotro.ftt.InstallVerifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsRecorder {
    /**
     * Written by AdidReadListener when an adid arrives. attributed stays false until then.
     */
    public final AttributionInfo attribution = new AttributionInfo();
    public String streamName = null;
    public KinesisFirehoseRecorder recorder = null;
    /**
     * Cleared while a submission is in flight and set back in onPostExecute (or when it cannot
     * start), so submissions never overlap.
     */
    public boolean canSubmit = true;
    public boolean enabled = false;
    /**
     * Hashes of records saved since the last successful submit. The list is emptied only when a
     * submit returns true, so after a failure, repeats stay blocked until a later submit succeeds.
     */
    public final ArrayList<Integer> pendingHashes = new ArrayList<>();

    public final class AttributionInfo {
        public boolean attributed;
        public String campaign;
        public String adid = null;
        public String trackerName = null;
        public String network = null;
    }

    public static final class SubmitRecordsTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Set by submitPendingRecords before the task executes. It is a weak reference, so the
         * task does not keep the recorder reachable.
         */
        public WeakReference<AnalyticsRecorder> recorderRef;

        @Override // android.os.AsyncTask
        public final Boolean doInBackground(Void[] params) {
            try {
                // Runs on an AsyncTask pool thread. Any exception from the upload is turned into
                // FALSE.
                this.recorderRef.get().recorder.submitAllRecords();
                return Boolean.TRUE;
            } catch (Exception e) {
                e.toString();
                return Boolean.FALSE;
            }
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Boolean submitted) {
            // Runs on the main thread after doInBackground and reopens submissions whatever the
            // result was.
            AnalyticsRecorder analyticsRecorder = this.recorderRef.get();
            analyticsRecorder.canSubmit = true;
            if (submitted) {
                analyticsRecorder.pendingHashes.clear();
            }
        }
    }

    // Returns null when any of the user metrics is unavailable (-1) or the JSON cannot be built.
    public static JSONObject buildEventPayload(String eventType, String attribute0, String attribute1, String attribute2, String attribute3) {
        JSONObject event = new JSONObject();
        try {
            event.put("event_type", eventType);
            // The timestamp comes from native server time, not the device clock.
            long serverTime = FTTJNI.GetServerTimeMillseconds();
            event.put("event_timestamp", serverTime);
            String sessionId = FTTJNI.GetSessionID();
            String installSourceTracker = FTTJNI.GetInstallSourceTracker();
            String installSourceCampaign = FTTJNI.GetInstallSourceCampaign();
            String cloudfrontLoc = FTTJNI.GetCloudfrontLoc();
            long installTimestamp = FTTJNI.GetInstallTimestamp();
            JSONObject application = new JSONObject();
            // The rooted check comes first, so a rooted device gets the "_jb" suffix even if the
            // install is verified. An unverified install on a device that is not rooted gets
            // "_ns".
            if (FTTRootUtil.DeviceRooted()) {
                application.put("package_name", FTTMainActivity.GetPackageName() + "_jb");
            } else if (InstallVerifier.isVerified()) {
                application.put("package_name", FTTMainActivity.GetPackageName());
            } else {
                application.put("package_name", FTTMainActivity.GetPackageName() + "_ns");
            }
            application.put("title", FTTMainActivity.GetApplicationName());
            application.put("version_name", FTTMainActivity.GetVersionNumber());
            application.put("version_code", FTTMainActivity.GetVersionCode());
            event.put("application", application);
            JSONObject attributes = new JSONObject();
            attributes.put("device_advertising_id", FTTDeviceManager.GetGAID());
            attributes.put("device_id", FTTDeviceManager.GetDeviceID());
            attributes.put("session_id", sessionId);
            attributes.put("install_source", installSourceTracker);
            attributes.put("install_campaign", installSourceCampaign);
            // Each optional attribute is written only when it is non-null and non-empty, so an
            // empty string leaves its key out entirely.
            if (attribute0 != null && !attribute0.isEmpty()) {
                attributes.put("event_attribute0", attribute0);
            }
            if (attribute1 != null && !attribute1.isEmpty()) {
                attributes.put("event_attribute1", attribute1);
            }
            if (attribute2 != null && !attribute2.isEmpty()) {
                attributes.put("event_attribute2", attribute2);
            }
            if (attribute3 != null && !attribute3.isEmpty()) {
                attributes.put("event_attribute3", attribute3);
            }
            event.put("attributes", attributes);
            double userProgress = FTTJNI.AnalyticsUserProgressCB();
            // valid starts at 1 and is ANDed with 1 or 0 for each metric. For example, progress
            // 3.0 and group -1.0 give 1 & 0 = 0, and the check below then returns null. User UUID
            // and segments play no part in this check.
            int valid = userProgress != -1.0d ? 1 : 0;
            double userGroup = FTTJNI.AnalyticsUserGroupCB();
            valid &= userGroup != -1.0d ? 1 : 0;
            double userType = FTTJNI.AnalyticsUserTypeCB();
            valid &= userType != -1.0d ? 1 : 0;
            double userId = FTTJNI.AnalyticsUserIDCB();
            valid &= userId != -1.0d ? 1 : 0;
            String userUuid = FTTJNI.AnalyticsUserUUIDCB();
            double profileState = FTTJNI.AnalyticsProfileStateCB();
            String segments = FTTJNI.AnalyticsSegmentsCB();
            if ((valid & (profileState != -1.0d ? 1 : 0)) == 0) {
                return null;
            }
            JSONObject metrics = new JSONObject();
            metrics.put("user_progress", userProgress);
            metrics.put("user_group", userGroup);
            metrics.put("user_type", userType);
            metrics.put("profile_state", profileState);
            metrics.put("user_uuid", userUuid);
            metrics.put("user_id", userId);
            // A null segments value leaves the key out.
            if (segments != null) {
                metrics.put("segments", segments);
            }
            metrics.put("install_timestamp", installTimestamp);
            event.put("metrics", metrics);
            JSONObject device = new JSONObject();
            device.put("make", FTTDeviceManager.GetMake());
            device.put("model", FTTDeviceManager.GetModel());
            JSONObject locale = new JSONObject();
            locale.put("code", FTTDeviceManager.GetDefaultLanguageISO3());
            locale.put("language", FTTDeviceManager.GetLanguage());
            if (cloudfrontLoc != null && !cloudfrontLoc.isEmpty()) {
                // With country code "US" and location string "loc", country becomes "US,loc".
                locale.put("country", FTTDeviceManager.GetCountryCode() + "," + cloudfrontLoc);
            } else {
                locale.put("country", FTTDeviceManager.GetCountryCode());
            }
            device.put("locale", locale);
            JSONObject platform = new JSONObject();
            platform.put("name", "ANDROID");
            // The version is the numeric Android API level.
            platform.put("version", Build.VERSION.SDK_INT);
            device.put("platform", platform);
            event.put("device", device);
            return event;
        } catch (JSONException e) {
            e.toString();
            return null;
        }
    }

    public final void submitPendingRecords() {
        // All three conditions must hold. Otherwise the call does nothing and records stay pending
        // inside the recorder.
        if (this.enabled && this.canSubmit && this.recorder != null) {
            try {
                // Cleared before the task starts, so a second call in between returns early. If
                // starting the task throws, the catch blocks set it back so submissions are not
                // left switched off.
                this.canSubmit = false;
                SubmitRecordsTask submitRecordsTask = new SubmitRecordsTask();
                submitRecordsTask.recorderRef = new WeakReference<>(this);
                submitRecordsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (RejectedExecutionException e) {
                e.toString();
                this.canSubmit = true;
            } catch (Exception e2) {
                e2.toString();
                this.canSubmit = true;
            }
        }
    }

    public final void saveRecord(String record) {
        // Matching uses String.hashCode, so any record whose hash equals a pending one is skipped.
        // record must be non-null.
        if (this.pendingHashes.contains(record.hashCode()) || this.streamName == null || this.recorder == null) {
            return;
        }
        try {
            this.recorder.saveRecord(record, this.streamName);
            // The hash is remembered only after a successful save. A failed save returns without
            // submitting.
            this.pendingHashes.add(record.hashCode());
        } catch (AmazonClientException e) {
            e.toString();
            return;
        }
        // Every successful save tries an immediate flush, which is skipped if one is already
        // running.
        submitPendingRecords();
    }
}
