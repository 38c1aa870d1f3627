package com.alrirex.territorywars.renderer;

import android.view.MotionEvent;

/**
 * Interface, das Objekte für die Verarbeitung von Touchevents implementieren sollen, die über dem Renderer liegen.
 */
public interface TouchListener {
	boolean onTouchEvent(MotionEvent me);
}
