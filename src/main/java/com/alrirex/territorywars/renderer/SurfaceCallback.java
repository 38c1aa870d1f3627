/*
 * Moves surface lifecycle events onto the activity's Handler. Creating a surface stores it and
 * posts the loop starter, a size change posts a resize, and destroying it clears it and posts a
 * Renderer release.
 */
package com.alrirex.territorywars.renderer;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
	final MainActivity activity;
	private final Runnable loopRunnable;

	SurfaceCallback(MainActivity activity, Runnable loopRunnable) {
		super();
		this.activity = activity;
		this.loopRunnable = loopRunnable;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Only a valid surface is stored, so the loop never initialises the Renderer with an
		// unusable one.
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			activity.surface = holder.getSurface();
			activity.handler.post(this.loopRunnable);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Acts only after the loop has initialised the Renderer; clearing surfaceReady makes the
		// next created surface run init again.
		if (activity.loopStarted && activity.surfaceReady) {
			activity.surfaceReady = false;
			activity.surface = null;
			activity.handler.post(new SurfaceDestroyedRunnable(this));
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Width and height are captured now and applied later on the Handler thread.
		activity.handler.post(new SurfaceChangedRunnable(this, width, height));
	}
}
