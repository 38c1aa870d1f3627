/*
 * A SurfaceView that passes every touch event to a TouchListener, which MainActivity sets to
 * itself. It offers the three standard view constructors, for code and for layout inflation.
 */
package com.alrirex.territorywars.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class RenderSurfaceView extends SurfaceView {
	TouchListener touchHandler;

	public RenderSurfaceView(Context context) {
		super(context);
	}

	public RenderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RenderSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TouchListener getTouchHandler() {
		return touchHandler;
	}

	public void setTouchHandler(TouchListener touchHandler) {
		this.touchHandler = touchHandler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchHandler != null)
			return touchHandler.onTouchEvent(ev);
		// With no listener set, the event is reported as not handled.
		return false;
	}
}
