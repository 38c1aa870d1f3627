package com.alrirex.territorywars.contents;

/**
 * Implemented by objects that WeaponControls tells when the player's round ends.
 */
public interface Updatable
{
    /**
     * Called when the round ends.
     */
    void onRoundEnd();
}
