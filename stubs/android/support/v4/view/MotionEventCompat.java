// Stand-in for the support library's MotionEventCompat, of which the app calls only a(MotionEvent).
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {
	/**
	 * The action without its pointer index bits.
	 */
	public static int a(MotionEvent event) {
		return event.getAction() & MotionEvent.ACTION_MASK;
	}
}
