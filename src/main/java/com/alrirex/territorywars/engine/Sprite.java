package com.alrirex.territorywars.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alrirex.territorywars.renderer.Renderer;

/**
 * An Entity drawn as a bitmap, either in map coordinates scaled by density or fixed to the screen.
 */
public class Sprite extends Entity {
	
	// Bitmap to draw
	protected Bitmap bitmap;
	
	/**
	 * Whether drawn relative to screen or not
	 */
	private boolean fixedToScreen;

	/**
	 * Sprite constructor
	 * @param map BackgroundMap for viewport
	 * @param name Name of sprite
	 * @param bitmap Object to draw
	 */
	public Sprite(BackgroundMap map, String name, Bitmap bitmap) {
		super(map, name);
		this.bitmap = bitmap;
		this.fixedToScreen = false;
		// A zero offset until setOffset is called.
		this.offset = new Vector2D();
	}
	
	/**
	 * Sprite constructor
	 * @param map BackgroundMap for viewport
	 * @param name Name of sprite
	 * @param bitmap Object to draw
	 * @param position Position in background map
	 * @param rotation Rotation
	 * @param scale Scale size
	 */
	public Sprite(BackgroundMap map, String name, Bitmap bitmap, Vector2D position, float rotation, Vector2D scale){
		super(map, name, position, rotation, scale);
		this.bitmap = bitmap;
		this.fixedToScreen = false;
		this.offset = new Vector2D();
	}
	/**
	 * Sprite constructor
	 * @param map BackgroundMap for viewport
	 * @param name Name of sprite
	 * @param bitmap Object to draw
	 */
	public Sprite(BackgroundMap map, String name, Bitmap bitmap, boolean fixedToScreen) {
		super(map, name);
		this.bitmap = bitmap;
		this.fixedToScreen = fixedToScreen;
		this.offset = new Vector2D();
	}
	
	/**
	 * Sprite constructor
	 * @param map BackgroundMap for viewport
	 * @param name Name of sprite
	 * @param bitmap Object to draw
	 * @param position Position in background map
	 * @param rotation Rotation
	 * @param scale Scale size
	 */
	public Sprite(BackgroundMap map, String name, Bitmap bitmap, Vector2D position, float rotation, Vector2D scale, boolean fixedToScreen){
		super(map, name, position, rotation, scale);
		this.bitmap = bitmap;
		this.fixedToScreen = fixedToScreen;
		this.offset = new Vector2D();
	}
	
	/**
	 * Get bitmap of sprite
	 * @return Bitmap
	 */
	public Bitmap getBitmap(){
		return this.bitmap;
	}
	
	/**
	 * Where the bitmap is drawn from its position
	 */
	private Vector2D offset;
	/**
	 * The offset is in unscaled bitmap pixels. It is scaled with the sprite and applied before
	 * rotation.
	 */
	public void setOffset(Vector2D p){
		this.offset = p;
	}

	@Override
	public void update(float time, float delta) {
		
	}

	@Override
	public void draw(Canvas c) {
		if(this.visible){
			float newX = 0;
			float newY = 0;
			// Screen-fixed sprites skip the density scale. Map sprites multiply their position by
			// density before camera conversion.
			if(this.fixedToScreen){
				newX = this.camera.toUnscaledX(position.getX());
				newY = this.camera.toScreenY(position.getY());
			}else{
				newX = this.camera.toScreenX(position.getX() * Renderer.getDensityScale());
				newY = this.camera.toFlippedY(position.getY() * Renderer.getDensityScale());
			}
			// Draw bitmap

			Matrix m = new Matrix();
			m.postScale(scale.getX() * (this.fixedToScreen ? 1 : Renderer.getDensityScale()), scale.getY() * (this.fixedToScreen ? 1 : Renderer.getDensityScale()));
			// Subtracting the scaled height puts the bitmap's bottom edge at the anchor. A 50px
			// bitmap at scale 2 and density 1.5 shifts up 150.
			m.postTranslate(offset.getX() * scale.getX() * (this.fixedToScreen ? 1 : Renderer.getDensityScale()), (offset.getY() * scale.getY() * (this.fixedToScreen ? 1 : Renderer.getDensityScale())) - (this.bitmap.getHeight() * scale.getY() * (this.fixedToScreen ? 1 : Renderer.getDensityScale())));
			// Rotation is applied after the offset and before the final move, so the sprite pivots
			// around its position.
			m.postRotate(this.getRotationDegrees());
			m.postTranslate(newX, newY);
			c.drawBitmap(this.bitmap, m, null);
		}
	}
}
