package com.alrirex.territorywars.renderer;

/**
 * Renderer implements this by forwarding each call unchanged to ListenerList.
 */
public interface Viewport {
	void panBy(float dx, float dy);
	void zoomBy(float fx, float fy);
	void setBounds(float x1, float y1, float x2, float y2);
	void setCenter(float cx, float cy);
}
