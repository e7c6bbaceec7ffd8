package com.lannotro.ftt;

import android.content.Context;

import app.bridge.AnalyticsRecorder;
import app.bridge.AttributionListener;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.lannotro.mpx.R;

import org.json.JSONObject;

import java.io.File;

/**
 * The analytics manager the engine calls: records its events through the Firehose recorder, starts
 * Adjust (whose attribution lands in the recorder) and takes the Crashlytics hooks, which the
 * concrete manager implements.
 */
public abstract class FTTAnalyticsManager
{
	public AnalyticsRecorder analyticsRecorder;

	/** Joins the recorder to its Firehose recorder and stream and starts Adjust. */
	public void Init(Context context, AnalyticsRecorder recorder)
	{
		recorder.recorder = new KinesisFirehoseRecorder(new File(context.getFilesDir(), "firehose"));
		recorder.streamName = context.getString(R.string.firehose_stream_name);
		recorder.enabled = true;
		analyticsRecorder = recorder;

		AdjustConfig config = new AdjustConfig(context, context.getString(R.string.adjust_app_token), AdjustConfig.ENVIRONMENT_PRODUCTION);
		config.setOnAttributionChangedListener(new AttributionListener());
		Adjust.initSdk(config);
	}

	/** The engine's entry: an event is built from its metrics and device facts and saved for submission. */
	public void RecordEvent(String eventType, String attribute0, String attribute1, String attribute2, String attribute3)
	{
		JSONObject event = AnalyticsRecorder.buildEventPayload(eventType, attribute0, attribute1, attribute2, attribute3);
		if (event != null)
			analyticsRecorder.saveRecord(event.toString());
	}

	public abstract void setCrashlyticsCollectionEnabled(boolean enabled);

	public abstract void AddCrashlyticsLog(String message);

	public abstract void SetCrashlyticsUserID(String userId);

	public abstract void SetCrashlyticsCustomKey(String key, String value);

	public abstract void SetCrashlyticsCustomKey(String key, int value);

	public abstract void ForceCrash();
}
