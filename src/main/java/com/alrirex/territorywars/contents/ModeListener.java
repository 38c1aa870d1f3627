/*
 * Callback receiving the player and AI counts of a chosen match mode.
 */
package com.alrirex.territorywars.contents;

public interface ModeListener {
	void onModeSelected(int playerCount, int aiCount);
}
