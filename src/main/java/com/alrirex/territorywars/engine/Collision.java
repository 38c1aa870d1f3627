/*
 * Result of OrientedRect.collidesWith: whether two shapes overlap, and the separation vector,
 * which is null when they do not.
 */
package com.alrirex.territorywars.engine;

public class Collision {
    private boolean colliding;
    private Vector2D separation;

    public Collision(boolean colliding, Vector2D separation) {
        this.colliding = colliding;
        this.separation = separation;
    }

    public boolean getColliding() {
        return colliding;
    }

    public Vector2D getSeparation() {
        return separation;
    }

}
