/*
 * Button made of a nine-patch PatchButton with a TextLabel placed on it. layout positions the
 * label from the nine-patch padding, the label's measured text size and the button's scale, and
 * each size, position or scale setter updates the button before calling it. Rotation, visibility,
 * update and draw go to both parts, button first so the text draws on top.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class LabeledButton extends Entity {

    private PatchButton button;
    private TextLabel label;

    public LabeledButton(BackgroundMap map, String id, int width, int height, NinePatchDrawable patch, float fontSize, int color, String text, boolean enabled) {
        super(map, id, true);

        button = new PatchButton(map, id + "_button", width, height, patch, enabled);
        label = new TextLabel(map, id + "_label", fontSize, color, text, true);

        layout();
    }

    /**
     * Public so callers can re-place the label after changing its text, since the offset depends
     * on the measured text size.
     */
    public void layout() {
        NinePatchDrawable patch = button.getPatch();
        Rect padding = new Rect();

        patch.getPadding(padding);

        float paddedWidth = button.width - padding.left - padding.right;
        float paddedHeight = button.height - padding.top - padding.bottom;

        Vector2D offset = Vector2D.UNIT_X;

        // Example at scale 1 with a 180x80 padded area, 10 px padding and 60x20 text: x = 90 - 30
        // + 10 = 70 and y = 40 - 20 + 10 = 30; the y term subtracts the whole text height.
        offset = new Vector2D((paddedWidth/2 - this.label.getWidth()/2 + padding.left)*this.button.getScale().getX(),
                (paddedHeight/2 - this.label.getHeight() + padding.bottom)*this.button.getScale().getY());

        label.setPosition(Vector2D.add(this.button.getPosition(), offset));
    }

    public PatchButton getButton() {
        return button;
    }

    public TextLabel getLabel() {
        return label;
    }

    public void setWidth(int width) {
        button.setWidth(width);
        layout();
    }

    public void setHeight(int height) {
        button.setHeight(height);
        layout();
    }

    @Override
    public void setPosition(Vector2D position) {
        button.setPosition(position);
        layout();
        super.setPosition(position);
    }

    @Override
    public void setRotationRadians(float radians) {
        button.setRotationRadians(radians);
        label.setRotationRadians(radians);
        super.setRotationRadians(radians);
    }

    @Override
    public void setRotationDegrees(float degrees) {
        button.setRotationDegrees(degrees);
        label.setRotationDegrees(degrees);
        super.setRotationDegrees(degrees);
    }

    @Override
    public void setScale(Vector2D scale) {
        button.setScale(scale);
        label.setScale(scale);
        layout();
        super.setScale(scale);
    }

    @Override
    public void setVisible(boolean visible) {
        button.setVisible(visible);
        // Hiding also disables the button so it ignores touches.
        button.setEnabled(visible);
        label.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public void update(float time, float delta) {
        button.update(time, delta);
        label.update(time, delta);
        super.update(time, delta);
    }

    @Override
    public void draw(Canvas c) {
        button.draw(c);
        label.draw(c);
        super.draw(c);
    }

}
