/*
 * Receives each complete level entry, or an error message, from LevelXmlParser.
 */
package com.alrirex.territorywars.contents;

public interface LevelParseListener
{
  public void onLevel(String title, Integer id, String thumbnail, String name);

  public void onError(String errorMessage);
}
