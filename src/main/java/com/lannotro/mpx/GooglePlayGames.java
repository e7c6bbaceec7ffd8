package com.lannotro.mpx;

import app.platform.bridge.GamesAuthListener;

import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * All state is static and shared. Set activity before SignIn or any display call, since both
 * dereference it.
 */
public class GooglePlayGames {

  static public MainActivity activity;

  public static void DisplayAchievements() {
    // See if we can show our achievements
    if ((achievementsClient != null) && authenticated) {
      achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
        @Override
        public void onSuccess(Intent intent) {
          // The request code is passed back to the activity's onActivityResult when the
          // achievements screen closes.
          activity.startActivityForResult(intent, 9003);
        } });
    }
  }

  public static void DisplayLeaderboard(String leaderboardId) {
    // See if we can show our leaderboard
    if ((leaderboardsClient != null) && authenticated) {
      leaderboardsClient.getLeaderboardIntent(leaderboardId).addOnSuccessListener(new OnSuccessListener<Intent>() {
        @Override
        public void onSuccess(Intent intent) {
          // The request code is passed back to the activity's onActivityResult when the
          // leaderboard screen closes.
          activity.startActivityForResult(intent, 9004);
        } });
    }
  }

  public static void IncrementAchievement(String achievementId, int achieveIncrement) {
    // See if we can increment the specified achievement
    if ((achievementsClient != null) && authenticated) {
      // The returned task is ignored, so a failed increment goes unreported.
      achievementsClient.increment(achievementId, achieveIncrement);
    }
  }

  public static boolean IsAuthenticated() {
    return authenticated;
  }

  public static void SetStepsForAchievement(String achievementId, int achieveCount) {
    // See if we can set the steps for this achievement
    if ((achievementsClient != null) && authenticated) {
      achievementsClient.setSteps(achievementId, achieveCount);
    }
  }

  public static void SignIn() {
    // Check whether the player is signed in to Play Games
    GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
    // Only starts an asynchronous check. This method never sets authenticated or the clients, so
    // they are unchanged when it returns.
    gamesSignInClient.isAuthenticated().addOnCompleteListener(new GamesAuthListener());
  }

  public static void SubmitScore(String leaderboardId, int score) {
    // See if we can submit a score to the leaderboard
    if ((leaderboardsClient != null) && authenticated) {
      leaderboardsClient.submitScore(leaderboardId, score);
    }
  }

  public static void UnlockAchievement(String achievementId) {
    // See if we can unlock this achievement
    if ((achievementsClient != null) && authenticated) {
      achievementsClient.unlock(achievementId);
    }
  }

  static public AchievementsClient achievementsClient;
  static public LeaderboardsClient leaderboardsClient;

  /**
   * Starts as false; GamesAuthListener sets it from the result of SignIn.
   */
  static public boolean authenticated;

}
