/*
 * Notified by LevelMenu when the player releases an unlocked level's button.
 */
package com.alrirex.territorywars.contents;

public interface LevelSelectListener
{
  public void onLevelSelected(LevelInfo level);
}
