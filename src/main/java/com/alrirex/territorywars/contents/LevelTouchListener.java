/*
 * Receives the chosen level and both team sizes after MainMenu's mode selection.
 */
package com.alrirex.territorywars.contents;

public interface LevelTouchListener
{
  public void onTouch(LevelInfo level, int teamOneCount, int teamTwoCount);
}
