/*
 * Polygon, usually a rectangle, stored as local vertices and tested in world space by applying an
 * android.graphics.Matrix to copies of them. castRay intersects a ray with each transformed edge
 * and keeps the hit nearest the origin; collidesWith runs a separating-axis test between two
 * transformed polygons and returns the smallest overlap as a push vector. Neither method changes
 * the stored vertices, so one shape can be reused with different matrices.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Matrix;

public class OrientedRect {

    private Vector2D[] vertices;

    public OrientedRect(Vector2D[] vertices) {
        this.vertices = vertices;
    }

    /**
     * Builds a width by height box centred on the local origin, so a pure rotation in the matrix
     * turns it about its centre.
     */
    public OrientedRect(float width, float height) {
        float halfWidth = width/2;
        float halfHeight = height/2;
        vertices = new Vector2D[] {
                new Vector2D(-halfWidth, -halfHeight),
                new Vector2D(halfWidth, -halfHeight),
                new Vector2D(halfWidth, halfHeight),
                new Vector2D(-halfWidth, halfHeight),
        };
    }

    /**
     * Returns the stored array itself; changing its elements reshapes the polygon.
     */
    public Vector2D[] getVertices() {
        return vertices;
    }

    /**
     * Every edge is tested. The point returned lies on the nearest edge the ray crosses, or is null
     * when no edge is hit.
     */
    public RayHit castRay(Matrix matrix, Vector2D origin, Vector2D direction) {
        Vector2D[] verticesA = getVertices();
        Vector2D[] ourVertices = new Vector2D[verticesA.length];
        {
            int l = 0;
            for (int i = 0, end = verticesA.length; i < end; ++i, ++l) {
                // Copies keep the local vertices untouched by the in-place transform below.
                ourVertices[l] = (Vector2D) verticesA[i].clone();
            }
        }

        float[] ourVals = new float[9];

        matrix.getValues(ourVals);

        // transform vertices by the matrix
        for (int i = 0; i < ourVertices.length; i++) {
            ourVertices[i].transform(ourVals);
        }

        // perpendicular to direction vector
        Vector2D perp = Vector2D.perpendicular(direction);

        Vector2D closest = null;
        boolean result = false;
        for (int i = 0; i < ourVertices.length; ++i) {
            Vector2D q = ourVertices[i];

            // Edge runs from vertex i to the next one, wrapping from the last back to the first.
            Vector2D rr = ourVertices[(i + 1) % ourVertices.length];

            Vector2D qp = Vector2D.subtract(origin, q);
            Vector2D s = Vector2D.subtract(rr, q);
            float denom = s.dot(perp);

            // Solves origin + t*direction = q + u*s: t is the distance along the ray in units of
            // direction's length, u the fraction along the edge.
            float t = s.cross(qp)/denom;
            float u = qp.dot(perp)/denom;

            // A hit needs t >= 0, ahead of the origin, and u within 0..1, on the edge segment
            // itself.
            if (t >= 0 && u >= 0 && u <= 1) {
                Vector2D p = Vector2D.scale(direction, t);
                if (closest == null) {
                    closest = p;
                    result = true;
                } else if (p.lengthSquared() < closest.lengthSquared()) {
                    closest = p;
                    result = true;
                } else {
                    result = true;
                }
            }
        }

        // The hit offset is turned back into an absolute point.
        return new RayHit(result, closest == null ? null : Vector2D.add(origin, closest));
    }

    /**
     * Both polygons are projected onto each edge normal of ours, then of theirs; a gap on any axis
     * means no collision. A collision carries the normal of least overlap scaled by the signed
     * overlap.
     */
    public Collision collidesWith(Matrix ourMatrix, OrientedRect theirRect, Matrix theirMatrix) {

        Vector2D[] verticesA = getVertices();
        Vector2D[] verticesB = theirRect.getVertices();

        Vector2D[] ourVertices = new Vector2D[verticesA.length];
        Vector2D[] theirVertices = new Vector2D[verticesB.length];
        {
            int l = 0;
            for (int i = 0, end = verticesA.length; i < end; ++i, ++l) {
                ourVertices[l] = (Vector2D) verticesA[i].clone();
            }

            l = 0;
            for (int i = 0, end = verticesB.length; i < end; ++i, ++l) {
                theirVertices[l] = (Vector2D) verticesB[i].clone();
            }
        }

        float[] ourVals = new float[9];
        float[] theirVals = new float[9];

        ourMatrix.getValues(ourVals);
        theirMatrix.getValues(theirVals);

        // transform vertices by matrices
        for (int i = 0; i < ourVertices.length; i++) {
            ourVertices[i].transform(ourVals);
        }

        for (int i = 0; i < theirVertices.length; i++) {
            theirVertices[i].transform(theirVals);
        }

        boolean result = false;

        // minimal translation vector
        Vector2D minTrans = new Vector2D();
        // Starts at infinity so the first overlapping axis is always recorded; ties keep the
        // earlier axis.
        float minMag = Float.POSITIVE_INFINITY;

        // projection onto edges of the polygons
        for (int i = 0; i < ourVertices.length && !result; ++i) {
            Vector2D nextIndex = ourVertices[(i + 1) % ourVertices.length];

            Vector2D edge = Vector2D.subtract(nextIndex, ourVertices[i]);

            // Unit normal of the edge, so projected distances are comparable across axes.
            edge.perpendicularInPlace();
            edge.normalize();

            float minA = Float.POSITIVE_INFINITY;
            float maxA = Float.NEGATIVE_INFINITY;
            for (int j = 0; j < ourVertices.length; ++j) {
                float p = ourVertices[j].dot(edge);

                minA = Math.min(p, minA);
                maxA = Math.max(p, maxA);
            }

            float minB = Float.POSITIVE_INFINITY;
            float maxB = Float.NEGATIVE_INFINITY;
            for (int j = 0; j < theirVertices.length; ++j) {
                float p = theirVertices[j].dot(edge);

                minB = Math.min(p, minB);
                maxB = Math.max(p, maxB);
            }

            // the projections don't overlap: this axis separates the polygons
            boolean bigger = minA > minB && maxA > maxB && minA > maxB && maxA > minB;
            boolean smaller = minB > minA && maxB > maxA && minB > maxA && maxB > minA;

            // Both tests reduce to minA > maxB or minB > maxA; intervals that only touch still
            // count as overlapping.
            result = bigger || smaller;

            if (!result) {
                float offset = Math.max(minA, minB);
                float min = Math.min(maxA, maxB);

                // Distance between max(minA, minB) and min(maxA, maxB); e.g. A [0,4] and B [3,8]
                // give 4 - 3 = 1.
                float dist = Math.max(offset, min) - Math.min(offset, min);

                if (Math.abs(dist) < Math.abs(minMag)) {
                    // Sign records direction: +1 for the example above where A starts lower, -1
                    // for A [3,8] and B [0,4].
                    if (minA < minB) {
                        minMag = Math.abs(dist);
                    } else {
                        minMag = -Math.abs(dist);
                    }

                    // minTrans shares this edge object; a new one is made each iteration.
                    minTrans = edge;
                }
            }
        }

        // Same projection on their edge normals, so both shapes' axes are covered.
        for (int i = 0; i < theirVertices.length && !result; ++i) {
            Vector2D nextIndex = theirVertices[(i + 1) % theirVertices.length];

            Vector2D edge = Vector2D.subtract(nextIndex, theirVertices[i]);

            edge.perpendicularInPlace();
            edge.normalize();

            float minA = Float.POSITIVE_INFINITY;
            float maxA = Float.NEGATIVE_INFINITY;
            for (int j = 0; j < ourVertices.length; ++j) {
                float p = ourVertices[j].dot(edge);

                minA = Math.min(p, minA);
                maxA = Math.max(p, maxA);
            }

            float minB = Float.POSITIVE_INFINITY;
            float maxB = Float.NEGATIVE_INFINITY;
            for (int j = 0; j < theirVertices.length; ++j) {
                float p = theirVertices[j].dot(edge);

                minB = Math.min(p, minB);
                maxB = Math.max(p, maxB);
            }

            // the projections don't overlap: this axis separates the polygons
            boolean bigger = minA > minB && maxA > maxB && minA > maxB && maxA > minB;
            boolean smaller = minB > minA && maxB > maxA && minB > maxA && maxB > minA;

            result = bigger || smaller;

            if (!result) {
                float offset = Math.max(minA, minB);
                float min = Math.min(maxA, maxB);

                float dist = Math.max(offset, min) - Math.min(offset, min);

                if (Math.abs(dist) < Math.abs(minMag)) {
                    if (minA < minB) {
                        minMag = Math.abs(dist);
                    } else {
                        minMag = -Math.abs(dist);
                    }

                    minTrans = edge;
                }
            }
        }

        // result true means a separating axis was found, so the shapes do not collide.
        return !result ? new Collision(true, Vector2D.scale(minTrans, minMag)) : new Collision(false, null);
    }

}
