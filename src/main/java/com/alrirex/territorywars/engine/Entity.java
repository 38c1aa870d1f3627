package com.alrirex.territorywars.engine;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Base class for doing game entities
 */
public class Entity {
	/*** The camera (used for drawing) ***/
	protected BackgroundMap camera;
	
	/*** The name of the entity ***/
	protected String name;
	
	/*** The entity's position ***/
	protected Vector2D position;
	
	/*** The entity's rotation ***/
	protected float rotation;
	
	/*** The scale of the entity ***/
	protected Vector2D scale;
	
	/*** If it should be drawn ***/
	protected boolean visible;
	
	/**
	 * Starts at the default position with no rotation and unit scale.
	 */
	public Entity(BackgroundMap camera, String name) {
		this.camera = camera;
		this.name = name;
		this.position = new Vector2D();
		this.rotation = 0;
		this.scale = new Vector2D(1, 1);
		this.visible = true;
	}
	
	public Entity(BackgroundMap camera, String name, boolean visible) {
		this.camera = camera;
		this.name = name;
		this.position = new Vector2D();
		this.rotation = 0;
		this.scale = new Vector2D(1, 1);
		this.visible = visible;
	}
	
	/**
	 * The given vectors are kept as they are, so later changes to them move or rescale the entity.
	 */
	public Entity(BackgroundMap camera, String name, Vector2D position, float rotation, Vector2D scale) {
		this.camera = camera;
		this.name = name;
		this.position = position;
		this.rotation = rotation;
		this.scale = scale;
		this.visible = true;
	}
	
	/**
	 * Returns the position
	 */
	public Vector2D getPosition() {
		return position;
	}
	public void setPosition(Vector2D position) {
		this.position = position;
	}
	
	/**
	 * Set the rotation in radians
	 */
	public void setRotationRadians(float rotation) {
		// Rotation is stored in radians; e.g. PI/2 reads back as 90 degrees.
		this.rotation = rotation;
	}
	
	/**
	 * Returns the rotation in degrees
	 */
	public float getRotationDegrees() {
		return (float)(this.rotation * (180 / Math.PI));
	}
	
	/**
	 * Set the rotation in degrees
	 */
	public void setRotationDegrees(float rotation) {
		this.rotation = (float)(rotation * (Math.PI / 180));
	}
	
	public Vector2D getScale() {
		return scale;
	}
	public void setScale(Vector2D scale) {
		this.scale = scale;
	}
	
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Order is scale, then rotate, then translate, so scaling and rotation happen about the
	 * entity's origin before it moves to its position.
	 */
	public Matrix getTransform() {
		Matrix transform = new Matrix();
		transform.postScale(this.scale.getX(), this.scale.getY());
		transform.postRotate(this.getRotationDegrees());
		transform.postTranslate(this.position.getX(), this.position.getY());
		return transform;
	}
	
	/**
	 * Call to get any updates for the entity
	 * @param time How long (in seconds) since the game started
	 * @param delta How long (in seconds) between this frame and the last
	 */
	public void update(float time, float delta) {	
	}
	/**
	 * Call to draw a entity
	 */
	public void draw(Canvas canvas) {	
	}
}
