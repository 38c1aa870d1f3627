/*
 * Lets an object supply the Shape used in its collision tests.
 */
package com.alrirex.territorywars.engine;

public interface HasShape {
	Shape getShape();
}
