package com.alrirex.territorywars.engine;

import android.graphics.Bitmap;

/**
 * A Sprite carrying a collision Shape. The shape is stored as given and plays no part in drawing.
 */
public class ShapedSprite extends Sprite implements HasShape {
	
	protected Shape shape;
	
	/**
	 * ShapedSprite constructor
	 * @param map BackgroundMap for viewport
	 * @param name Name of sprite
	 * @param bitmap Object to draw
	 * @param shape Shape to collide
	 */
	public ShapedSprite(BackgroundMap map, String name, Bitmap bitmap, Shape shape) {
		// The shape is kept as passed, and neither constructor checks for null.
		super(map, name, bitmap);
		this.shape = shape;
	}
	
	/**
	 * ShapedSprite constructor
	 * @param map BackgroundMap for viewport
	 * @param name Name of sprite
	 * @param bitmap Object to draw
	 * @param position Position in background map
	 * @param rotation Rotation
	 * @param scale Scale size
	 * @param shape Shape to collide
	 */
	public ShapedSprite(BackgroundMap map, String name, Bitmap bitmap, Vector2D position, float rotation, Vector2D scale, Shape shape){
		super(map, name, bitmap, position, rotation, scale);
		this.shape = shape;
	}

	/* (non-Javadoc)
	 * @see com.alrirex.territorywars.engine.HasShape#getShape()
	 */
	@Override
	public Shape getShape() {
		return this.shape;
	}
}
