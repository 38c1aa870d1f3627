/*
 * Builds the in-game overlay and handles its button presses. The overlay has a pause button, two
 * health bars and two alive-count labels, all at layer 15, plus a hidden pause panel and a hidden
 * end-game panel. The constructor registers this object as the listener for the pause button and
 * for the panels' buttons, so onPressed works out what happened by comparing the pressed sprite by
 * reference. The paused flag changes together with the WeaponControls hideButtons and
 * restoreButtons calls as the pause panel opens and closes. Back actions from either panel go to
 * the ActionCallback objects the caller adds to getListeners().
 */
package com.alrirex.territorywars.contents;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.Clickable;
import com.alrirex.territorywars.engine.ClickableSprite;
import com.alrirex.territorywars.engine.ProgressBar;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.SpriteListener;
import com.alrirex.territorywars.engine.TextLabel;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class GameHud implements SpriteListener
{
  private WeaponControls gameListener;
  private TextLabel leftCountLabel, rightCountLabel;
  private ClickableSprite pauseButton;
  private ProgressBar leftHealthBar, rightHealthBar;
  private PauseMenu pauseMenu;
  private EndGamePanel endMenu;
  private boolean paused;
  /**
   * Raw list of ActionCallback objects; onPressed casts each entry, so anything else added here
   * throws ClassCastException when a back button is pressed.
   */
  private ArrayList callbacks;

  public GameHud(Renderer renderer, WeaponControls listener)
  {
    gameListener = listener;
    callbacks = new ArrayList();
    BackgroundMap map = renderer.getMap();
    Scene scene = renderer.getScene();

    float margin = Renderer.dpToPx(16);
    float padding = Renderer.dpToPx(16);
    float progressWidth = Renderer.dpToPx(128);
    float fontSize = Renderer.dpToPx(20);
    float size = Renderer.dpToPx(48);

    // Both panels cover the whole map: their width is the map's tile size and their height is the
    // map height, each truncated to int.
    pauseMenu = new PauseMenu(Renderer.getInstance(), new Vector2D(0, 0),
        (int) map.getTileSize(), (int) map.getMapHeight());
    pauseMenu.setVisible(false);
    paused = false;
    pauseMenu.getContinueButton().getButton().addListener(this);
    pauseMenu.getBackButton().getButton().addListener(this);

    endMenu = new EndGamePanel(Renderer.getInstance(), new Vector2D(0, 0),
        (int) map.getTileSize(), (int) map.getMapHeight());
    endMenu.setVisible(false);
    endMenu.getBackButton().getButton().addListener(this);

    // The pause button goes in the corner at x = tileSize - size - margin, y = mapHeight - size -
    // margin, with size 48dp and margin 16dp.
    pauseButton = new ClickableSprite(map, "pause_button",
        ((BitmapDrawable) renderer.loadDrawable("pause")).getBitmap(),
        new Vector2D(map.getTileSize() - size - margin, map.getMapHeight()
            - size - margin), 0, new Vector2D(1, 1));
    // Uniform scale that makes the bitmap's drawn width equal size; e.g. if size is 96 px and the
    // bitmap is 192 px wide, scale is 0.5 on both axes.
    float scale = size / pauseButton.getBitmap().getWidth();
    pauseButton.setScale(new Vector2D(scale, scale));

    pauseButton.addListener(this);

    leftHealthBar = new ProgressBar(map, "left_health", progressWidth,
        padding, Color.argb(0xff, 0x97, 0xd5, 0xec), Color.RED, 1, true);
    rightHealthBar = new ProgressBar(map, "right_health", progressWidth,
        padding, Color.argb(0xff, 0xf8, 0x98, 0x00), Color.RED, 1, true);

    leftCountLabel = new TextLabel(map, "left_alive_stickmen_count",
        fontSize, Color.RED, "0", true);
    rightCountLabel = new TextLabel(map, "right_alive_stickmen_count",
        fontSize, Color.RED, "0", true);

    // Both health bars share one y: the map height less one padding and one margin.
    float barY = map.getMapHeight() - padding - margin;

    leftHealthBar.setPosition(new Vector2D(margin, barY));
    // The right bar's right edge lands at tileSize - size - 2*margin, which leaves exactly one
    // margin between it and the pause button.
    rightHealthBar.setPosition(new Vector2D(map.getTileSize()
        - progressWidth - size - margin * 2, barY));

    // The labels are positioned only after they are created, because their layout depends on the
    // measured width and height of their text.
    layoutCountLabels();

    scene.addObjectAtLayer(pauseButton, 15);
    scene.addObjectAtLayer(leftHealthBar, 15);
    scene.addObjectAtLayer(rightHealthBar, 15);
    scene.addObjectAtLayer(leftCountLabel, 15);
    scene.addObjectAtLayer(rightCountLabel, 15);
  }

  /**
   * Recomputes the label positions from the labels' current size, so it has to run again after
   * every text change, as setLeftCount and setRightCount do.
   */
  private void layoutCountLabels()
  {
    BackgroundMap map = Renderer.getInstance().getMap();

    float margin = Renderer.dpToPx(16);
    float padding = Renderer.dpToPx(16);
    float size = Renderer.dpToPx(48);

    // countY is two margins above the bar row (barY = H - padding - margin, countY = H - padding -
    // 3*margin), and each label is offset by its own height from it.
    float countY = map.getMapHeight() - padding - margin * 3;
    leftCountLabel.setPosition(new Vector2D(margin, countY
        - leftCountLabel.getHeight()));
    // The right label is right-aligned to the same edge as the right health bar, so wider text
    // shifts it left.
    rightCountLabel.setPosition(new Vector2D(map.getTileSize()
        - rightCountLabel.getWidth() - size - margin * 2, countY
        - rightCountLabel.getHeight()));
  }

  /**
   * Showing the results clears paused and hides the weapon buttons, the HUD and the pause panel,
   * so it also works when called while paused.
   */
  public void showEndMenu(String message)
  {
    endMenu.setVisible(true);
    endMenu.setResultText(message);
    paused = false;
    gameListener.hideButtons();
    setHudVisible(false);
    pauseMenu.setVisible(false);
  }

  public ProgressBar getLeftHealthBar()
  {
    return leftHealthBar;
  }

  public ProgressBar getRightHealthBar()
  {
    return rightHealthBar;
  }

  public ArrayList getListeners()
  {
    return callbacks;
  }

  public boolean isPaused()
  {
    return paused;
  }

  /**
   * Dispatches by comparing the pressed sprite by reference with each known button; a sprite that
   * matches none is ignored.
   */
  public void onPressed(Clickable sprite)
  {
    if (sprite == pauseButton)
    {
      // Pausing hides the weapon controls and the HUD, which also disables the pause button,
      // before the panel is shown.
      paused = true;
      gameListener.hideButtons();
      setHudVisible(false);
      pauseMenu.setVisible(true);
    }
    else if (sprite == pauseMenu.getContinueButton().getButton())
    {
      pauseMenu.setVisible(false);
      gameListener.restoreButtons();
      setHudVisible(true);
      paused = false;
    }
    else if (sprite == pauseMenu.getBackButton().getButton())
    {
      // Leaving through the pause panel does not restore the weapon buttons or the HUD, and the
      // callbacks run before paused is cleared, so isPaused() still returns true while they
      // execute.
      pauseMenu.setVisible(false);
      for (Object obj : callbacks)
        ((ActionCallback) obj).onAction();
      paused = false;
    }
    else if (sprite == endMenu.getBackButton().getButton())
    {
      // The end panel's back button fires the same callbacks as the pause panel's back button but
      // does not touch paused.
      endMenu.setVisible(false);
      for (Object obj : callbacks)
        ((ActionCallback) obj).onAction();
    }
  }

  public void onReleased(Clickable sprite)
  {
  }

  public void setLeftCount(String text)
  {
    leftCountLabel.setText(text);
    layoutCountLabels();
  }

  /**
   * The label's size changes with its text, so the layout is recomputed on every update.
   */
  public void setRightCount(String text)
  {
    rightCountLabel.setText(text);
    layoutCountLabels();
  }

  /**
   * The pause button is disabled as well as hidden, so the HUD's enabled state follows its
   * visibility.
   */
  public void setHudVisible(boolean visible)
  {
    leftHealthBar.setVisible(visible);
    rightHealthBar.setVisible(visible);
    pauseButton.setVisible(visible);
    pauseButton.setEnabled(visible);
    leftCountLabel.setVisible(visible);
    rightCountLabel.setVisible(visible);
  }
}
