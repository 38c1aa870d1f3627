/*
 * Holds a level's background bitmap, its collision shape and a ConnectionPathfinder built from the
 * supplied nav mesh, plus waypoint and obstacle arrays that are set later. updateViewport turns
 * the horizontal scroll, tile size and map height into draw offsets and into the bases that
 * toScreenX and toFlippedY subtract from, so setTileSizeAndHeight and setScrollX need to run
 * before it for those results to mean anything. draw then paints the bitmap scaled by the
 * renderer's density and shifted by those offsets.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alrirex.territorywars.pathfinding.connection_pathfinding.ConnectionPathfinder;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.NavMeshResult;
import com.alrirex.territorywars.renderer.Renderer;

public class BackgroundMap implements HasShape {
    private Shape geometry;
    private Bitmap bitmap;
    private ConnectionPathfinder navMesh;

    private Vector2D[] waypoints;
    private Vector2D[] obstacleVertices;

    private float tileSize;
    private float mapHeight;

    private float drawOffsetX;
    private float drawOffsetY;
    private float scrollX;
    private float extraMargin;
    private float tileOffsetX;
    private float flippedBottom;

    public BackgroundMap(Bitmap bitmap, Shape geometry, NavMeshResult navMesh) {
        this.bitmap = bitmap;
        this.geometry = geometry;
        this.navMesh = new ConnectionPathfinder(navMesh);

        // Empty arrays, so the getters return non-null values until a setter passes null.
        this.waypoints = new Vector2D[0];
        this.obstacleVertices = new Vector2D[0];

        this.drawOffsetX = 0.0f;
        this.drawOffsetY = 0.0f;
        this.scrollX = 0.0f;
        this.extraMargin = 0.0f;
    }

    public void draw(Canvas canvas) {
        if (this.bitmap != null) {
            Matrix transform = new Matrix();
            // Scaling first and translating afterwards keeps the offsets in screen pixels instead
            // of scaling them along with the bitmap; a null bitmap draws nothing.
            transform.postScale(Renderer.getDensityScale(),
                    Renderer.getDensityScale());

            transform.postTranslate(this.drawOffsetX, this.drawOffsetY);

            canvas.drawBitmap(this.bitmap, transform, null);
        }
    }

    public void updateViewport(float time, float delta) {
        float tex_width = 0;
        float tex_height = 0;
        if (this.bitmap != null) {
            tex_width = this.bitmap.getWidth();
            tex_height = this.bitmap.getHeight();
        }

        // snap the horizontal offset to whole tiles
        float tileSize = this.tileSize;
        // Example: scrollX 250, density 2 and tileSize 128 give 500 / 128 = 3.9, floored to tile
        // 3, so drawOffsetX is -384 and tileOffsetX is 384. While tileSize is still 0 this
        // division is not finite.
        int leftTile = (int)Math.floor((this.scrollX * Renderer.getDensityScale()) / tileSize);
        this.drawOffsetX = -leftTile * tileSize;

        // The second term wins whenever extraMargin > -100; e.g. mapHeight 800, bitmap height 300,
        // density 2 and extraMargin 0 give max(200, 200 + 200) = 400.
        this.drawOffsetY = Math.max(
                this.mapHeight - (Renderer.getDensityScale() * tex_height),
                this.mapHeight - (tex_height * Renderer.getDensityScale())
                        + ((this.extraMargin * Renderer.getDensityScale()) + (Renderer.getDensityScale() * 100.0f))
        );

        this.tileOffsetX = leftTile * tileSize;
        // For extraMargin > -100 this is mapHeight + (extraMargin + 100) * density. toFlippedY
        // mirrors around it.
        this.flippedBottom = Math.max(this.mapHeight, this.mapHeight + (this.extraMargin * Renderer.getDensityScale()) + (100.0f * Renderer.getDensityScale()));
    }

    public Shape getShape() {
        return this.geometry;
    }

    public ConnectionPathfinder getNavMesh() {
        return this.navMesh;
    }

    public Vector2D[] getWaypoints() {
        return this.waypoints;
    }
    public void setWaypoints(Vector2D[] waypoints) {
        this.waypoints = waypoints;
    }

    public Vector2D[] getObstacleVertices() {
        return this.obstacleVertices;
    }
    public void setObstacleVertices(Vector2D[] obstacleVertices) {
        this.obstacleVertices = obstacleVertices;
    }

    /**
     * Subtracts the whole-tile shift from the last updateViewport, so results line up with the
     * bitmap's snapped position.
     */
    public float toScreenX(float mapX) {
        return mapX - this.tileOffsetX;
    }
    public float toFlippedY(float mapY) {
        return this.flippedBottom - mapY;
    }
    public float toUnscaledX(float mapX) {
        return mapX;
    }

    /**
     * Mirrors around mapHeight alone, unlike toFlippedY, whose base also includes the margin.
     */
    public float toScreenY(float mapY) {
        return this.mapHeight - mapY;
    }

    public void setScrollX(float scrollX) {
        this.scrollX = scrollX;
    }
    public void setExtraMargin(float extraMargin) {
        this.extraMargin = extraMargin;
    }

    public void setTileSizeAndHeight(float tileSize, float mapHeight) {
        this.tileSize = tileSize;
        this.mapHeight = mapHeight;
    }
    public float getTileSize() {
        return this.tileSize;
    }
    public float getMapHeight() {
        return this.mapHeight;
    }
}
