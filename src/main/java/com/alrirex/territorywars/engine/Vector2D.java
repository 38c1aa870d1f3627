/*
 * Mutable two-dimensional float vector offering both in-place operations and static ones that
 * return new vectors. Equality compares components exactly, and hashCode is made to agree with it.
 * Scene uses subtract and lengthSquared to rank ray hits by distance.
 */
package com.alrirex.territorywars.engine;

public class Vector2D implements Cloneable {
    /**
     * These constants are shared mutable objects, so calling a setter or an in-place method on one
     * changes it for every user.
     */
    public static final Vector2D UNIT_X = new Vector2D(1.0f, 0.0f);
    public static final Vector2D UNIT_NEG_X = new Vector2D(-1.0f, 0.0f);
    public static final Vector2D UNIT_Y = new Vector2D(0.0f, 1.0f);
    public static final Vector2D UNIT_NEG_Y = new Vector2D(0.0f, -1.0f);

    private float x;
    private float y;

    public Vector2D() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Builds a new Vector2D directly instead of calling super.clone, so a subclass instance clones
     * to a plain Vector2D.
     */
    public Object clone() {
        return new Vector2D(this.x, this.y);
    }

    public boolean equals(Object obj) {
        if (obj instanceof Vector2D) {
            // Float == treats 0.0 and -0.0 as equal and NaN as unequal, even to itself.
            return this.x == ((Vector2D) obj).x &&
                    this.y == ((Vector2D) obj).y;
        }
        return false;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public int hashCode() {
        // Adding 0 turns -0 into 0, so vectors that equals finds equal also hash alike.
        return 31 * Float.floatToIntBits(this.x + 0.0f) + Float.floatToIntBits(this.y + 0.0f);
    }

    public String toString() {
        return "Vector2D(" + Float.toString(this.x) + ", " + Float.toString(this.y)
                + ")";
    }

    /**
     * The length of this vector (magnitude)
     */
    public float length() {
        return (float) Math.sqrt(Math.pow(this.x, 2) + Math.pow(this.y, 2));
    }

    public float lengthSquared() {
        return (float)(Math.pow(this.x, 2) + Math.pow(this.y, 2));
    }

    /**
     * Example: (3, 4) has length 5 and becomes (0.6, 0.8); a zero vector gives 0/0, so both
     * components become NaN.
     */
    public void normalize() {
        float len = this.length();
        this.x = this.x / len;
        this.y = this.y / len;
    }

    /**
     * Same division as normalize, but leaves this vector unchanged; a zero vector also yields NaN
     * components.
     */
    public Vector2D normalized() {
        float len = this.length();
        return new Vector2D(this.x / len, this.y / len);
    }

    public void addInPlace(Vector2D other) {
        this.x += other.x;
        this.y += other.y;
    }

    public static Vector2D add(Vector2D a, Vector2D b) {
        return new Vector2D(a.x + b.x, a.y + b.y);
    }

    public void subtractInPlace(Vector2D other) {
        this.x -= other.x;
        this.y -= other.y;
    }

    public static Vector2D subtract(Vector2D a, Vector2D b) {
        return new Vector2D(a.x - b.x, a.y - b.y);
    }

    public void scaleInPlace(float scaleBy) {
        this.x *= scaleBy;
        this.y *= scaleBy;
    }

    public static Vector2D scale(Vector2D vec, float scaleBy) {
        return new Vector2D(vec.x * scaleBy, vec.y * scaleBy);
    }

    /**
     * Rotates a quarter turn counterclockwise with y up: (1, 0) becomes (0, 1), as perpendicular
     * does without mutating.
     */
    public void perpendicularInPlace() {
        float temp = -this.y;
        this.y = this.x;
        this.x = temp;
    }

    public static Vector2D perpendicular(Vector2D vec) {
        return new Vector2D(-vec.y, vec.x);
    }

    /**
     * Transforms this vector by a row-major 3x3 matrix, dividing by the
     * homogeneous coordinate. Arrays of any other length are ignored.
     *
     * @param matrix
     */
    public void transform(float[] matrix) {
        if (matrix.length == 9) {
            // Row-major: entries 0 to 2 form the first row. A translation [1,0,tx, 0,1,ty, 0,0,1]
            // gives z = 1 and moves the point to (x + tx, y + ty); a z of 0 makes the results
            // infinite or NaN.
            float newX = this.x * matrix[0] + this.y * matrix[1] + matrix[2];
            float newY = this.x * matrix[3] + this.y * matrix[4] + matrix[5];
            float z = this.x * matrix[6] + this.y * matrix[7] + matrix[8];

            //divide by homogeneous coordinate
            this.x = newX / z;
            this.y = newY / z;
        }
    }

    public float dot(Vector2D other) {
        return this.x * other.x + this.y * other.y;
    }

    /**
     * The z part of the 3D cross product: positive when other lies counterclockwise of this, e.g.
     * (1, 0) cross (0, 1) = 1.
     */
    public float cross(Vector2D other) {
        return this.x * other.y - this.y * other.x;
    }

    public float distance(Vector2D other) {
        return (float)(Math.sqrt(Math.pow(this.x - other.x, 2) + Math.pow(this.y - other.y, 2)));
    }

    public float distanceSquared(Vector2D other) {
        // Avoids the square root, so ranking by it matches ranking by distance at lower cost.
        return (float)(Math.pow(this.x - other.x, 2) + Math.pow(this.y - other.y, 2));
    }

    // returns b + t * (a - b)
    public static Vector2D lerp(Vector2D a, Vector2D b, float t) {
        // t = 0 gives b and t = 1 gives a; e.g. a = (10, 0), b = (0, 0), t = 0.25 gives (2.5, 0).
        return Vector2D.add(Vector2D.scale(Vector2D.subtract(a, b), t), b);
    }
}
