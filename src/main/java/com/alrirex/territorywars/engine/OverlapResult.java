/*
 * Pairs entities with their shape collision results; Scene fills both arrays in step, so index i
 * in one matches index i in the other.
 */
package com.alrirex.territorywars.engine;

public class OverlapResult {
    private Entity[] objects;
    private ShapeCollisionResult[] intersections;

    public OverlapResult(Entity[] objects, ShapeCollisionResult[] intersections) {
        this.objects = objects;
        this.intersections = intersections;
    }

    public Entity[] getObjects() {
        return this.objects;
    }

    public ShapeCollisionResult[] getIntersections() {
        return this.intersections;
    }
}
