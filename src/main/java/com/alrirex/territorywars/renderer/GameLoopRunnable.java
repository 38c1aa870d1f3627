/*
 * One step of the game loop on the activity's Handler, which reposts itself until the activity is
 * paused. The first run with a surface initialises the Renderer. Each later run updates it with
 * the time since start and since the last frame, then renders.
 */
package com.alrirex.territorywars.renderer;

class GameLoopRunnable implements Runnable {
	final StartLoopRunnable starter;

	GameLoopRunnable(StartLoopRunnable firstRunnable) {
		this.starter = firstRunnable;
	}

	public void run() {
		if (!starter.activity.paused) {
			if (!starter.activity.surfaceReady && starter.activity.surface != null) {
				starter.activity.surfaceReady = true;
				Renderer.getInstance().init(starter.activity.getAssets(), starter.activity.getResources(), starter.activity.getBaseContext(), starter.activity.surface);
				starter.activity.handler.post(this);
			} else {
				if (starter.activity.loopStarted && starter.activity.surfaceReady) {
					long now = System.currentTimeMillis();
					long totalElapsed = now - starter.activity.startTime;
					long frameElapsed = now - starter.activity.lastFrameTime;
					starter.activity.lastFrameTime = now;
					// Milliseconds become seconds; e.g. 2500 ms total and 16 ms per frame become
					// 2.5 and 0.016.
					Renderer.getInstance().update((float) totalElapsed / 1000.0f, (float) frameElapsed / 1000.0f);
					Renderer.getInstance().render(starter.activity.surface);
				}
				// The step is reposted even with no surface, so the loop keeps polling until a
				// surface arrives.
				starter.activity.handler.post(this);
			}
		}
	}
}
