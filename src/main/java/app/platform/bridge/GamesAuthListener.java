/*
 * Handles the result of a Play Games sign-in task. It stores success in the shared
 * GooglePlayGames.authenticated flag. When signed in, it starts loading the current player through
 * PlayerLoadedListener and lazily creates the achievements and leaderboards clients. All of these
 * depend on GooglePlayGames.activity being set beforehand.
 */
package app.platform.bridge;

import core.PlayerLoadedListener;

import android.graphics.ColorSpace;

import com.lannotro.mpx.GooglePlayGames;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GamesAuthListener implements OnCompleteListener<AuthenticationResult> {

    @Override
    public void onComplete(Task<AuthenticationResult> task) {
        // Because of the short-circuit, getResult runs only on a successful task; failed and
        // unauthenticated results both leave authenticated false.
        GooglePlayGames.authenticated = task.isSuccessful() && task.getResult().isAuthenticated();
        if (GooglePlayGames.authenticated) {
            PlayGames.getPlayersClient(GooglePlayGames.activity).getCurrentPlayer().addOnCompleteListener(new PlayerLoadedListener());
            // Clients that already exist are kept, so a repeated sign-in reuses them instead of
            // creating new ones.
            if (GooglePlayGames.achievementsClient == null) {
                GooglePlayGames.achievementsClient = PlayGames.getAchievementsClient(GooglePlayGames.activity);
            }
            if (GooglePlayGames.leaderboardsClient == null) {
                GooglePlayGames.leaderboardsClient = PlayGames.getLeaderboardsClient(GooglePlayGames.activity);
            }
        }
    }

    public static ColorSpace.Named proPhotoRgbSpace() {
        return ColorSpace.Named.PRO_PHOTO_RGB;
    }
}
