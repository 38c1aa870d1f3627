/*
 * Pairs entities with their ray hits from Scene raycasts; equal indices refer to the same entity.
 */
package com.alrirex.territorywars.engine;

public class PickResult {
    private Entity[] objects;
    private LineCollisionResult[] hits;

    public PickResult(Entity[] objects, LineCollisionResult[] hits) {
        this.objects = objects;
        this.hits = hits;
    }

    public Entity[] getObjects() {
        return this.objects;
    }

    public LineCollisionResult[] getHits() {
        return this.hits;
    }
}
