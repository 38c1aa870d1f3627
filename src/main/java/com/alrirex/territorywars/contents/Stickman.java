/*
 * Models a player-controlled stick figure that walks horizontally, aims an arm and holds one of
 * three weapon sprites. update() advances walking, arm sweep and weapon placement. draw() then
 * strokes the figure with an Android Path in a 128x384 model space whose y grows downward, picking
 * a walking, aiming or idle pose. Walking is limited to 700 units from the point saved by
 * saveLastPosition(). setSelectedWeapon() decides which of the three sprites is shown. armAngle is
 * in radians, where about 2π means horizontal toward the facing side.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.Entity;
import com.alrirex.territorywars.engine.HasShape;
import com.alrirex.territorywars.engine.OrientedRect;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.Shape;
import com.alrirex.territorywars.engine.Sprite;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class Stickman extends Entity implements HasShape {
	public enum SelectedWeapon {
		NONE, WEAPON, BASEBALL_BAT, GRENADE
	}
	
	/**
	 * Collision box covering the whole 128x384 model space, before the 0.3 scale applied in
	 * getTransform().
	 */
	private static final Shape hitShape = new Shape(new OrientedRect[] { 
			new OrientedRect(new Vector2D[] { new Vector2D(0, 0), new Vector2D(128, 0), new Vector2D(128, 384), new Vector2D(0, 384) })
		});
	
	private boolean aiming;
	private boolean sweeping;
	private boolean sweepReverse;
	/**
	 * Kept within 5.06145..7.50492 by setArmAngle() and by sweeping, which is about 70 degrees
	 * either side of 2π.
	 */
	private float armAngle;		// Radians
	private boolean walking;
	/**
	 * Time since walking last began. It drives the limb animation phase in draw().
	 */
	private float walkTime;
	private boolean facingLeft;
	/**
	 * Null until updateFootPosition() runs or update() runs while aiming.
	 */
	private Vector2D footPosition;
	private boolean movable;
	/**
	 * Anchor for the 700-unit walking limit. While null, movement is unlimited and
	 * getMovedFraction() returns 0.
	 */
	private Vector2D lastPosition;
	
	private Sprite weaponSprite;
	private Sprite batSprite;
	private Sprite grenadeSprite;
	
	private SelectedWeapon selectedWeapon;
	/**
	 * Nullable, and null until setPower() is called.
	 */
	private Float power;

	public Stickman(BackgroundMap camera, String name, Vector2D position, float rotation, Vector2D scale) {
		super(camera, name, position, rotation, scale);
		initialize();
	}
	
	private void initialize() {
		aiming = false;
		sweeping = false;
		sweepReverse = false;
		// About 2π, which points the arm horizontally toward the facing side.
		armAngle = 6.2831855f;
		walking = false;
		facingLeft = false;
		movable = true;
		lastPosition = null;
		
		// Weapon sprites, hidden until a weapon is selected
		Renderer renderer = Renderer.getInstance();
		// The Stickman's name is added as a suffix so each Stickman's sprites get distinct names
		// in the shared scene.
		String name = "_" + getName();
		weaponSprite = new Sprite(camera, "used_weapon" + name,  ((BitmapDrawable) renderer.loadDrawable("weapon")).getBitmap(), new Vector2D(0, 0), 0, new Vector2D(1, 1));
		batSprite = new Sprite(camera, "used_baseball_bat" + name,  ((BitmapDrawable) renderer.loadDrawable("baseball_bat")).getBitmap(), new Vector2D(0, 0), 0, new Vector2D(1, 1));
		grenadeSprite = new Sprite(camera, "used_grenade" + name,  ((BitmapDrawable) renderer.loadDrawable("grenade")).getBitmap(), new Vector2D(0, 0), 0, new Vector2D(1, 1));
		
		weaponSprite.setVisible(false);
		batSprite.setVisible(false);
		grenadeSprite.setVisible(false);

		Scene scene = renderer.getScene();
		// All three sprites go on layer 11 at creation. Visibility alone decides which one
		// appears.
		scene.addObjectAtLayer(weaponSprite, 11);
		scene.addObjectAtLayer(batSprite, 11);
		scene.addObjectAtLayer(grenadeSprite, 11);
		
		selectedWeapon = SelectedWeapon.NONE;
		power = null;
		
		// The offsets and scales below are chosen per sprite, so each weapon sits differently
		// relative to the computed hand point.
		weaponSprite.setScale(new Vector2D(0.15f, 0.15f));
		weaponSprite.setOffset(new Vector2D(0, 50));
		batSprite.setScale(new Vector2D(0.2f, 0.2f));
		grenadeSprite.setScale(new Vector2D(0.1f, 0.1f));
		grenadeSprite.setOffset(new Vector2D(0, 80));
	}
	
	/**
	 * Recomputes footPosition from armAngle, the Stickman's facing direction,
	 *  the Stickman's position, and scale.
	 */
	public void updateFootPosition() {
		// Sine is negated because the model's y grows downward while world y grows upward. The
		// shoulder at model y 96 becomes world offset 288 (384 − 96).
		float cos = (float) Math.cos(armAngle);
		float sin = -(float) Math.sin(armAngle);

		float scaleX = scale.getX() * 0.3f;
		float scaleY = scale.getY() * 0.3f;
		float facing = facingLeft ? -1 : 1;
		
		// Shoulder offset plus an 80-unit arm, both scaled by 0.3×scale. With scale 1 and angle 2π
		// facing right: (19.2 + 24, 86.4) = (43.2, 86.4). Facing left gives (19.2 − 24, 86.4) =
		// (−4.8, 86.4).
		footPosition = Vector2D.add(position,
				Vector2D.add(new Vector2D(64 * scaleX,
								288 * scaleY),
						new Vector2D(80 * cos * scaleX * facing,
								80 * sin * scaleY)));
	}
	
	/**
	 * Only blocks position changes. walkTime still advances, so the legs keep animating in place.
	 */
	public void setEnabled(boolean enabled) {
		movable = enabled;
	}
	
	public void saveLastPosition() {
		lastPosition = (Vector2D) position.clone();
	}
	
	/**
	 * The ratio uses squared distances, so it is not linear. Moving 350 units gives 122500 /
	 * 490000 = 0.25. Moving 700 or more gives 1.
	 */
	public float getMovedFraction() {
		return (lastPosition != null) ?
					Math.max(0, Math.min(lastPosition.distanceSquared(position) / 490000f, 1))
				: 0;
	}
	
	
	@Override
	public void update(float gameTime, float elapsedTime) {
		super.update(gameTime, elapsedTime);
		
		// Advances even when movable is false, which keeps the walk animation running.
		if(walking)
			walkTime += elapsedTime;
		
		if (movable && walking) {
			if(facingLeft) {
				// Moves 100 units per unit of elapsedTime. If the step would exceed 700 units
				// (700² = 490000) from lastPosition, it is undone, so the Stickman stops just
				// short of the limit.
				position.addInPlace(new Vector2D(-elapsedTime * 100, 0));
				if(lastPosition != null && lastPosition.distanceSquared(position) > 490000)
					position.subtractInPlace(new Vector2D(-elapsedTime * 100, 0));
			}
			else {
				position.addInPlace(new Vector2D(elapsedTime * 100, 0));
				if(lastPosition != null && lastPosition.distanceSquared(position) > 490000)
					position.subtractInPlace(new Vector2D(elapsedTime * 100, 0));
			}
		}
		
		// One step of 0.03491 rad (about 2°) per update call, so the sweep speed depends on the
		// update rate, not on elapsedTime.
		if(sweeping) {
			// Step the arm angle each update, clamped to the aiming range
			armAngle = Math.max(Math.min(armAngle + (sweepReverse ? -0.03491f : 0.03491f), 7.50492f), 5.06145f);
		}
		// Same computation as updateFootPosition(), repeated each update so the held sprite
		// follows the arm.
		if(aiming) {
			float cos = (float) Math.cos(armAngle);
			float sin = -(float) Math.sin(armAngle);

			float scaleX = scale.getX() * 0.3f;
			float scaleY = scale.getY() * 0.3f;
			float facing = facingLeft ? -1 : 1;
					
			footPosition = Vector2D.add(position,
					Vector2D.add(new Vector2D(64 * scaleX,
									288 * scaleY),
							new Vector2D(80 * cos * scaleX * facing,
									80 * sin * scaleY)));
			
			switch(selectedWeapon) {
			case BASEBALL_BAT:
				batSprite.setPosition(footPosition);
				// When facing left, the angle is mirrored as 2π − armAngle. The sprite's x scale
				// is already negated by setFacingLeft().
				batSprite.setRotationRadians((float) (facingLeft ? 2*Math.PI - armAngle : armAngle));
				break;
				
			case GRENADE:
				grenadeSprite.setPosition(footPosition);
				grenadeSprite.setRotationRadians((float) (facingLeft ? 2*Math.PI - armAngle : armAngle));
				break;
				
			case WEAPON:
				// The weapon sits at 60 units along the arm instead of 80, closer to the shoulder.
				Vector2D weaponPosition = Vector2D.add(position,
						Vector2D.add(new Vector2D(64 * scaleX,
										288 * scaleY),
								new Vector2D(60 * cos * scaleX * facing,
										60 * sin * scaleY)));
				weaponSprite.setPosition(weaponPosition);
				weaponSprite.setRotationRadians((float) (facingLeft ? 2*Math.PI - armAngle : armAngle));
				
			default:
				break;
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if(visible) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			
			// Converts the world position to screen space with density scaling. toFlippedY turns
			// world y-up into canvas y-down.
			float x = camera.toScreenX(position.getX() * Renderer.getDensityScale());
			float y = camera.toFlippedY(position.getY() * Renderer.getDensityScale());
			Matrix m = new Matrix();
			// Scale is applied before translate, so the translation stays in screen pixels. Moving
			// up by 384 scaled units puts the model's bottom edge, the feet, at the Stickman's
			// position.
			m.postScale(scale.getX() * 0.3f * Renderer.getDensityScale(), scale.getY() * 0.3f * Renderer.getDensityScale());
			m.postTranslate(x, y - 384 * scale.getY() * 0.3f * Renderer.getDensityScale());
			m.postRotate(getRotationDegrees());
			canvas.setMatrix(m);
			
			
			Path path = new Path();
			if(walking) {
				final float sixtyFPSSpeed = 20.0f;
				// t oscillates between 0 and 1 with a period of 2π/20 ≈ 0.314 walkTime units. Each
				// limb point is interpolated between its pose 0 and pose 1 values.
				float t = (float) ((Math.sin(walkTime * sixtyFPSSpeed) + 1.0) / 2.0);						// [0.0, 1.0]
				
				// Leg positions
				Vector2D leftLeg0 = new Vector2D(56, 384);
				Vector2D leftLeg1 = new Vector2D(40, 384);
				Vector2D rightLeg0 = new Vector2D(80, 384);
				Vector2D rightLeg1 = new Vector2D(112, 384);
				
				// Lwer arm, upper arm and hand positions
				Vector2D c0Left0 = new Vector2D(64, 96);
				Vector2D c1Left0 = new Vector2D(56, 96);
				Vector2D up_arm0Left = new Vector2D(52, 172);
				Vector2D down_arm1Left = new Vector2D(16, 164);
				Vector2D hand0Left = new Vector2D(60, 180);
				Vector2D hand1Left = new Vector2D(36, 180);
				
				Vector2D c0Right0 = new Vector2D(64, 96);
				Vector2D c1Right0 = new Vector2D(64, 96);
				Vector2D up_arm0Right = new Vector2D(64, 200);
				Vector2D up_arm1Right = new Vector2D(88, 200);
				Vector2D hand0Right = new Vector2D(80, 176);
				Vector2D hand1Right = new Vector2D(104, 176);
				
				// Mirroring about x = 64 (128 − x) flips the figure to face left. The spine, head
				// and shoulder start points are already at x = 64 and need no change.
				if(facingLeft) {
					// Mirror horizontally
					leftLeg0.setX(128 - leftLeg0.getX());
					leftLeg1.setX(128 - leftLeg1.getX());
					rightLeg0.setX(128 - rightLeg0.getX());
					rightLeg1.setX(128 - rightLeg1.getX());
					c0Left0.setX(128 - c0Left0.getX());
					c1Left0.setX(128 - c1Left0.getX());
					up_arm0Left.setX(128 - up_arm0Left.getX());
					down_arm1Left.setX(128 - down_arm1Left.getX());
					hand0Left.setX(128 - hand0Left.getX());
					hand1Left.setX(128 - hand1Left.getX());
					c0Right0.setX(128 - c0Right0.getX());
					c1Right0.setX(128 - c1Right0.getX());
					up_arm0Right.setX(128 - up_arm0Right.getX());
					up_arm1Right.setX(128 - up_arm1Right.getX());
					hand0Right.setX(128 - hand0Right.getX());
					hand1Right.setX(128 - hand1Right.getX());
				}
				
				// Torso and shoulders
				path.moveTo(64, 96);
				// Each arm is a cubic curve from the shoulder at (64, 96) through two interpolated
				// control points to the hand.
				path.cubicTo(Vector2D.lerp(c0Left0, c1Left0, t).getX(), Vector2D.lerp(c0Left0, c1Left0, t).getY(), Vector2D.lerp(up_arm0Left, down_arm1Left, t).getX(), Vector2D.lerp(up_arm0Left, down_arm1Left, t).getY(), Vector2D.lerp(hand0Left, hand1Left, t).getX(), Vector2D.lerp(hand0Left, hand1Left, t).getY());
				path.moveTo(64, 96);
				path.cubicTo(Vector2D.lerp(c0Right0, c1Right0, t).getX(), Vector2D.lerp(c0Right0, c1Right0, t).getY(), Vector2D.lerp(up_arm0Right, up_arm1Right, t).getX(), Vector2D.lerp(up_arm0Right, up_arm1Right, t).getY(), Vector2D.lerp(hand0Right, hand1Right, t).getX(), Vector2D.lerp(hand0Right, hand1Right, t).getY());
				
				// Legs
				path.moveTo(64, 224);
				path.lineTo(Vector2D.lerp(leftLeg0, leftLeg1, t).getX(), Vector2D.lerp(leftLeg0, leftLeg1, t).getY());
				path.moveTo(64, 224);
				path.lineTo(Vector2D.lerp(rightLeg0, rightLeg1, t).getX(), Vector2D.lerp(rightLeg0, rightLeg1, t).getY());
				
				// Spine
				path.moveTo(64, 224);
				path.lineTo(64, 64);
				path.close();
			}
			else if(aiming) {
				// Leg positions
				Vector2D leftLeg0 = new Vector2D(56, 384);
				Vector2D leftLeg1 = new Vector2D(40, 384);
				Vector2D rightLeg0 = new Vector2D(80, 384);
				Vector2D rightLeg1 = new Vector2D(112, 384);
				
				// Lwer arm, upper arm and hand positions
				Vector2D c0Left0 = new Vector2D(64, 96);
				Vector2D c1Left0 = new Vector2D(56, 96);
				Vector2D up_arm0Left = new Vector2D(52, 172);
				Vector2D down_arm1Left = new Vector2D(16, 164);
				Vector2D hand0Left = new Vector2D(60, 180);
				Vector2D hand1Left = new Vector2D(36, 180);
				
				if(facingLeft) {
					// Mirror horizontally
					leftLeg0.setX(128 - leftLeg0.getX());
					leftLeg1.setX(128 - leftLeg1.getX());
					rightLeg0.setX(128 - rightLeg0.getX());
					rightLeg1.setX(128 - rightLeg1.getX());
					c0Left0.setX(128 - c0Left0.getX());
					c1Left0.setX(128 - c1Left0.getX());
					up_arm0Left.setX(128 - up_arm0Left.getX());
					down_arm1Left.setX(128 - down_arm1Left.getX());
					hand0Left.setX(128 - hand0Left.getX());
					hand1Left.setX(128 - hand1Left.getX());
				}
				
				// The aiming pose freezes the left arm and legs at pose 0. The second arm is drawn
				// along armAngle instead.
				final float t = 0;
				
				// Torso and shoulders
				path.moveTo(64, 96);
				path.cubicTo(Vector2D.lerp(c0Left0, c1Left0, t).getX(), Vector2D.lerp(c0Left0, c1Left0, t).getY(), Vector2D.lerp(up_arm0Left, down_arm1Left, t).getX(), Vector2D.lerp(up_arm0Left, down_arm1Left, t).getY(), Vector2D.lerp(hand0Left, hand1Left, t).getX(), Vector2D.lerp(hand0Left, hand1Left, t).getY());
				
				// Arm
				float cos = (float) Math.cos(armAngle);
				// Sine is not negated here because this is model space, where y grows downward. It
				// matches the −sin used for world-space foot positions.
				float sin = (float) Math.sin(armAngle);
				path.moveTo(64, 96);
				Vector2D aimingPos = new Vector2D(64 + (facingLeft ? -1 : 1) * cos * 80, 96 + sin * 80);
				path.lineTo(aimingPos.getX(), aimingPos.getY());
				
				// Legs
				path.moveTo(64, 224);
				path.lineTo(Vector2D.lerp(leftLeg0, leftLeg1, t).getX(), Vector2D.lerp(leftLeg0, leftLeg1, t).getY());
				path.moveTo(64, 224);
				path.lineTo(Vector2D.lerp(rightLeg0, rightLeg1, t).getX(), Vector2D.lerp(rightLeg0, rightLeg1, t).getY());
				
				// Spine
				path.moveTo(64, 224);
				path.lineTo(64, 64);
				path.close();
			}
			else {
				// Idle pose: both arms hang from shoulder points at x 32 and 96 down to y 192, and
				// the legs curve from the hip at (64, 224) to the bottom corners.
				path.moveTo(0, 192);
				path.lineTo(0, 160);
				path.moveTo(0, 160);
				path.lineTo(32, 96);
				path.moveTo(32, 96);
				path.lineTo(96, 96);
				path.moveTo(96, 96);
				path.lineTo(128, 160);
				path.moveTo(128, 160);
				path.lineTo(128, 192);
				path.close();
				path.moveTo(64, 224);
				path.lineTo(64, 64);
				path.close();
				
				path.moveTo(128, 384);
				path.cubicTo(128, 384, 96, 224, 64, 224);
				path.moveTo(64, 224);
				path.cubicTo(32, 224, 0, 384, 0, 384);
			}
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			// The filled head is drawn in every pose, centred at (64, 32) with radius 32, touching
			// the top of the model space.
			canvas.drawCircle(64, 32, 32, paint);
			
			// Resets the canvas to identity so objects drawn after this one are not affected by
			// the Stickman's transform.
			canvas.setMatrix(new Matrix());
		}
	}
	
	public float getArmAngle() {
		return armAngle;
	}
	
	public void setArmAngle(float armAngle) {
		// Clamps to the same 5.06145..7.50492 rad range that sweeping uses.
		this.armAngle = Math.max(Math.min(armAngle, 7.50492f), 5.06145f);
	}
	
	/**
	 * Can return null before any foot-position update. The value is replaced on recompute, not
	 * updated in place.
	 */
	public Vector2D getFootPosition() {
		return footPosition;
	}
	
	public void setAiming(boolean aiming) {
		this.aiming = aiming;
		// Re-centres the arm to about 2π whenever aiming is set, whether it is being turned on or
		// off.
		armAngle = 6.28319f;
	}
	
	public void setSweeping(boolean sweeping) {
		this.sweeping = sweeping;
	}
	
	public void setSweepReverse(boolean reverse) {
		sweepReverse = reverse;
	}
	
	
	public void setWalking(boolean walking) {
		// Resets the animation phase only on the transition into walking. Repeated
		// setWalking(true) calls do not restart the stride.
		if(!this.walking && walking)	// begin walking, not already walking
			walkTime = 0;
		
		this.walking = walking;
	}

	public boolean getFacingLeft() {
		return facingLeft;
	}
	
	public void setFacingLeft(boolean facingLeft) {
		// Sprite x scales are negated only when the direction actually changes. Repeating the same
		// value would otherwise undo the mirror.
		if(this.facingLeft != facingLeft) {
			weaponSprite.setScale(new Vector2D(weaponSprite.getScale().getX() * -1, weaponSprite.getScale().getY()));
			batSprite.setScale(new Vector2D(batSprite.getScale().getX() * -1, batSprite.getScale().getY()));
			grenadeSprite.setScale(new Vector2D(grenadeSprite.getScale().getX() * -1, grenadeSprite.getScale().getY()));
		}
		
		this.facingLeft = facingLeft;
	}
	
	public SelectedWeapon getSelectedWeapon() {
		return selectedWeapon;
	}
	
	public void setSelectedWeapon(SelectedWeapon weapon) {
		// Exactly one sprite, or none, ends up visible. A null weapon makes the switch throw
		// NullPointerException before selectedWeapon changes.
		switch(weapon) {
		case NONE:
			weaponSprite.setVisible(false);
			batSprite.setVisible(false);
			grenadeSprite.setVisible(false);
			break;
			
		case WEAPON:
			weaponSprite.setVisible(true);
			batSprite.setVisible(false);
			grenadeSprite.setVisible(false);
			break;
		case BASEBALL_BAT:
			weaponSprite.setVisible(false);
			batSprite.setVisible(true);
			grenadeSprite.setVisible(false);
			break;
			
		case GRENADE:
			weaponSprite.setVisible(false);
			batSprite.setVisible(false);
			grenadeSprite.setVisible(true);
			break;
			
		default:
			return;
		}

		selectedWeapon = weapon;
	}
	
	public Float getPower() {
		return power;
	}
	
	public void setPower(Float power) {
		this.power = power;
	}
	
	@Override
	public Matrix getTransform() {
		Matrix m = new Matrix();
		m.postScale(scale.getX() * 0.3f, scale.getY() * 0.3f);
		m.postTranslate((float)position.getX(), (float)position.getY());
		m.postRotate(getRotationDegrees());
		return m;
	}

	@Override
	public Shape getShape() {
		return hitShape;
	}
}
