/*
 * Decides which levels are playable and supplies the text shown for locked ones.
 */
package com.alrirex.territorywars.contents;

public interface LevelProgress
{
  boolean isUnlocked(LevelInfo level);

  String getLockedMessage(LevelInfo level);
}
