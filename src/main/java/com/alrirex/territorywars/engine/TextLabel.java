/*
 * Draws a single line of text with a fixed font size and colour, in screen coordinates or in
 * density-scaled world coordinates mapped through the camera, in the same way as PatchSprite.
 * getWidth and getHeight build a Paint matching the one draw uses and return the text's bounding
 * box, which LabeledButton uses for layout.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alrirex.territorywars.renderer.Renderer;

public class TextLabel extends Entity {

    private float fontSize;
    private int color;
    private String text;
    private boolean screenSpace;

    public TextLabel(BackgroundMap parent, String name, float fontSize, int color, String text, boolean screenSpace) {
        super(parent, name, true);
        init(fontSize, color, text, screenSpace);
    }

    public TextLabel(BackgroundMap parent, String name, float fontSize, int color, String text, Vector2D position, float rotation, Vector2D scale, boolean screenSpace) {
        super(parent, name, position, rotation, scale);
        init(fontSize, color, text, screenSpace);
    }

    private void init(float fontSize, int color, String text, boolean screenSpace) {
        this.fontSize = fontSize;
        this.color = color;
        this.text = text;
        this.screenSpace = screenSpace;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Uses the same flags, colour and size as draw so the measured box matches what is drawn; a
     * null text throws NullPointerException at text.length().
     */
    private Rect measureText() {
        Paint p = new Paint();

        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        p.setTextSize(fontSize);

        Rect r = new Rect();

        p.getTextBounds(text, 0, text.length(), r);

        return r;
    }

    /**
     * A fresh Paint is made per call, and the size ignores the label's scale.
     */
    public float getWidth() {
        Rect r = measureText();
        return r.width();
    }

    public float getHeight() {
        Rect r = measureText();
        return r.height();
    }

    @Override
    public void update(float time, float delta) {

    }

    @Override
    public void draw(Canvas c) {
        if (visible) {
            Paint p = new Paint();

            p.setFlags(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.FILL);
            p.setColor(color);
            p.setTextSize(fontSize);

            float x;
            float y;

            if (screenSpace) {
                x = camera.toUnscaledX(position.getX());
                y = camera.toScreenY(position.getY());
            } else {
                x = camera.toScreenX(position.getX()*Renderer.getDensityScale());
                y = camera.toFlippedY(position.getY()*Renderer.getDensityScale());
            }

            Rect r = new Rect();

            p.getTextBounds(text, 0, text.length(), r);

            // Only the height is used: the matrix lifts the baseline by the scaled text height
            // before rotating.
            float textHeight = r.height();

            Matrix m = new Matrix();

            // Example in screen space with scale 1 and text 20 high: drawing at (0,0) after the
            // shift puts the baseline 20 units above the position.
            m.postScale(scale.getX()*(screenSpace ? 1.0f : Renderer.getDensityScale()), (screenSpace ? 1.0f : Renderer.getDensityScale())*scale.getY());

            // translate to compensate for flipping and scaling
            m.postTranslate(0, -(scale.getY()*textHeight*(screenSpace ? 1.0f : Renderer.getDensityScale())));

            // rotate around defined origin
            m.postRotate(getRotationDegrees());

            // translate to screen space position
            m.postTranslate(x, y);

            c.setMatrix(m);

            c.drawText(text, 0, 0, p);

            // Resets the canvas matrix so later draws start from identity.
            c.setMatrix(new Matrix());
        }
    }
}
