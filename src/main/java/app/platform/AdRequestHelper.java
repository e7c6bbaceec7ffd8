/*
 * Declares no members; all behavior is inherited from AnalyticsRecorder.
 */
package app.platform;

import app.bridge.AnalyticsRecorder;

public final class AdRequestHelper extends AnalyticsRecorder {
}
