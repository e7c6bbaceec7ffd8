package core;

import app.bridge.TaskQueue;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lannotro.ftt.FTTJNI;

/**
 * The current Play Games player, loaded once GamesAuthListener finds the player signed in: its id and
 * name go to the engine.
 */
public final class PlayerLoadedListener implements OnCompleteListener<Player> {

    @Override
    public void onComplete(Task<Player> task) {
        if (task.isSuccessful()) {
            final Player player = task.getResult();
            TaskQueue.enqueue(() -> FTTJNI.PlayGamesPlayerLoaded(player.getPlayerId(), player.getDisplayName()));
        }
    }
}
