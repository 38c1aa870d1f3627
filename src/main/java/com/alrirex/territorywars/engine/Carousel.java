/*
 * Horizontal scrolling strip of ImageButtons driven by touch. Dragging shifts a fractional offset
 * measured in item steps, layoutItems places every item from that offset so the item at the offset
 * sits centred, and update eases the offset back to the nearest whole index once dragging stops.
 * The carousel takes over touch handling for its items: it registers itself with ListenerList,
 * unregisters their buttons, and replays short taps to them. Objects in getListeners are told
 * whenever the rounded offset changes.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;

import com.alrirex.territorywars.renderer.Renderer;
import com.alrirex.territorywars.renderer.Viewport;

import java.util.ArrayList;

public class Carousel extends Entity implements Viewport {

    /**
     * One item step is ITEM_WIDTH + ITEM_SPACING; drag distances and offsets convert through that
     * sum.
     */
    private static final float ITEM_WIDTH = Renderer.dpToPx(128);
    private static final float ITEM_SPACING = Renderer.dpToPx(32);

    protected int width;
    protected int height;
    protected ImageButton[] items;
    protected boolean enabled;
    private boolean dragging;
    /**
     * Sum of |dx| + |dy| since touch down; under 20 at touch up counts as a tap.
     */
    private int dragDistance;
    /**
     * Scroll position in items, clamped by onTouchMove to 0..items.length-1; 1.5 means halfway
     * between item 1 and item 2.
     */
    private float offset;
    /**
     * Starts at -1 so the first layoutItems in the constructor always sees a change and records
     * index 0.
     */
    private int selectedIndex;
    /**
     * Raw list; every element must be a SelectionListener or notifySelectionChanged throws
     * ClassCastException.
     */
    private ArrayList listeners;

    public Carousel(BackgroundMap map, String id, int width, int height, ImageButton[] items) {
        super(map, id, true);

        this.width = width;
        this.height = height;
        this.items = items;
        enabled = true;
        dragging = false;
        dragDistance = 0;
        offset = 0.0f;
        selectedIndex = -1;
        listeners = new ArrayList();

        ListenerList.getInstance().addListener(this);

        // the carousel forwards touches to its items itself
        for (ImageButton item : items) {
            // Each PatchButton registered itself in its constructor; removing it here leaves
            // onTouchUp as the only way a touch reaches it.
            ListenerList.getInstance().removeListener(item.getButton());
        }

        // Sets the initial positions; listeners is still empty here, so this first selection
        // change reaches nobody.
        layoutItems();
    }

    private void notifySelectionChanged() {
        // Storing the index means layoutItems notifies again only when rounding moves to another
        // item.
        selectedIndex = Math.round(offset);
        for (Object object : listeners) {
            SelectionListener listener = (SelectionListener) object;
            listener.onSelectionChanged();
        }
    }

    private void layoutItems() {
        float itemHeight = height*0.8f;
        // Left edge of item 0. Example with width 800, item width 128 and step 160: offset 1.5
        // gives 400 - 64 - 240 = 96, so item 1 spans 256..384 and item 2 spans 416..544,
        // straddling the centre at 400.
        float posX = width/2.0f - ITEM_WIDTH/2 - (ITEM_WIDTH + ITEM_SPACING)*offset;
        for (int i = 0; i < items.length; ++i) {
            // Items are 80% of the carousel's height, centred vertically, and placed relative to
            // the carousel's own position.
            items[i].setPosition(Vector2D.add(new Vector2D(posX, height/2.0f - itemHeight/2), getPosition()));
            items[i].setWidth(Math.round(ITEM_WIDTH));
            items[i].setHeight(Math.round(itemHeight));
            posX += ITEM_WIDTH + ITEM_SPACING;
        }

        if (Math.round(offset) != selectedIndex) {
            notifySelectionChanged();
        }
    }

    public int getSelectedIndex() {
        return Math.round(offset);
    }

    public ArrayList getListeners() {
        return listeners;
    }

    @Override
    public void setVisible(boolean visible) {
        // ImageButton.setVisible also enables or disables each button, so hidden items ignore
        // replayed taps.
        for (int i = 0; i < items.length; ++i) {
            items[i].setVisible(visible);
        }
        super.setVisible(visible);
    }

    /**
     * Hit box runs from the position to position + size times scale, with the touch converted
     * through the camera first; points on the border count as outside.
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onTouchDown(float x, float y) {
        // A drag only starts inside the strip and while enabled, and it resets the tap distance.
        if (containsPoint(new Vector2D(x, y)) && enabled) {
            dragging = true;
            dragDistance = 0;
        }
    }

    @Override
    public void onTouchCancel(float x, float y) {

    }

    @Override
    public void onTouchUp(float x, float y) {
        if (dragging && containsPoint(new Vector2D(x, y))) {
            // Short movements replay the touch to every item; each button's own bounds test and
            // enabled flag decide which one reacts.
            if (dragDistance < 20) {
                for (ImageButton item : items) {
                    // forward the tap to every item's button
                    item.getButton().onTouchDown(x, y);
                    item.getButton().onTouchUp(x, y);
                }
            }
            dragging = false;
        }
    }

    @Override
    public void onTouchMove(float startX, float startY, float endX, float endY) {
        // Leaving the strip ends the drag, letting update snap to the nearest item.
        if (containsPoint(new Vector2D(startX, startY)) && dragging && !containsPoint(new Vector2D(endX, endY))) {
            dragging = false;
            dragDistance = 0;
        } else if (dragging) {
            float length = endX - startX;
            // Dragging right lowers the offset: a move of one full step (160 with the sizes above)
            // shows the previous item.
            offset -= length/(ITEM_WIDTH + ITEM_SPACING);
            offset = Math.min(Math.max(offset, 0), items.length-1);
            layoutItems();
            // Accumulates per move event, so small jitter adds up toward the 20-unit tap limit.
            dragDistance = (int) (dragDistance + (Math.abs(endY - startY) + Math.abs(endX - startX)));
        }
    }

    @Override
    public void draw(Canvas c) {
        for (int i = 0; i < items.length; ++i) {
            items[i].draw(c);
        }
        super.draw(c);
    }

    @Override
    public void update(float time, float delta) {
        if (!dragging) {
            int selectedItem = Math.round(offset);
            // Moves toward the rounded index by at most delta per update, never
            // overshooting.
            if (selectedItem > offset) {
                // Example: offset 2.6 rounds to 3; with delta 0.5 it becomes min(3, 3.1) = 3.
                offset = Math.min(selectedItem, offset+delta);
            } else {
                // Example: offset 1.3 rounds to 1; with delta 0.1 it goes 1.2, 1.1, then 1.0.
                offset = Math.max(selectedItem, offset-delta);
            }
            layoutItems();
        }
        for (int i = 0; i < items.length; ++i) {
            items[i].update(time, delta);
        }
        super.update(time, delta);
    }
}
