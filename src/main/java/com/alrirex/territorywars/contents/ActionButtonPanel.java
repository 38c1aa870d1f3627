/*
 * Builds six clickable buttons and a progress bar for battle actions and adds them all to the
 * scene at layer 15 in the constructor. Every button is sized and placed from the down button's
 * bitmap width. Callers reach the sprites through the getters to wire up input. setVisible shows
 * or hides the whole panel and also sets each button's enabled state to match.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.ClickableSprite;
import com.alrirex.territorywars.engine.ProgressBar;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class ActionButtonPanel
{
    
    private ClickableSprite leftButton;
    private ClickableSprite rightButton;
    private ClickableSprite cancelButton;
    private ClickableSprite actionButton;
    private ClickableSprite upButton;
    private ClickableSprite downButton;
    private ProgressBar grenadeProgress;
    
    public ActionButtonPanel(Renderer parent)
    {
        BackgroundMap map = parent.getMap();
        Scene scene = parent.getScene();
        
        // Both sizes are device pixels: 16dp of spacing between controls and 64dp as the target
        // button size.
        final float padding = Renderer.dpToPx(16);
        final float spriteHeight = Renderer.dpToPx(64);
        
        // The down button is made first at scale 1 so its bitmap width can be read and turned into
        // the scale that every button shares.
        downButton = new ClickableSprite(map, "downButton", 
                ((BitmapDrawable)parent.loadDrawable("down")).getBitmap(),
                new Vector2D(0, padding),
                0, new Vector2D(1, 1));
        Bitmap bitmap = downButton.getBitmap();
        // The scale makes the down bitmap's scaled width w equal 64dp, and every later position
        // uses that w. For example, with p = 16 and w = 64 the left button sits at x 16, down at
        // 96 and right at 176.
        float scale = spriteHeight / bitmap.getWidth();
        Vector2D scaleVector = new Vector2D(scale, scale);
        downButton.setScale(scaleVector);
        // The down button starts at x 0 and is moved here to 2p + w, the slot between left and
        // right.
        downButton.getPosition().setX(padding * 2 + scaleVector.getX() * bitmap.getWidth());
        // Up shares down's x and is offset p + w along y, so the two vertical buttons stack.
        upButton = new ClickableSprite(map, "upButton", 
                ((BitmapDrawable)parent.loadDrawable("up")).getBitmap(),
                new Vector2D(padding * 2 + scaleVector.getX() * bitmap.getWidth(),
                             padding * 2 + scaleVector.getY() * bitmap.getWidth()),
                0, scaleVector);
        leftButton = new ClickableSprite(map, "leftDirButton",
                ((BitmapDrawable)parent.loadDrawable("left")).getBitmap(),
                new Vector2D(padding, padding), 0,
                scaleVector);
        rightButton = new ClickableSprite(map, "rightDirButton",
                ((BitmapDrawable)parent.loadDrawable("right")).getBitmap(),
                new Vector2D(padding * 3 + scaleVector.getX() * bitmap.getWidth() * 2, padding), 0,
                scaleVector);
        
        // Cancel and action are anchored to the right edge given by map.getTileSize(). With a
        // value of 1280, p = 16 and w = 64, cancel lands at x 1120 and action at 1200.
        cancelButton = new ClickableSprite(map, "cancelButton",
                ((BitmapDrawable)parent.loadDrawable("cancel")).getBitmap(),
                new Vector2D(map.getTileSize() - (padding * 2 + scaleVector.getX() * bitmap.getWidth() * 2), padding), 0,
                scaleVector);
        actionButton = new ClickableSprite(map, "actionButton",
                ((BitmapDrawable)parent.loadDrawable("action")).getBitmap(),
                new Vector2D(map.getTileSize() - (padding + scaleVector.getX() * bitmap.getWidth()), padding), 0,
                scaleVector);
        
        // The bar spans x 4p + 4w to the right edge minus (3p + 3w), which in the example above is
        // 320 to 1040, a width of 720. Its y, p + 32dp - 8dp, centres it on the button row.
        float barHeight = Renderer.dpToPx(16);
        float barLeft = padding*4 + scaleVector.getX() * bitmap.getWidth() * 4;
        float barRight = map.getTileSize() - (padding * 3 + 3 * bitmap.getWidth() * scaleVector.getX());
        grenadeProgress = new ProgressBar(map, "useWepon_grenadeProgress", 
                barRight - barLeft, barHeight, 
                Color.argb(255, 80, 74, 189), Color.RED, 0F, true);
        grenadeProgress.setPosition(new Vector2D(barLeft, padding + (spriteHeight / 2) - (barHeight / 2)));
        
        // Layer 15 is shared with the move panel and lies above the end panel's layer 14 and the
        // stickmen's layer 10.
        scene.addObjectAtLayer(cancelButton, 15);
        scene.addObjectAtLayer(actionButton, 15);
        scene.addObjectAtLayer(leftButton, 15);
        scene.addObjectAtLayer(rightButton, 15);
        scene.addObjectAtLayer(upButton, 15);
        scene.addObjectAtLayer(downButton, 15);
        scene.addObjectAtLayer(grenadeProgress, 15);

    }
    
    public ClickableSprite getLeftButton()
    {
        return leftButton;
    }
    
    public ClickableSprite getRightButton()
    {
        return rightButton;
    }
    
    public ClickableSprite getCancelButton()
    {
        return cancelButton;
    }
    
    public ClickableSprite getActionButton()
    {
        return actionButton;
    }
    
    public ClickableSprite getUpButton() { return upButton; }

    public ClickableSprite getDownButton() { return downButton; }
    
    public ProgressBar getGrenadeProgress() { return grenadeProgress; }
    
    /**
     * Toggles only the bar and leaves the buttons as they are.
     */
    public void setGrenadeVisible(boolean v) { grenadeProgress.setVisible(v); }
    
    /**
     * Buttons get both visibility and enabled state set to v, while the bar is only shown or
     * hidden.
     */
    public void setVisible(boolean v) {
        cancelButton.setVisible(v);
        actionButton.setVisible(v);
        leftButton.setVisible(v);
        rightButton.setVisible(v);
        upButton.setVisible(v);
        downButton.setVisible(v);
        grenadeProgress.setVisible(v);
        
        cancelButton.setEnabled(v);
        actionButton.setEnabled(v);
        leftButton.setEnabled(v);
        rightButton.setEnabled(v);
        upButton.setEnabled(v);
        downButton.setEnabled(v);
    }
    
}
