/*
 * Builds the end-of-battle panel, a result label and a back button placed inside a given
 * rectangle, and adds both to the scene at layer 14. layout positions them from the rectangle and
 * the label's current size, so setResultText runs layout again after changing the text.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Color;

import java.util.ArrayList;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.LabeledButton;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.TextLabel;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class EndGamePanel
{
    private int width, height;
    private Vector2D origin;
    private ArrayList items;
    
    private TextLabel wonLostLabel;
    private LabeledButton backButton;
    
    public EndGamePanel(Renderer parent, Vector2D origin, int width, int height)
    {
        BackgroundMap map = parent.getMap();
        Scene scene = parent.getScene();
        
        float headingSize = Renderer.dpToPx(48);
        
        this.width = width;
        this.height = height;
        this.origin = origin;
        items = new ArrayList();
        
        // The label starts with empty text, so its size only settles once setResultText is called.
        wonLostLabel = new TextLabel(map, "wls_wonLost", headingSize, Color.GRAY, "", true);
        backButton = new LabeledButton(map, "wls_backToMainMenu", 0, 0, parent.loadNinePatch("button"), 26, Color.BLACK, "Back to Main Menu", true);
        
        scene.addObjectAtLayer(wonLostLabel, 14);
        scene.addObjectAtLayer(backButton, 14);
        
        layout();
    }
    
    private void layout()
    {
        // Example with width 600, height 400 and 24 px padding: buttonHeight = max(164, 128) = 164
        // and margin = 24. The button spans (24, 24) to (576, 188) from origin, and the label is
        // placed its full height above and half its width left of (300, 294). The 128 floor can
        // make margin negative on short panels.
        float padding = Renderer.dpToPx(24);
        float localWidth = width - padding * 2;
        float buttonHeight = Math.max((height - padding * 3) / 2, 128);
        float margin = (height - buttonHeight * 2) / 3;
        
        Vector2D buttonCenter = Vector2D.add(Vector2D.add(new Vector2D(padding, margin * 2 + buttonHeight), origin), new Vector2D(localWidth / 2, buttonHeight / 2));
        wonLostLabel.setPosition(Vector2D.subtract(buttonCenter, new Vector2D(wonLostLabel.getWidth() / 2f, wonLostLabel.getHeight())));
        backButton.setPosition(Vector2D.add(new Vector2D(padding, margin), origin));
        backButton.setWidth((int)localWidth);
        backButton.setHeight((int)buttonHeight);
    }
    
    public void setVisible(boolean v)
    {
        wonLostLabel.setVisible(v);
        backButton.setVisible(v);
    }
    
    public LabeledButton getBackButton()
    {
        return backButton;
    }
    
    public void setResultText(String text)
    {
        wonLostLabel.setText(text);
        layout();
    }
    
}
