package com.alrirex.territorywars.engine;

import android.graphics.Bitmap;

import com.alrirex.territorywars.renderer.Viewport;

import java.util.ArrayList;

/**
 * A screen-fixed sprite that receives touch events and tells its SpriteListeners about presses and
 * releases.
 */
public class ClickableSprite extends Sprite implements Clickable, Viewport {
	
	private ArrayList listeners;
	
	protected boolean enabled;
	
	private boolean pressed;



	/**
	 * ClickableSprite constructor
	 * @param map BackgroundMap for viewport
	 * @param name Name of sprite
	 * @param bitmap Object to draw
	 * @param position Position in background map
	 * @param rotation Rotation
	 * @param scale Scale size
	 */
	public ClickableSprite(BackgroundMap map, String name, Bitmap bitmap, Vector2D position, float rotation, Vector2D scale) {
		// Always fixed to screen, which matches the screen-space conversion in isInside.
		super(map, name, bitmap, position, rotation, scale, true);
		this.enabled = true;
		this.listeners = new ArrayList();
		this.pressed = false;
		// Registration happens in the constructor, so every instance receives touch events from
		// creation.
		ListenerList.getInstance().addListener(this);
	}
	
	/**
	 * Adds a listener
	 * @param listener
	 * @return true if added correctly
	 */
	public boolean addListener(SpriteListener listener){
		return this.listeners.add(listener);
	}
	
	/**
	 * Enables/disables selectable
	 * @param enabled true to enable, false to disable
	 */
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	/**
	 * Whether a point is inside this sprite or not
	 * @param position Position to test
	 * @return true if position is inside of the sprite, false otherwise
	 */
	private boolean isInside(Vector2D position){
		Vector2D position1 = this.getPosition();
		// The hit box is the bitmap size times scale. A 64x32 bitmap at scale 2 covers 128x64 from
		// the position.
		Vector2D size = new Vector2D(this.bitmap.getWidth(), this.bitmap.getHeight());
		size.setX(size.getX() * scale.getX());
		size.setY(size.getY() * scale.getY());
		Vector2D position2 = Vector2D.add(position1, size);
		
		
		// Same conversions Sprite.draw uses for screen-fixed sprites, so the hit box matches where
		// the bitmap is drawn.
		Vector2D unscaled = new Vector2D(camera.toUnscaledX(position.getX()), camera.toScreenY(position.getY()));
		
		// Position is strictly inside?
		return unscaled.getX() > position1.getX() && unscaled.getY() > position1.getY() && unscaled.getX() < position2.getX() && unscaled.getY() < position2.getY();
	}

	
	/**
	 * On touch down listener
	 * @param x X
	 * @param y Y
	 */
	@Override
	public void onTouchDown(float x, float y) {
		// Check if pointer is inside object and that is enabled
		if(this.isInside(new Vector2D(x, y)) && this.enabled){
			this.pressed = true;
			// Notify
			for(SpriteListener l : (ArrayList<SpriteListener>)this.listeners){
				l.onPressed(this);
			}
		}
	}

	/**
	 * On touch move listener, from the previous point to the current one
	 * @param x1 Origin X
	 * @param y1 Origin Y
	 * @param x2 Release X
	 * @param y2 Release Y
	 */
	@Override
	public void onTouchMove(float x1, float y1, float x2, float y2) {
		// Check if pointer is inside object
		boolean insideOrigin = this.isInside(new Vector2D(x1, y1));
		boolean insideRelease = this.isInside(new Vector2D(x2, y2));
		
		// onReleased fires only when the touch began inside and ends outside. pressed stays true
		// otherwise.
		if(insideOrigin && this.pressed && !insideRelease){
			// Notify
			for(SpriteListener l : (ArrayList<SpriteListener>)this.listeners){
				l.onReleased(this);
			}
			this.pressed = false;
		}
	}

	
	/**
	 * On touch up listener
	 * @param x X
	 * @param y Y
	 */
	@Override
	public void onTouchUp(float x, float y) {
		// Check if pointer is inside object
		if(this.pressed){
			// Fires onReleased on a touch-up inside; the press ends here either way.
			if(this.isInside(new Vector2D(x, y))){
				// Notify
				for(SpriteListener l : (ArrayList<SpriteListener>)this.listeners){
					l.onReleased(this);
				}
			}
			this.pressed = false;
		}
	}
	
	/**
	 * On touch cancel listener
	 * @param x X
	 * @param y Y
	 */
	@Override
	public void onTouchCancel(float x, float y) {
		
	}
}
