package com.lannotro.ftt;

/**
 * The base of the game-services bridge (app.platform.GameServicesBridge); Play Games itself is
 * com.lannotro.mpx.GooglePlayGames.
 */
public class GameServicesManager {
}
