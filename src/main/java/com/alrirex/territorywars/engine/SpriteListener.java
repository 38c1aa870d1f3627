package com.alrirex.territorywars.engine;

/**
 * Callbacks from ClickableSprite touch handling. The argument is the sprite itself.
 */
public interface SpriteListener {
	
	/**
	 * Called when sprite pressed
	 * @param c Clickable that called the event
	 */
	void onPressed(Clickable c);
	
	/**
	 * Called when sprite released
	 * @param c Clickable that called the event
	 */
	void onReleased(Clickable c);
}
