/*
 * Completion handler for a review-info request: the stored manager and context are kept until the
 * task finishes, then the successful result is handed straight to launchReviewFlow.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Receives the review library's answer to a review request; on success launches the review flow. */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final Context context;

    public ReviewFlowListener(ReviewManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // The context is cast to Activity, so it must be one; any other Context throws
            // ClassCastException here.
            this.manager.launchReviewFlow((Activity) this.context, task.getResult());
        } else {
            // A failure is only logged; no retry or review flow follows.
            Log.w("FTTGoogleReviewer", "No review flow", task.getException());
        }
    }
}
