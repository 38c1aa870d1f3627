/*
 * Builds the walking controls: left, right, stop and jump buttons plus a walk progress bar, all
 * added to the scene at layer 15 in the constructor. Sizes and positions come from the left
 * button's bitmap width. Callers wire input through the getters. setEnabled shows or hides the
 * whole panel and sets each button's enabled state, and isEnabled reports the last value set.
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

public class MoveButtonPanel
{
    private ClickableSprite leftButton;
    private ClickableSprite rightButton;
    private ClickableSprite stopButton;
    private ClickableSprite jumpButton;
    private ProgressBar walkProgress;
    private boolean enabled;
    
    public MoveButtonPanel(Renderer parent)
    {
        BackgroundMap map = parent.getMap();
        Scene scene = parent.getScene();
        
        final float padding = Renderer.dpToPx(16);
        final float spriteHeight = Renderer.dpToPx(64);
        
        // The left button is made first at scale 1 so its bitmap width can be read and turned into
        // the scale that every button shares.
        leftButton = new ClickableSprite(map, "leftButton", ((BitmapDrawable)parent.loadDrawable("left")).getBitmap(), new Vector2D(padding, padding), 0, new Vector2D(1, 1));
        Bitmap leftBitmap = leftButton.getBitmap();
        // The scale makes the left bitmap's scaled width w equal 64dp, and later positions reuse
        // that w.
        float leftScale = spriteHeight / leftBitmap.getWidth();
        Vector2D leftScaleVec = new Vector2D(leftScale, leftScale);
        leftButton.setScale(leftScaleVec);
        
        // With p = 16 and w = 64, right sits at x 96. With a right edge of 1280 from
        // map.getTileSize(), stop sits at 1120 and jump, drawn with the up image, at 1200.
        rightButton = new ClickableSprite(map, "rightButton", ((BitmapDrawable)parent.loadDrawable("right")).getBitmap(), new Vector2D(padding * 2 + leftScaleVec.getX() * leftBitmap.getWidth(), padding), 0, leftScaleVec);
        stopButton = new ClickableSprite(map, "stopButton", ((BitmapDrawable)parent.loadDrawable("stop")).getBitmap(), new Vector2D(map.getTileSize() - (padding * 2 + leftScaleVec.getX() * leftBitmap.getWidth() * 2), padding), 0, leftScaleVec);
        jumpButton = new ClickableSprite(map, "jumpButton", ((BitmapDrawable)parent.loadDrawable("up")).getBitmap(), new Vector2D(map.getTileSize() - (padding + leftScaleVec.getX() * leftBitmap.getWidth()), padding), 0, leftScaleVec);
        
        float barHeight = Renderer.dpToPx(16);
        // The bar is inset by 3p + 3w on both sides: 240 to 1040 in the example above. It is
        // centred on the button row.
        float barLeft = padding*3 + 3 * leftBitmap.getWidth() * leftScaleVec.getX();
        float barRight = map.getTileSize() - (padding * 3 + 3 * leftBitmap.getWidth() * leftScaleVec.getX());
        walkProgress = new ProgressBar(map, "walk_walkProgress", barRight - barLeft, barHeight, Color.argb(255, 0, 183, 80), Color.RED, 0F, true);
        walkProgress.setPosition(new Vector2D(barLeft, padding + (spriteHeight / 2) - (barHeight / 2)));
        
        scene.addObjectAtLayer(leftButton, 15);
        scene.addObjectAtLayer(rightButton, 15);
        scene.addObjectAtLayer(stopButton, 15);
        scene.addObjectAtLayer(jumpButton, 15);
        scene.addObjectAtLayer(walkProgress, 15);
        
        // The panel starts shown and enabled.
        enabled = true;
    }
    
    public ClickableSprite getLeftButton()
    {
        return leftButton;
    }
    
    public ClickableSprite getRightButton()
    {
        return rightButton;
    }
    
    public ClickableSprite getStopButton()
    {
        return stopButton;
    }
    
    public ClickableSprite getJumpButton()
    {
        return jumpButton;
    }
    
    public ProgressBar getWalkProgress()
    {
        return walkProgress;
    }
    
    /**
     * Buttons get both visibility and enabled state set to b, while the bar is only shown or
     * hidden.
     */
    public void setEnabled(boolean b)
    {
        enabled = b;
        
        leftButton.setVisible(enabled);
        rightButton.setVisible(enabled);
        stopButton.setVisible(enabled);
        jumpButton.setVisible(enabled);
        walkProgress.setVisible(enabled);
        
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
        stopButton.setEnabled(enabled);
        jumpButton.setEnabled(enabled);
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }
    
}
