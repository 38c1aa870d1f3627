package com.alrirex.territorywars.contents;

/**
 * Callbacks for the start, each frame and the release of the screen.
 */
public interface DragListener
{
  void onInit();

  void onUpdate(float time, float delta);

  void onRelease();
}
