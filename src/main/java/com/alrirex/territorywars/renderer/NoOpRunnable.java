/*
 * A Runnable that does nothing when run; onDestroy posts one.
 */
package com.alrirex.territorywars.renderer;

class NoOpRunnable implements Runnable {
	final MainActivity activity;

	NoOpRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() { //do nothing
	}
}
