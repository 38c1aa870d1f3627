/*
 * Runs the front menu: a Quit button and a Start button in a row at the top, with a level carousel
 * and a game-mode panel sharing the area below. The levelSelected flag switches between two
 * states. While browsing levels, Quit exits the process and Start picks the carousel's current
 * level. Once a level is chosen, the level menu is hidden, the mode buttons are shown and Quit is
 * relabeled Back. Choosing a mode forwards the selected level and the team sizes to each
 * LevelTouchListener in the public listeners list.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Color;

import java.util.ArrayList;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.Clickable;
import com.alrirex.territorywars.engine.LabeledButton;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.SpriteListener;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class MainMenu implements SpriteListener, LevelSelectListener, ModeListener
{
  public ArrayList listeners;
  /**
   * These static fields are evaluated once, at class initialization, using the Renderer as it is
   * at that moment.
   */
  static final float margin = Renderer.dpToPx(24);
  /**
   * The button row is at least 128 px tall even when 48dp comes to fewer pixels than that.
   */
  static final float buttonHeight = Math.max(Renderer.dpToPx(48), 128);
  /**
   * Everything below the button row starts at topOffset, which is one button height plus a margin
   * above and below; e.g. a 48 px margin and 128 px buttons give 224.
   */
  static final float topOffset = buttonHeight + 2 * margin;
  private LevelMenu levelMenu;
  private GameModeMenu detailMenu;
  private LabeledButton quitButton, startButton;
  private boolean levelSelected;
  private LevelProgress levelProgress;
  static final Renderer renderer = Renderer.getInstance();
  private LevelInfo selectedLevel;

  public MainMenu(LevelProgress levelProgress)
  {
    this.levelProgress = levelProgress;
    listeners = new ArrayList();

    // Both submenus sit below the button row and are topOffset plus 150 px shorter than
    // getSurfaceHeight().
    levelMenu = new LevelMenu(renderer, new Vector2D(0, topOffset),
        renderer.getSurfaceWidth().intValue(), (int) (renderer.getSurfaceHeight() - (int) topOffset
            - 150), levelProgress);
    // The level menu starts hidden, like the mode panel; showLevelMenu reveals it.
    levelMenu.setVisible(false);
    levelMenu.getListeners().add(this);
    detailMenu = new GameModeMenu(renderer, new Vector2D(0, topOffset),
        renderer.getSurfaceWidth().intValue(), (int) (renderer.getSurfaceHeight() - (int) topOffset
            - 150));
    detailMenu.setButtonsVisible(false);
    detailMenu.getModeListeners().add(this);

    BackgroundMap map = renderer.getMap();
    Scene scene = renderer.getScene();

    quitButton = new LabeledButton(map, "mmhc_quitBack", 0, 0,
        renderer.loadNinePatch("button"), 26, Color.BLACK, "Quit", true);
    quitButton.getButton().addListener(this);

    startButton = new LabeledButton(map, "mmhc_start", 0, 0,
        renderer.loadNinePatch("button"), 26, Color.BLACK, "Start", true);
    startButton.getButton().addListener(this);

    scene.addObjectAtLayer(quitButton, 14);
    scene.addObjectAtLayer(startButton, 14);

    // The buttons are created at the origin with zero size and are placed and sized afterward
    // here.
    layoutButtons();

    levelSelected = false;
    selectedLevel = null;
  }

  private void layoutButtons()
  {
    // Two equal buttons separated by three margins (left, between and right); e.g. a 1080 px
    // surface with 48 px margins gives (1080 - 144) / 2 = 468 px per button.
    float buttonWidth = ((float) renderer.getSurfaceWidth() - margin * 3) / 2f;
    quitButton.setPosition(new Vector2D(margin, margin));
    quitButton.setWidth((int) buttonWidth);
    quitButton.setHeight((int) buttonHeight);
    quitButton.layout();

    // Start begins one margin to the right of Quit's right edge.
    startButton.setPosition(new Vector2D(2 * margin + buttonWidth, margin));
    startButton.setWidth((int) buttonWidth);
    startButton.setHeight((int) buttonHeight);
    startButton.layout();
  }

  public ArrayList getListeners()
  {
    return listeners;
  }

  /**
   * Resets to the browsing state: the level menu is shown, the mode buttons are hidden, Quit is
   * relabeled and Start is shown again.
   */
  public void showLevelMenu()
  {
    detailMenu.setButtonsVisible(false);
    levelMenu.setVisible(true);
    quitButton.getLabel().setText("Quit");
    // layout() is called after each relabel, as layoutButtons does after resizing.
    quitButton.layout();
    startButton.setVisible(true);
    levelSelected = false;
  }

  public void onPressed(Clickable sprite)
  {
    // After a level is chosen this button acts as Back; otherwise it ends the process with
    // System.exit(0).
    if (sprite == quitButton.getButton())
    {
      if (levelSelected)
      {
        levelMenu.setVisible(true);
        detailMenu.setButtonsVisible(false);
        quitButton.getLabel().setText("Quit");
        quitButton.layout();
        startButton.setVisible(true);
        levelSelected = false;
        return;
      }
      else
        System.exit(0);
    }
    else if (sprite == startButton.getButton())
    {
      // Start is ignored while a level is already chosen, and also when the carousel's currently
      // selected level is locked.
      if (levelSelected)
        return;
      if (!levelProgress.isUnlocked(levelMenu.getLevels()[levelMenu
          .getButtonScroll().getSelectedIndex()]))
        return;
      // Goes through the same path as releasing an unlocked level button in LevelMenu.
      onLevelSelected(levelMenu.getLevels()[levelMenu
          .getButtonScroll().getSelectedIndex()]);
    }
  }

  public void onReleased(Clickable sprite)
  {
  }

  /**
   * Also called by LevelMenu through its listeners; stores the level for the later onModeSelected
   * call.
   */
  public void onLevelSelected(LevelInfo level)
  {
    selectedLevel = level;
    startButton.setVisible(false);
    levelMenu.setVisible(false);
    detailMenu.setButtonsVisible(true);

    quitButton.getLabel().setText("Back");
    quitButton.layout();
    levelSelected = true;
  }

  /**
   * The mode buttons are hidden afterward, but levelSelected stays true, so Quit still behaves as
   * Back until showLevelMenu runs.
   */
  public void onModeSelected(int teamOneCount, int teamTwoCount)
  {
    for (Object obj : listeners)
      ((LevelTouchListener) obj).onTouch(selectedLevel, teamOneCount,
          teamTwoCount);
    detailMenu.setButtonsVisible(false);
  }
}
