/*
 * Builds a carousel of level buttons under a title label, loading the level list from levels.xml
 * during construction. Each button shows the level's thumbnail if the LevelProgress reports the
 * level unlocked, and a shared locked image otherwise; this choice is made once, in the
 * constructor. When the carousel's selection changes, the title shows either the level's title or
 * the progress object's locked message and is centered again. Releasing an unlocked level's button
 * notifies every LevelSelectListener in getListeners().
 */
package com.alrirex.territorywars.contents;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.Carousel;
import com.alrirex.territorywars.engine.Clickable;
import com.alrirex.territorywars.engine.ImageButton;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.SelectionListener;
import com.alrirex.territorywars.engine.SpriteListener;
import com.alrirex.territorywars.engine.TextLabel;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class LevelMenu implements SpriteListener, SelectionListener
{
  private LevelProgress progress;
  private int width, height;
  private Vector2D origin;
  private ArrayList listeners;

  private Carousel buttonScroll;
  private TextLabel title;
  private LevelInfo[] levels;
  private ImageButton[] levelButtons;

  public LevelMenu(Renderer renderer, Vector2D origin, int width, int height, LevelProgress progress)
  {
    this.progress = progress;
    BackgroundMap map = renderer.getMap();
    Scene scene = renderer.getScene();
    this.width = width;
    this.height = height;
    this.origin = origin;
    listeners = new ArrayList();

    float margin = Renderer.dpToPx(16);
    float fontSize = Renderer.dpToPx(16);
    float buttonHeight = Renderer.dpToPx(64);

    levels = loadLevels(renderer);
    levelButtons = new ImageButton[levels.length];

    // The title starts with placeholder text that onSelectionChanged replaces before the
    // constructor returns; its initial height decides how far down the carousel begins.
    title = new TextLabel(map, "cls_levelMenuTitle",
        fontSize, Color.BLACK, "TEXT", new Vector2D(
            0, 0), 0, new Vector2D(1, 1), true);
    int titleHeight = (int) title.getHeight();

    for (int i = 0; i < levels.length; i++)
    {
      // Sprite names include both the level name and its index, so two levels with the same name
      // still get distinct sprite names.
      levelButtons[i] = new ImageButton(map, "cls_levelMenuButton_"
          + levels[i].getName() + "_" + i, 0, 0, renderer.loadNinePatch("button"),
          progress.isUnlocked(levels[i]) ?
              ((BitmapDrawable) renderer.loadDrawable(levels[i].getThumbnail())).getBitmap() :
              ((BitmapDrawable) renderer.loadDrawable("locked")).getBitmap());
      levelButtons[i].getButton().addListener(this);
    }

    // The carousel fills the area under the title: full width, height reduced by the title's
    // height, and placed that far below origin.
    buttonScroll = new Carousel(map, "cls_buttonScroll", width, height - titleHeight, levelButtons);
    buttonScroll.setPosition(Vector2D.add(new Vector2D(0, titleHeight), origin));
    buttonScroll.getListeners().add(this);

    // Called once directly so the title matches the carousel's initial selection; this indexes
    // levels with the selected index, so at least one level must have been loaded.
    onSelectionChanged();

    scene.addObjectAtLayer(buttonScroll, 14);
    scene.addObjectAtLayer(title, 14);
  }

  public ArrayList getListeners()
  {
    return listeners;
  }

  public LevelInfo[] getLevels()
  {
    return levels;
  }

  public void onPressed(Clickable sprite)
  {
  }

  public void onReleased(Clickable sprite)
  {
    // Linear search by reference for the released button; a release on any other sprite is
    // ignored.
    int which = -1;
    for (int i = 0; i < levelButtons.length; i++)
      if (levelButtons[i].getButton() == sprite)
        which = i;
    if (which == -1)
      return;
    // Releasing a locked level's button does nothing, so listeners only ever receive unlocked
    // levels.
    if (!progress.isUnlocked(levels[which]))
      return;
    for (Object obj : listeners)
      ((LevelSelectListener) obj).onLevelSelected(levels[which]);
  }

  public void onSelectionChanged()
  {
    // E.g. if index 2 is selected and unlocked, the title becomes levels[2].getTitle(); if it is
    // locked, the title becomes the progress object's locked message for that level.
    title.setText(progress.isUnlocked(levels[buttonScroll
        .getSelectedIndex()]) ? levels[buttonScroll.getSelectedIndex()]
        .getTitle() : progress.getLockedMessage(levels[buttonScroll
        .getSelectedIndex()]));
    centerTitle();
  }

  private void centerTitle()
  {
    // Centers the title horizontally within width, relative to origin: x = width/2 - labelWidth/2;
    // e.g. a width of 800 and a label 200 wide give x = 300.
    title.setPosition(Vector2D.add(new Vector2D(width / 2f - title.getWidth()
        / 2, 0), origin));
  }

  /**
   * Parsing runs synchronously; a parse error stops it and keeps the levels collected so far, so
   * the array holds only the entries before the error.
   */
  private LevelInfo[] loadLevels(Renderer renderer)
  {
    ArrayList levelInfo = new ArrayList();

    XmlPullParser xmlParser = renderer.loadXml("levels.xml");
    LevelXmlParser xml = new LevelXmlParser(xmlParser);
    xml.getListeners().add(new LevelCollector(this, levelInfo));
    xml.parse();

    // The raw list is converted with a typed array so the result is a LevelInfo[]; it is empty if
    // nothing was parsed.
    return (LevelInfo[]) levelInfo.toArray(new LevelInfo[levelInfo.size()]);
  }

  public Carousel getButtonScroll()
  {
    return buttonScroll;
  }

  /**
   * The enabled state follows visibility, so hiding the menu also disables the carousel.
   */
  public void setVisible(boolean visible)
  {
    title.setVisible(visible);
    buttonScroll.setVisible(visible);
    buttonScroll.setEnabled(visible);
  }
}
