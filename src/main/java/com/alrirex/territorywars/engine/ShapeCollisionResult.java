package com.alrirex.territorywars.engine;

/**
 * Result of Shape.collidesWith. point holds the shortest separation vector among colliding polygon
 * pairs and is null when nothing collides.
 */
public class ShapeCollisionResult {
	
	private boolean hit;
	private Vector2D point;
	private Collision[] segments;
	
	/**
	 * ShapeCollisionResult constructor
	 * @param hit Whether it hit or not
	 * @param point Intersection point
	 * @param segments Collision objects of each shape
	 */
	public ShapeCollisionResult(boolean hit, Vector2D point, Collision[] segments){
		this.hit = hit;
		this.point = point;
		this.segments = segments;
	}
	
	/**
	 * Whether both shapes collide or not
	 * @return true on hit, false otherwise
	 */
	public boolean isHit(){
		return this.hit;
	}
	
	/**
	 * Point of intersection
	 * @return Vector2D point of intersection
	 */
	public Vector2D getPoint(){
		return this.point;
	}
}
