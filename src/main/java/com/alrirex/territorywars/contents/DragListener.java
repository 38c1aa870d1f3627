package com.alrirex.territorywars.contents;

/**
 * Callbacks for the press, the drag positions and the release of a touch.
 */
public interface DragListener
{
  void onPress();

  void onDrag(float x, float y);

  void onRelease();
}
