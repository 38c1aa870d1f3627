package com.alrirex.territorywars.engine;

/**
 * Receives LevelParser events in document order. onError may be called several times before
 * parsing stops. Boxed parameters are null when the value was absent.
 */
public interface LevelListener {
	
	/**
	 * Called when an error happens
	 * @param error Error message
	 */
	void onError(String error);
	
	/**
	 * Called when a world is created
	 * @param name Name of the world
	 * @param drawOrder Draw order
	 * @param sky Sky of the world
	 */
	void onWorld(String name, Integer drawOrder, String sky);
	
	/**
	 * Called when an spawn is created
	 * @param team true if team 1, false if team 0
	 * @param x Spawn x
	 * @param y Spawn y
	 */
	void onSpawn(boolean team, Float x, Float y);
	
	/**
	 * Called when an object is created
	 * @param collision Has collision?
	 * @param name Name of object
	 * @param drawable Drawable of object
	 * @param x Object x
	 * @param y Object y
	 * @param scale Object scale
	 * @param rotationUnit Rotation unit
	 * @param rotation Object rotation
	 * @param drawOrder Object draw order
	 */
	void onObject(Boolean collision, String name, String drawable, Float x, Float y, Float scale, String rotationUnit, Float rotation, Integer drawOrder);
}
