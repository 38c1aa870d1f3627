/*
 * Parse listener that turns each level reported by LevelXmlParser into a LevelInfo owned by the
 * given menu and appends it to the shared list; parse errors are printed to standard error.
 */
package com.alrirex.territorywars.contents;

import java.util.ArrayList;

class LevelCollector implements LevelParseListener
{
  private final ArrayList levelList;
  final LevelMenu menu;

  LevelCollector(LevelMenu menu, ArrayList levelList)
  {
    this.menu = menu;
    this.levelList = levelList;
  }

  public void onLevel(String title, Integer id, String thumbnail,
      String name)
  {
    levelList.add(new LevelInfo(menu, title, thumbnail, name, id
        .intValue()));
  }

  public void onError(String errorMessage)
  {
    System.err.println(errorMessage);
  }
}
