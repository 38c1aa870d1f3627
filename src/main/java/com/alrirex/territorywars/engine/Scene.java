/*
 * Keeps a scene's map, its entities and a background, and runs per-frame update, layered drawing
 * and spatial queries over them. Entities live in objects with their draw layer at the same index
 * in layerOrder, and both lists grow together only through the two add methods, which reject
 * duplicate names. update recomputes the map viewport and then updates each entity in insertion
 * order. hitTest and raycast test only the map, while findOverlaps, findOverlapsWith, raycastAll
 * and raycastClosest test only the entities, every one gated by the ObjectFilter.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

public class Scene {
    protected BackgroundMap map;
    /**
     * Index i holds the layer of objects.get(i); draw relies on the two lists staying the same
     * length.
     */
    protected ArrayList layerOrder;
    protected ArrayList objects;
    protected Background background;
    /**
     * The map is painted at the start of this layer's pass, so it lies beneath entities on the
     * same layer.
     */
    protected int mapLayerIndex = 0;

    public Scene(BackgroundMap map) {
        this.map = map;
        this.layerOrder = new ArrayList();
        this.objects = new ArrayList();
        // White until setBackground replaces it.
        this.background = new ColorBackground(Color.WHITE);
    }

    public Scene(BackgroundMap map, int mapLayerIndex) {
        this.mapLayerIndex = mapLayerIndex;
        this.map = map;
        this.layerOrder = new ArrayList();
        this.objects = new ArrayList();
        this.background = new ColorBackground(Color.WHITE);
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void update(float time, float delta) {
        this.map.updateViewport(time, delta);

        // An entity whose update adds an object through addObject changes this list mid-iteration,
        // which makes the ArrayList iterator throw ConcurrentModificationException.
        Iterator iter = this.objects.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            ((Entity)obj).update(time, delta);
        }
    }

    public void draw(Canvas canvas) {
        background.draw(canvas);
        // layers are drawn in ascending order; the map is drawn at its own layer
        for (int pass = 0; pass < 16; pass++) {
            // Only passes 0 to 15 exist, so a mapLayerIndex outside that range means the map is
            // never drawn.
            if (mapLayerIndex == pass) {
                this.map.draw(canvas);
            }
            for (int i = 0; i < this.objects.size(); i++) {
                // Entities whose layer lies outside 0 to 15 are never drawn; every pass scans all
                // entities, so drawing costs 16 times the entity count in checks.
                if ((Integer) this.layerOrder.get(i) == pass) {
                    ((Entity) this.objects.get(i)).draw(canvas);
                }
            }
        }
    }

    /**
     * Names must be unique across the scene; a match throws before anything is added, so both
     * lists stay aligned. Otherwise it always returns true.
     */
    public boolean addObject(Entity obj) {
        String name = obj.getName();
        Iterator iter = this.objects.iterator();
        while (iter.hasNext()) {
            Object i = iter.next();
            if (((Entity)i).getName().equals(name))
                throw new IllegalArgumentException("Already have an object named " + name + " !");
        }
        this.objects.add(obj);
        // Default layer 10: with mapLayerIndex 0 such an entity draws above the map.
        this.layerOrder.add(10);

        return true;
    }

    /**
     * Same name check as addObject, but the caller chooses the layer; only 0 to 15 will be drawn.
     */
    public boolean addObjectAtLayer(Entity obj, int layer) {
        String name = obj.getName();
        Iterator iter = this.objects.iterator();
        while (iter.hasNext()) {
            Object i = iter.next();
            if (((Entity)i).getName().equals(name))
                throw new IllegalArgumentException("Already have an object named " + name + " !");
        }
        this.objects.add(obj);
        this.layerOrder.add(layer);

        return true;
    }

    public ShapeCollisionResult hitTest(Entity testEntity, ObjectFilter filter) {
        // Tests only against the map, and only when the filter accepts it; an entity without a
        // shape or a rejected map yields a miss with no collisions.
        if (testEntity instanceof HasShape && filter.accepts(this.map)) {
            Shape shapeB = ((HasShape) testEntity).getShape();
            Matrix transformationB = testEntity.getTransform();

            // The identity matrix means the map shape is used in its own coordinates.
            return this.map.getShape().collidesWith(new Matrix(), shapeB, transformationB);
        }

        return new ShapeCollisionResult(false, null, new Collision[0]);
    }

    public OverlapResult findOverlaps(Entity testEntity, ObjectFilter filter) {
        if (testEntity instanceof HasShape) {
            ArrayList result = new ArrayList();
            ArrayList collisions = new ArrayList();
            Shape test_shape = ((HasShape)testEntity).getShape();
            Matrix transformationB = testEntity.getTransform();

            Iterator iter = this.objects.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                // Skips the tested entity itself, and casts each matching object to Entity to get
                // its transform.
                if (obj != testEntity && obj instanceof HasShape && filter.accepts((HasShape)obj)) {
                    ShapeCollisionResult collisionResult =
                            ((HasShape) obj).getShape().collidesWith(((Entity) obj).getTransform(),
                                    test_shape, transformationB);

                    if (collisionResult.isHit() == true) {
                        result.add(obj);
                        collisions.add(collisionResult);
                    }
                }
            }

            // Both arrays come out in insertion order, and index i of each refers to the same hit.
            return new OverlapResult((Entity[])result.toArray(new Entity[result.size()]),
                    (ShapeCollisionResult[])collisions.toArray(new ShapeCollisionResult[collisions.size()]));
        }

        return new OverlapResult(new Entity[0], new ShapeCollisionResult[0]);
    }

    /**
     * Unlike findOverlaps, no entity is excluded and the map is not tested.
     */
    public OverlapResult findOverlapsWith(Shape test_shape, Matrix transformationB, ObjectFilter filter) {
        ArrayList results = new ArrayList();
        ArrayList collisions = new ArrayList();

        Iterator iter = this.objects.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof HasShape && filter.accepts((HasShape)obj)) {
                ShapeCollisionResult collisionResult =
                        ((HasShape) obj).getShape().collidesWith(((Entity) obj).getTransform(),
                                test_shape, transformationB);

                if (collisionResult.isHit() == true) {
                    results.add(obj);
                    collisions.add(collisionResult);
                }
            }
        }

        return new OverlapResult((Entity[])results.toArray(new Entity[results.size()]),
                (ShapeCollisionResult[])collisions.toArray(new ShapeCollisionResult[collisions.size()]));
    }

    public LineCollisionResult raycast(Vector2D lineStart, Vector2D lineEnd, ObjectFilter filter) {
        // Only the map is tested here; a rejected map gives a miss with no hits.
        if (filter.accepts(this.map) == false) {
            return new LineCollisionResult(false, null, new RayHit[0]);
        }

        return this.map.getShape().collideLine(new Matrix(), lineStart, lineEnd);
    }

    /**
     * Tests entities only, never the map, and keeps every hit in insertion order.
     */
    public PickResult raycastAll(Vector2D lineStart, Vector2D lineEnd, ObjectFilter filter) {
        ArrayList result = new ArrayList();
        ArrayList rayhits = new ArrayList();

        Iterator iter = this.objects.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof HasShape && filter.accepts((HasShape)obj)) {
                LineCollisionResult rayHit =
                        ((HasShape) obj).getShape().collideLine(((Entity) obj).getTransform(),
                                lineStart, lineEnd);

                if (rayHit.isHit() == true) {
                    result.add(obj);
                    rayhits.add(rayHit);
                }
            }
        }

        return new PickResult((Entity[])result.toArray(new Entity[result.size()]),
                (LineCollisionResult[])rayhits.toArray(new LineCollisionResult[rayhits.size()]));
    }

    public PickResult raycastClosest(Vector2D lineStart, Vector2D lineEnd, ObjectFilter filter) {
        PickResult result = this.raycastAll(lineStart, lineEnd, filter);
        LineCollisionResult[] rayHits = result.getHits();
        Entity[] objs = result.getObjects();

        //find the closest ray cast
        if (rayHits.length != 0) {
            // Picks by squared distance from lineStart to each hit point; e.g. hits 3 and 5 away
            // give 9 and 25, so the first wins. The strict < keeps the earlier entity on a tie.
            float closestDistanceSq = Float.POSITIVE_INFINITY;
            LineCollisionResult closest = null;
            Entity closestObj = null;
            for (int i = 0; i < rayHits.length; i++) {
                LineCollisionResult rayHit = rayHits[i];
                Entity obj = objs[i];

                Vector2D diff = Vector2D.subtract(rayHit.getPoint(), lineStart);
                float distanceSq = diff.lengthSquared();

                if (distanceSq < closestDistanceSq) {
                    closest = rayHit;
                    closestObj = obj;
                    closestDistanceSq = distanceSq;
                }
            }
            // If every squared distance is NaN or infinite, none beats the starting infinity and
            // the empty result below is returned.
            if (closest != null && closestObj != null) {
                return new PickResult(new Entity[] {closestObj},
                        new LineCollisionResult[] {closest});
            }
        }


        return new PickResult(new Entity[0], new LineCollisionResult[0]);
    }
}
