/*
 * Passes a surface's new width and height to the Renderer on the Handler thread, after any step
 * already queued has run.
 */
package com.alrirex.territorywars.renderer;

class SurfaceChangedRunnable implements Runnable {
	final SurfaceCallback callback;
	private final int width;
	private final int height;

	SurfaceChangedRunnable(SurfaceCallback callback, int width, int height) {
		this.callback = callback;
		this.width = width;
		this.height = height;
	}

	public void run() {
		Renderer.getInstance().setSurfaceSize(width, height);
	}
}
