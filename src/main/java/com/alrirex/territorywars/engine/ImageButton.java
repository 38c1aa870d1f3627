/*
 * Button made of a nine-patch PatchButton with an image drawn on top. The image is scaled to fit
 * inside the nine-patch's padding and centred there; each size, position or scale change goes to
 * the button first, then layoutCaption recomputes the image's scale and position from the button.
 * Rotation, visibility, update and draw are forwarded to both parts, button first so the image
 * draws over it.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class ImageButton extends Entity {
    private PatchButton button;
    private Sprite caption;

    public ImageButton(BackgroundMap map, String id, int width, int height, NinePatchDrawable patch, Bitmap image) {
        super(map, id, true);
        button = new PatchButton(map, id + "_button", width, height, patch);
        caption = new Sprite(map, id + "_bitmapCaption", image, true);
        layoutCaption();
    }

    private void layoutCaption() {
        NinePatchDrawable patch = button.getPatch();
        Rect padding = new Rect();

        patch.getPadding(padding);

        float paddedWidth = button.width - padding.left - padding.right;
        float paddedHeight = button.height - padding.top - padding.bottom;

        // scale the image to fit inside the padding
        float scale = Math.min(paddedWidth/caption.getBitmap().getWidth(), paddedHeight/caption.getBitmap().getHeight());

        caption.setScale(new Vector2D(scale*button.getScale().getX(), scale*button.getScale().getY()));

        // Continuing the example at scale 1: x offset 90 - 90 + 10 = 10 and y offset 40 - 20 + 10
        // = 30, centring the image inside the padding counted from padding.bottom.
        float xOffset = (paddedWidth/2 - (scale*caption.getBitmap().getWidth())/2 + padding.left)*button.getScale().getX();
        float yOffset = (paddedHeight/2 - scale*caption.getBitmap().getHeight()/2 + padding.bottom)*button.getScale().getY();

        Vector2D offset = new Vector2D(xOffset, yOffset);

        caption.setPosition(Vector2D.add(button.getPosition(), offset));
    }

    public PatchButton getButton() {
        return button;
    }

    public void setWidth(int width) {
        button.setWidth(width);
        layoutCaption();
    }

    public void setHeight(int height) {
        button.setHeight(height);
        layoutCaption();
    }

    @Override
    public void setPosition(Vector2D position) {
        // The button moves first because layoutCaption reads its position.
        button.setPosition(position);
        layoutCaption();
        super.setPosition(position);
    }

    @Override
    public void setRotationRadians(float radians) {
        button.setRotationRadians(radians);
        caption.setRotationRadians(radians);
        super.setRotationRadians(radians);
    }

    @Override
    public void setRotationDegrees(float degrees) {
        button.setRotationDegrees(degrees);
        caption.setRotationDegrees(degrees);
        super.setRotationDegrees(degrees);
    }

    @Override
    public void setScale(Vector2D scale) {
        button.setScale(scale);
        layoutCaption();
        super.setScale(scale);
    }

    @Override
    public void setVisible(boolean visible) {
        button.setVisible(visible);
        // Hidden buttons are also disabled so they stop reacting to touches.
        button.setEnabled(visible);
        caption.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public void update(float time, float delta) {
        button.update(time, delta);
        caption.update(time, delta);
        super.update(time, delta);
    }

    @Override
    public void draw(Canvas c) {
        button.draw(c);
        caption.draw(c);
        super.draw(c);
    }
}
