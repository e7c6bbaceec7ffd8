package com.lannotro.ftt;

import app.bridge.ReviewFlowListener;

import playcore.Logger;
import playcore.ReviewRequestRunnable;
import playcore.ReviewService;
import reviewmodel.ReviewErrorCodes;
import textutil.StringUtils;
import inappreview.InAppReviewService;
import inappreview.ReviewCallback;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;

import java.util.HashMap;
import java.util.Locale;

public class FTTGoogleReviewer {
   public FTTGoogleReviewer() {
   }

   public static void DisplayReview() {
      Context context = FTTMainActivity.instance;
      Context appContext = context.getApplicationContext();
      // Falls back to the activity itself when there is no application context.
      if (appContext == null) {
         appContext = context;
      }

      InAppReviewService manager = new InAppReviewService((Context)appContext);
      com.google.android.play.core.review.b_2 reviewManager = new com.google.android.play.core.review.b_2(manager);

      // Request the in-app review flow
      InAppReviewService reviewService = reviewManager.a;
      Object[] logArgs = {reviewService.packageName};
      Logger logger = InAppReviewService.logger;
      logger.log("requestInAppReview (%s)", logArgs);
      ReviewService connection = reviewService.service;
      Task task;
      // With no bound review service, the task fails at once with a ReviewException of status -1,
      // so the listener runs on both paths.
      if (connection == null) {
         Object[] noArgs = new Object[0];
         // Level 6 is Log.ERROR, so this is written only when the PlayCore tag allows error
         // logging.
         if (Log.isLoggable("PlayCore", 6)) {
            Log.e("PlayCore",
                  Logger.format(logger.tag, "Play Store app is either not installed or not the official version", noArgs));
         }

         Locale locale = Locale.getDefault();
         Integer errorCode = -1;
         HashMap messages = ReviewErrorCodes.messages;
         Integer lookupCode = -1;
         String message = String.format(locale, "Review Error(%d): %s", errorCode,
               !messages.containsKey(lookupCode) ? ""
               : StringUtils.concat((String) messages.get(lookupCode),
               " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
               (String) ReviewErrorCodes.codeNames.get(lookupCode), ")"));
         Status status = new Status(-1, message);
         task = Tasks.forException(new ReviewException(status));
      } else {
         // The runnable posted on the connection's handler completes the task through this source.
         TaskCompletionSource source = new TaskCompletionSource<>();
         ReviewCallback callback = new ReviewCallback(reviewService, source, source);
         ReviewRequestRunnable request = new ReviewRequestRunnable(connection, source, source, callback);
         connection.getHandler().post(request);
         task = source.getTask();
      }

      task.addOnCompleteListener(new ReviewFlowListener(reviewManager, context));
   }
}
