/*
 * Read-only record of one parsed level entry: title, thumbnail drawable name, name and numeric id,
 * together with the LevelMenu that created it; no setters exist.
 */
package com.alrirex.territorywars.contents;

public class LevelInfo
{
  private String title, thumbnail, name;
  private int id;
  final LevelMenu owner;

  public LevelInfo(LevelMenu owner, String title, String thumbnail, String name, int id)
  {
    this.owner = owner;
    this.title = title;
    this.thumbnail = thumbnail;
    this.name = name;
    this.id = id;
  }

  public String getTitle()
  {
    return title;
  }

  public String getThumbnail()
  {
    return thumbnail;
  }

  public String getName()
  {
    return name;
  }

  public int getId()
  {
    return id;
  }
}
