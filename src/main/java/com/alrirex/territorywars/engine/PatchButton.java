/*
 * Nine-patch sprite that acts as a touch button, registering itself with ListenerList on
 * construction. A press inside its bounds while enabled sends onPressed to each SpriteListener;
 * lifting inside after a press, or sliding from inside to outside, sends onReleased. The pressed
 * flag gates both, so a release needs a prior press.
 */
package com.alrirex.territorywars.engine;

import android.graphics.drawable.NinePatchDrawable;

import com.alrirex.territorywars.renderer.Viewport;

import java.util.ArrayList;

public class PatchButton extends PatchSprite implements Clickable, Viewport {

    protected boolean enabled;
    private boolean pressed;
    /**
     * Raw list filled through addListener; elements are cast to SpriteListener when events fire.
     */
    private ArrayList listeners;

    public PatchButton(BackgroundMap parent, String name, int width, int height, NinePatchDrawable patch) {
        super(parent, name, width, height, patch, true);
        listeners = new ArrayList();
        this.enabled = true;
        this.pressed = false;
        ListenerList.getInstance().addListener(this);
    }

    public PatchButton(BackgroundMap parent, String name, int width, int height, NinePatchDrawable patch, boolean enabled) {
        super(parent, name, width, height, patch, true);
        listeners = new ArrayList();
        this.enabled = enabled;
        this.pressed = false;
        ListenerList.getInstance().addListener(this);
    }

    public boolean addListener(SpriteListener listener) {
        return listeners.add(listener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Bounds run from the position to position + size times scale, after converting the touch
     * through the camera; the border itself is outside.
     */
    private boolean containsPoint(Vector2D point) {
        Vector2D p1 = getPosition();
        Vector2D buttonScale = new Vector2D(width, height);

        buttonScale.setX(buttonScale.getX()*scale.getX());
        buttonScale.setY(buttonScale.getY()*scale.getY());

        Vector2D p2 = Vector2D.add(p1, buttonScale);

        point = new Vector2D(camera.toUnscaledX(point.getX()), camera.toScreenY(point.getY()));

        return (point.getX() > p1.getX() &&
                point.getY() > p1.getY() &&
                point.getX() < p2.getX() &&
                point.getY() < p2.getY());
    }

    @Override
    public void onTouchDown(float x, float y) {
        // enabled is checked only here, so disabling a pressed button still lets its release
        // through.
        if (containsPoint(new Vector2D(x, y)) && enabled) {
            pressed = true;
            for (Object listener : listeners) {
                ((SpriteListener) listener).onPressed(this);
            }
        }
    }

    @Override
    public void onTouchCancel(float x, float y) {

    }

    @Override
    public void onTouchUp(float x, float y) {
        if (pressed && containsPoint(new Vector2D(x, y))) {
            for (Object listener : listeners) {
                ((SpriteListener) listener).onReleased(this);
            }
        }
        // Cleared on every lift, inside or not, so the next touch starts fresh.
        pressed = false;
    }

    @Override
    public void onTouchMove(float startX, float startY, float endX, float endY) {
        // Sliding off the button counts as a release and clears pressed, so a later lift outside
        // sends nothing more.
        if (containsPoint(new Vector2D(startX, startY)) && pressed && !containsPoint(new Vector2D(endX, endY))) {
            for (Object listener : listeners) {
                ((SpriteListener) listener).onReleased(this);
            }
            pressed = false;
        }
    }
}
