/*
 * Parameterless callback; GameHud calls onAction on each registered one when a back button is
 * pressed.
 */
package com.alrirex.territorywars.contents;

public interface ActionCallback
{
  public void onAction();
}
