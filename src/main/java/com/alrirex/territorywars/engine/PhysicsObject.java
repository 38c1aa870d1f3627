/*
 * Moves an entity under gravity in fixed 1/30-second sub-steps and pushes it out of whatever the
 * renderer's scene reports it touching. step splits a frame's delta into whole sub-steps plus a
 * fractional remainder. After each move it asks the scene for overlaps and a hit test, both
 * limited by the filter. Any contact zeroes the velocity and sets grounded, and grounded is the
 * only state in which jump adds its upward push.
 */
package com.alrirex.territorywars.engine;

import com.alrirex.territorywars.renderer.Renderer;

public class PhysicsObject {
	static final Renderer renderer = Renderer.getInstance();
	
	
	private boolean grounded = false;
	
	
	private Entity body;
	
	private ObjectFilter filter;
	
	/**
	 * Current velocity, changed by gravity and jumps
	 */
	private Vector2D velocity;
	
	public PhysicsObject(Entity body, ObjectFilter filter) {
		// The body must also implement HasShape; any other entity is rejected with
		// IllegalArgumentException.
		if(!(body instanceof HasShape)) {
			throw new IllegalArgumentException("Trying to create a physics object with a non Collidable!");
		}
		
		this.body = body;
		this.filter = filter;
		this.velocity = new Vector2D(0, 0);
	}
	
	public PhysicsObject(Entity body) {
		// The default filter accepts every shape, so the object collides with anything in the
		// scene.
		this(body, new AcceptAllFilter());
	}
	
	/**
	 * If the object is grounded, make it jump
	 */
	public void jump() {
		if(grounded) {
			// Positive y is up here, since gravity below subtracts from y, and jumping clears
			// grounded until step finds a contact again.
			velocity.addInPlace(new Vector2D(0, 350));
			grounded = false;
		}
	}
	
	/**
	 * Return if the object is touching the ground
	 */
	public boolean isGrounded() {
		return grounded;
	}
	
	/**
	 * Sets the velocity.
	 */
	public void setVelocity(Vector2D velocity) {
		this.velocity = velocity;
	}
	
	public Vector2D getVelocity() {
		return velocity;
	}
	
	/**
	 * Simulate gravity
	 */
	public void step(float frameTime, float delta) {
		// Invisible bodies neither move nor change velocity or grounded state.
		if(body.isVisible()) {
			// With a delta of 0.05 this gives 1.5, so one whole sub-step runs and a fraction of
			// 0.5 remains for the partial move after the loop.
			float steps = delta / (1f/30f);
			int wholeSteps = (int)steps;
			float fraction = steps - wholeSteps;
	
			for(int i = 0; i < wholeSteps; i++) {
				// The body moves by the current velocity before contacts are checked, so gravity
				// added in this sub-step only affects the next move.
				body.setPosition(Vector2D.add(body.getPosition(), Vector2D.scale(velocity, (1f/30f))));
				
				ShapeCollisionResult[] contacts = renderer.getScene().findOverlaps(body, filter).getIntersections();
				ShapeCollisionResult groundHit = renderer.getScene().hitTest(body, filter);
				if(groundHit.isHit() || contacts.length != 0) {
					// A correction is applied only when its offset is shorter than 30 units; a
					// larger offset is skipped but still counts as contact and stops the motion.
					if(groundHit.isHit() && groundHit.getPoint().length() < 30) {
						body.setPosition(Vector2D.add(body.getPosition(), groundHit.getPoint()));
					}
					for(ShapeCollisionResult contact : contacts) {
						if(contact.isHit() && contact.getPoint().length() < 30) {
							body.setPosition(Vector2D.add(body.getPosition(), contact.getPoint()));
						}
					}
					// If it's touching the ground
					velocity = new Vector2D(0, 0);
					grounded = true;
				} else {
					grounded = false;
					// Gravity of 490.5 units per second squared over one 1/30-second sub-step adds
					// about -16.35 to the vertical velocity.
					velocity.addInPlace(new Vector2D(0, -490.50003f * (1f/30f)));
				}
			}
	
			// Simulate fractional time
			body.setPosition(Vector2D.add(body.getPosition(), Vector2D.scale(velocity, (1f/30f)*fraction)));
	
			ShapeCollisionResult[] contacts = renderer.getScene().findOverlaps(body, filter).getIntersections();
			ShapeCollisionResult groundHit = renderer.getScene().hitTest(body, filter);
			if(groundHit.isHit() || contacts.length != 0) {
				if(groundHit.isHit() && groundHit.getPoint().length() < 30) {
					body.setPosition(Vector2D.add(body.getPosition(), groundHit.getPoint()));
				}
				for(ShapeCollisionResult contact : contacts) {
					if(contact.isHit() && contact.getPoint().length() < 30) {
						body.setPosition(Vector2D.add(body.getPosition(), contact.getPoint()));
					}
				}
				// If it's touching the ground
				velocity = new Vector2D(0, 0);
				grounded = true;
			} else {
				grounded = false;
				// Scaling by the fraction keeps the gravity in proportion to the time left, so a
				// half sub-step adds about -8.18.
				velocity.addInPlace(new Vector2D(0, fraction * -490.50003f * (1f/30f)));
			}
		}
	}

}
