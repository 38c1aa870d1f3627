/*
 * Receives a battle's result; both flags false means a tie.
 */
package com.alrirex.territorywars.contents;

public interface EndGameListener
{
    void onGameEnd(LevelInfo playMode, int playerCount, int aiCount, boolean playerWon, boolean aiWon);
}
