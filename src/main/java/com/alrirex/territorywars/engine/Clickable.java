/*
 * Empty marker type passed to SpriteListener press and release callbacks.
 */
package com.alrirex.territorywars.engine;

public interface Clickable {

}
