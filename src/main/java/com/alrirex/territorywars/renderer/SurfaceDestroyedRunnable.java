/*
 * Releases the Renderer on the Handler thread after SurfaceCallback has marked the surface gone.
 */
package com.alrirex.territorywars.renderer;

class SurfaceDestroyedRunnable implements Runnable {
	final SurfaceCallback callback;

	SurfaceDestroyedRunnable(SurfaceCallback callback) {
		this.callback = callback;
	}

	public void run() {
		Renderer.getInstance().release();
	}
}
