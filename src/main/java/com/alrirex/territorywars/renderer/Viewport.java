/*
 * Touch callbacks a view receives; Renderer implements them by forwarding each to ListenerList.
 */
package com.alrirex.territorywars.renderer;

public interface Viewport {
	void onTouchDown(float x, float y);
	void onTouchUp(float x, float y);
	void onTouchMove(float startX, float startY, float endX, float endY);
	void onTouchCancel(float x, float y);
}
