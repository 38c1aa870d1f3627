/*
 * Starts the game loop once: the first run sets loopStarted and posts a new GameLoopRunnable, and
 * later runs do nothing because loopStarted stays true.
 */
package com.alrirex.territorywars.renderer;

class StartLoopRunnable implements Runnable {
	final MainActivity activity;

	StartLoopRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public synchronized void run() {
		if (!activity.loopStarted) {
			activity.loopStarted = true;
			activity.gameLoop = new GameLoopRunnable(this);
			activity.handler.post(activity.gameLoop);
		}
	}
}
