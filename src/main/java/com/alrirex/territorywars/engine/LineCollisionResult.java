package com.alrirex.territorywars.engine;

/**
 * Result of Shape.collideLine. point is the hit nearest the line start and is null when isHit is
 * false.
 */
public class LineCollisionResult {
	
	private boolean hit;
	private Vector2D point;
	private RayHit[] segments;
	
	/**
	 * LineCollisionResult constructor
	 * @param hit Whether it hit or not
	 * @param point Hit point
	 * @param segments Rayhit objects of each polygon
	 */
	public LineCollisionResult(boolean hit, Vector2D point, RayHit[] segments){
		this.hit = hit;
		this.point = point;
		this.segments = segments;
	}
	
	/**
	 * Whether the line hits the shape or not
	 * @return true on hitting, false otherwise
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
