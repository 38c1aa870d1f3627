/*
 * Draws a nine-patch drawable sized width by height, placed either directly in screen coordinates
 * or in world coordinates scaled by Renderer.getDensityScale and mapped through the camera. draw
 * builds a matrix that scales, shifts the patch up by its height so its bottom edge sits on the
 * position, rotates around that point and moves it to the screen spot.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.NinePatchDrawable;

import com.alrirex.territorywars.renderer.Renderer;

public class PatchSprite extends Entity {

    protected int width;
    protected int height;
    // we keep a reference to the drawable the user provided
    protected NinePatchDrawable patch;
    private boolean screenSpace;
    private Vector2D offset;

    public PatchSprite(BackgroundMap parent, String name, int width, int height, NinePatchDrawable patch, boolean screenSpace) {
        super(parent, name);
        this.width = width;
        this.height = height;
        this.patch = patch;
        this.screenSpace = screenSpace;
        offset = new Vector2D();
        // Bounds are written into the passed drawable, so sprites sharing one drawable share its
        // bounds; the setters rewrite them on every size change.
        patch.setBounds(0, 0, width, height);
    }

    public void setWidth(int width) {
        this.width = width;
        this.patch.setBounds(0, 0, width, height);
    }

    public void setHeight(int height) {
        this.height = height;
        this.patch.setBounds(0, 0, width, height);
    }

    public NinePatchDrawable getPatch() {
        return patch;
    }

    @Override
    public void update(float time, float delta) {

    }

    @Override
    public void draw(Canvas c) {
        if (visible) {
            float x;
            float y;

            if (screenSpace) {
                x = camera.toUnscaledX(position.getX());
                y = camera.toScreenY(position.getY());
            } else {
                x = camera.toScreenX(position.getX()*Renderer.getDensityScale());
                y = camera.toFlippedY(position.getY()*Renderer.getDensityScale());
            }

            Matrix m = new Matrix();

            // Example in screen space with scale 1, height 50 and zero offset: after the shift the
            // patch spans y -50 to 0, so its bottom lies on the position before rotation.
            m.postScale(scale.getX()*(screenSpace ? 1.0f : Renderer.getDensityScale()), (screenSpace ? 1.0f : Renderer.getDensityScale())*scale.getY());

            // translate to compensate for flipping and scaling
            m.postTranslate(scale.getX()*offset.getX()*(screenSpace ? 1.0f : Renderer.getDensityScale()), scale.getY()*offset.getY()*(screenSpace ? 1.0f : Renderer.getDensityScale()) - scale.getY()*height*(screenSpace ? 1.0f : Renderer.getDensityScale()));

            // rotate around defined origin
            m.postRotate(getRotationDegrees());

            // translate to screen space position
            m.postTranslate(x, y);

            c.setMatrix(m);

            // draw the nine-patch
            patch.draw(c);

            // Resets the canvas to identity so later draws are not affected by this matrix.
            c.setMatrix(new Matrix());
        }
    }

}
