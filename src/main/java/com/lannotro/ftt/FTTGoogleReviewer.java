package com.lannotro.ftt;

import app.bridge.ReviewFlowListener;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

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

      ReviewManager reviewManager = ReviewManagerFactory.create(appContext);

      // Request the in-app review flow
      // Where it can't be had, the task fails and the listener receives the ReviewException.
      Task<ReviewInfo> task = reviewManager.requestReviewFlow();

      task.addOnCompleteListener(new ReviewFlowListener(reviewManager, context));
   }
}
