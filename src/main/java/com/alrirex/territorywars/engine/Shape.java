package com.alrirex.territorywars.engine;

import android.graphics.Matrix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A set of OrientedRect polygons. Collisions are tested per polygon pair.
 */
public class Shape {
	
	/**
	 * Polygons of shape
	 */
	private OrientedRect[] polygons;

	/**
	 * Shape constructor
	 * @param is Stream to read the polygons from
	 */
	public Shape(InputStream is) throws IOException{
		// Stream layout is big-endian: int polygon count, then for each polygon an int point count
		// followed by x,y float pairs.
		DataInputStream dis = null;
		try{
			dis = new DataInputStream(is);
			// Read polygon count
			int polygonCount = dis.readInt();
			
			// Create polygon array
			this.polygons = new OrientedRect[polygonCount];
			
			// Load polygons
			for(int p=0;p<polygonCount;p++){
				// Read point count
				int pointCount = dis.readInt();
				
				// Scan points
				Vector2D[] points = new Vector2D[pointCount];
				for(int pt=0;pt<pointCount;pt++){
					// Load and create point
					points[pt] = new Vector2D(dis.readFloat(), dis.readFloat());
				}
				// Create polygon
				polygons[p] = new OrientedRect(points);
			}
		}finally{
			try{
				// The stream is closed on success and on failure, and close errors are ignored.
				is.close();
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Shape constructor
	 * @param polygons Polygons to assign
	 */
	public Shape(OrientedRect[] polygons){
		this.polygons = polygons;
	}
	
	public ShapeCollisionResult collidesWith(Matrix m1, Shape s, Matrix m2){
		int results = 0;
		// One slot per polygon pair. 3 polygons against 2 gives 6 entries.
		Collision[] collisions = new Collision[this.polygons.length * s.polygons.length];
		boolean success = false;
		// Cacucalte min
		Vector2D min = null;
		// Keeps the separation with the smallest squared length. It is null when no pair collides.
		float minlength = Float.POSITIVE_INFINITY;
		for(OrientedRect r1 : this.polygons){
			for(OrientedRect r2 : s.polygons){
				collisions[results] = r1.collidesWith(m1, r2, m2);
				boolean returns = collisions[results].getColliding();
				if(success || returns){
					success = true;
				}
				
				// Check
				if(returns){
					float length = collisions[results].getSeparation().lengthSquared();
					if(length < minlength){
						min = collisions[results].getSeparation();
						minlength = length;
					}
				}
				results++;
			}
		}
		
		// Return results
		return new ShapeCollisionResult(success, min, collisions);
	}
	
	/**
	 * Collides a line with the shape
	 * @param m Transform of the shape
	 * @param start Line start
	 * @param end Line end
	 * @return Hit result
	 */
	public LineCollisionResult collideLine(Matrix m, Vector2D start, Vector2D end){
		int results = 0;
		// One RayHit per polygon, in polygon order.
		RayHit[] hits = new RayHit[this.polygons.length];
		boolean success = false;
		// Cacucalte min
		Vector2D min = null;
		float minlength = Float.POSITIVE_INFINITY;
		for(OrientedRect r : this.polygons){
			hits[results] = r.castRay(m, start, end);
			boolean returns = hits[results].getHit();
			if(success || returns){
				success = true;
			}
			
			// Check
			if(returns){
				// The nearest hit is measured by squared distance from start. It is null when
				// nothing is hit.
				float length = Vector2D.subtract(hits[results].getPoint(), start).lengthSquared();
				if(length < minlength){
					min = hits[results].getPoint();
					minlength = length;
				}
			}
			results++;
		}
		
		// Return results
		return new LineCollisionResult(success, min, hits);
	}
}
