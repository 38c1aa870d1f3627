/*
 * Creates a Continue button and a Back to Main Menu button at layer 14 and stacks them vertically
 * inside the rectangle given by origin, width and height; GameHud listens to them through the
 * getters and shows or hides them with setVisible.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Color;

import java.util.ArrayList;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.LabeledButton;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class PauseMenu
{
  private LabeledButton continueButton, backButton;
  private int width, height;
  private Vector2D origin;
  private ArrayList listeners;

  public PauseMenu(Renderer renderer, Vector2D origin, int width, int height)
  {
    BackgroundMap map = renderer.getMap();
    Scene scene = renderer.getScene();
    this.width = width;
    this.height = height;
    this.origin = origin;
    listeners = new ArrayList();

    continueButton = new LabeledButton(map, "pms_continue", 0, 0,
        renderer.loadNinePatch("button"), 26, Color.BLACK, "Continue",
        true);

    backButton = new LabeledButton(map, "pms_backToMainMenu", 0, 0,
        renderer.loadNinePatch("button"), 26, Color.BLACK,
        "Back to Main Menu", true);

    scene.addObjectAtLayer(continueButton, 14);
    scene.addObjectAtLayer(backButton, 14);

    layoutButtons();
  }

  /**
   * Each button spans the width minus two margins; its height is half of what remains after three
   * margins, but never less than 128 px.
   */
  private void layoutButtons()
  {
    float margin = Renderer.dpToPx(24);

    float buttonWidth = (float) width - margin * 2;
    float buttonHeight = (float) height - margin * 3;
    buttonHeight /= 2;
    buttonHeight = Math.max(buttonHeight, 128);
    // The gaps are recomputed from the final button height so all three are equal; e.g. a height
    // of 1000 and a 48 px margin give buttonHeight 428 and gaps of 48.
    float nextHeight = ((float) height - buttonHeight * 2) / 3;

    // Back sits one gap below the origin's top, and Continue sits one button height and a second
    // gap below Back.
    backButton.setPosition(Vector2D.add(new Vector2D(margin, nextHeight),
        origin));

    continueButton.setPosition(Vector2D.add(new Vector2D(margin,
        nextHeight * 2 + buttonHeight), origin));

    continueButton.setWidth((int) buttonWidth);
    continueButton.setHeight((int) buttonHeight);

    backButton.setWidth((int) buttonWidth);
    backButton.setHeight((int) buttonHeight);
  }

  /**
   * Only visibility is toggled here; the buttons' enabled state is left unchanged.
   */
  public void setVisible(boolean visible)
  {
    continueButton.setVisible(visible);
    backButton.setVisible(visible);
  }

  public LabeledButton getContinueButton()
  {
    return continueButton;
  }

  public LabeledButton getBackButton()
  {
    return backButton;
  }
}
