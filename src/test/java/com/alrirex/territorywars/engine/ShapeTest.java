/*
 * Checks Shape's two queries on hand-built geometry. collidesWith tests two shapes placed by
 * translation matrices; its result point is the push that separates them. collideLine casts a ray;
 * its result point is where the ray first meets a polygon. ground() builds its shape from the
 * binary stream layout of the map files, so it exercises that reader too.
 */
package com.alrirex.territorywars.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {
	/**
	 * A pure translation, so the shape's local (0, 0) ends up at (x, y).
	 */
	static Matrix at(float x, float y) {
		Matrix m = new Matrix();
		m.postTranslate(x, y);
		return m;
	}

	/**
	 * The ground of a map file: one 100 x 10 rectangle from the origin, in the stream's layout.
	 */
	static Shape ground() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// One rectangle of four corners, then the corners as x, y float pairs.
		out.writeInt(1);
		out.writeInt(4);
		for (float v : new float[] {0, 0, 100, 0, 100, 10, 0, 10}) out.writeFloat(v);
		return new Shape(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void anOverlapSeparatesAlongTheShallowestAxis() throws Exception {
		Shape box = new Shape(new OrientedRect[] {new OrientedRect(4, 4)});
		// a box sunk 1 into the ground's top is pushed up by 1
		ShapeCollisionResult sunk = ground().collidesWith(new Matrix(), box, at(50, 11));
		assertTrue(sunk.isHit());
		assertEquals(0, sunk.getPoint().getX(), 0.001f);
		// The point is the separation vector, here (0, 1): the vertical overlap of 1 is the
		// shallowest axis.
		assertEquals(1, sunk.getPoint().getY(), 0.001f);
		// one pressed 1 into the ground's right side is pushed right
		ShapeCollisionResult side = ground().collidesWith(new Matrix(), box, at(101, 5));
		assertTrue(side.isHit());
		assertEquals(1, side.getPoint().getX(), 0.001f);
		assertEquals(0, side.getPoint().getY(), 0.001f);
		// one clear above it does not touch
		ShapeCollisionResult clear = ground().collidesWith(new Matrix(), box, at(50, 20));
		assertFalse(clear.isHit());
		// A miss returns no point at all rather than a zero vector.
		assertNull(clear.getPoint());
	}

	@Test
	public void aRayHitsTheNearestPolygonOrMisses() throws Exception {
		Shape walls = new Shape(new OrientedRect[] {
				new OrientedRect(new Vector2D[] {new Vector2D(50, 0), new Vector2D(60, 0), new Vector2D(60, 20), new Vector2D(50, 20)}),
				new OrientedRect(new Vector2D[] {new Vector2D(20, 0), new Vector2D(30, 0), new Vector2D(30, 20), new Vector2D(20, 20)})});
		// The ray runs from (0, 10) along +x. The polygon spanning 20 to 30 is met before the one
		// spanning 50 to 60, even though that one is listed first.
		LineCollisionResult hit = walls.collideLine(new Matrix(), new Vector2D(0, 10), new Vector2D(1, 0));
		// the point lies on the nearer polygon
		assertTrue(hit.isHit());
		assertTrue(hit.getPoint().getX() >= 20 && hit.getPoint().getX() <= 30);
		assertEquals(10, hit.getPoint().getY(), 0.001f);
		// Pointing along -x from x 0 finds nothing, since both polygons lie behind the start.
		LineCollisionResult behind = walls.collideLine(new Matrix(), new Vector2D(0, 10), new Vector2D(-1, 0));
		assertFalse(behind.isHit());
		assertNull(behind.getPoint());
		// At y 30 the ray passes over both walls, which are 20 high.
		LineCollisionResult above = walls.collideLine(new Matrix(), new Vector2D(0, 30), new Vector2D(1, 0));
		assertFalse(above.isHit());
		// within one polygon the near edge wins, though the far one comes first in vertex order
		Shape farFirst = new Shape(new OrientedRect[] {
				new OrientedRect(new Vector2D[] {new Vector2D(30, 0), new Vector2D(30, 20), new Vector2D(20, 20), new Vector2D(20, 0)})});
		assertEquals(20, farFirst.collideLine(new Matrix(), new Vector2D(0, 10), new Vector2D(1, 0)).getPoint().getX(), 0.001f);
	}
}
