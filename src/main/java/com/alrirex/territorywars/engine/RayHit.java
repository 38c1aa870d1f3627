/*
 * Result of OrientedRect.castRay: whether any edge was crossed, and the nearest crossing point or
 * null.
 */
package com.alrirex.territorywars.engine;

public class RayHit {
    private boolean hit;
    private Vector2D point;

    public RayHit(boolean hit, Vector2D point) {
        this.hit = hit;
        this.point = point;
    }

    public boolean getHit() {
        return hit;
    }

    public Vector2D getPoint() {
        return point;
    }
}
