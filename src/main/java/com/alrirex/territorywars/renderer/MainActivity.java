/*
 * Hosts the game: a fullscreen window, a RenderSurfaceView whose touches come back here, and a
 * banner ad. When a surface is created, a StartLoopRunnable is posted; it builds the
 * GameLoopRunnable, which then reposts itself on the shared Handler each frame. Pausing removes
 * that runnable and resuming posts it again. Touch events become Renderer down, up, move and
 * cancel calls, with the last position of each pointer kept so every move reports where the finger
 * was before.
 */
package com.alrirex.territorywars.renderer;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.strategywar.territorywars.R;

import java.util.HashMap;

public class MainActivity extends Activity implements TouchListener {
	/**
	 * Last position per pointer id, so onTouchMove receives the previous and current point.
	 */
	private HashMap touchXs;
	/**
	 * Keyed the same way for y, filled on down and removed on up.
	 */
	private HashMap touchYs;

	/**
	 * The one Handler on the main thread; the loop, surface events and destroy all post to it and
	 * run in posting order.
	 */
	Handler handler = null;
	private SurfaceView surfaceView = null;
	/**
	 * Set by SurfaceCallback when a valid surface exists and cleared when it is destroyed;
	 * GameLoopRunnable reads it.
	 */
	Surface surface = null;
	/**
	 * Null until StartLoopRunnable runs; onPause and onResume remove and post it.
	 */
	Runnable gameLoop = null;
	/**
	 * paused stops reposting, loopStarted lets the loop be created only once, and surfaceReady
	 * marks that Renderer.init has run for the current surface.
	 */
	boolean paused = false;
	boolean loopStarted = false;
	boolean surfaceReady = false;
	/**
	 * startTime is time zero for the total elapsed time, and lastFrameTime is the previous frame
	 * time used for the per-frame delta.
	 */
	long startTime;
	long lastFrameTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From API 16 the system UI flags hide the status and navigation bars; below that, the
		// title bar is removed and the fullscreen window flag is set.
		if (Build.VERSION.SDK_INT >= 16)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		else {
			// requestWindowFeature has to come before setContentView, which setupViews calls
			// further down.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		startTime = System.currentTimeMillis();
		// Both times start equal, so the first frame delta is measured from creation.
		lastFrameTime = startTime;

		touchXs = new HashMap();
		touchYs = new HashMap();

		// The Handler must exist before setupViews, because surface callbacks post to it.
		handler = new Handler();
		setupViews();

		// R.id.adView is looked up in the layout that setupViews has just set.
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending post and setting paused both stop the loop; any step that still
		// runs sees paused and does not repost.
		handler.removeCallbacks(gameLoop);
		this.paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		// Resetting the frame time keeps the pause from showing up as one long frame.
		this.lastFrameTime = System.currentTimeMillis();
		handler.post(gameLoop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts a runnable whose run does nothing.
		Runnable r = new NoOpRunnable(this);
		handler.post(r);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Applies the same fullscreen settings as onCreate whenever focus changes.
		super.onWindowFocusChanged(hasFocus);

		if (Build.VERSION.SDK_INT >= 16)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		else {
			// onCreate has requested it already; a second request after setContentView throws.
			if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE))
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Sets the layout, routes touches from the surface view to this activity, and registers the
	 * callback that starts the loop once a surface exists; mainView must be a RenderSurfaceView or
	 * the cast fails.
	 */
	private void setupViews() {
		// One StartLoopRunnable serves every surfaceCreated post, and its loopStarted check stops
		// later posts from starting a second loop.
		final Runnable loopRunnable = new StartLoopRunnable(this);
		setContentView(R.layout.activity_main);
		surfaceView = (SurfaceView) findViewById(R.id.mainView);
		SurfaceHolder holder = surfaceView.getHolder();
		((RenderSurfaceView) surfaceView).setTouchHandler(this);
		holder.addCallback(new SurfaceCallback(this, loopRunnable));
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Masking removes the pointer index bits, so secondary pointer downs and ups match these
		// cases.
		int action = MotionEventCompat.getActionMasked(e);
		float x;
		float y;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				//fall through
			case MotionEvent.ACTION_POINTER_DOWN:
				x = e.getX(e.getActionIndex());
				y = e.getY(e.getActionIndex());
				// Positions are keyed by pointer id rather than index, because indices shift as
				// fingers lift while ids stay fixed.
				touchXs.put(e.getPointerId(e.getActionIndex()), x);
				touchYs.put(e.getPointerId(e.getActionIndex()), y);
				Renderer.getInstance().onTouchDown(x, y);
				return true;
			case MotionEvent.ACTION_POINTER_UP:
				//fall through
			case MotionEvent.ACTION_OUTSIDE:
				//fall through
			case MotionEvent.ACTION_UP:
				x = e.getX(e.getActionIndex());
				y = e.getY(e.getActionIndex());
				// Once its position is forgotten, a reused id starts fresh, and its first move has
				// zero length.
				touchXs.remove(e.getPointerId(e.getActionIndex()));
				touchYs.remove(e.getPointerId(e.getActionIndex()));
				Renderer.getInstance().onTouchUp(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				final int historySize = e.getHistorySize();
				final int pointerCount = e.getPointerCount();
				float lastX;
				float lastY;
				// Historical samples are replayed oldest first so each onTouchMove call sees
				// consecutive points; the current sample follows.
				for (int h = 0; h < historySize; h++) {
					for (int p = 0; p < pointerCount; p++) {
						x = e.getHistoricalX(p, h);
						y = e.getHistoricalY(p, h);
						Float prevX = (Float) touchXs.get(e.getPointerId(p));
						Float prevY = (Float) touchYs.get(e.getPointerId(p));
						// A pointer with no stored position reports a zero-length move from its
						// current point.
						if (prevX != null && prevY != null) {
							lastX = prevX;
							lastY = prevY;
						} else {
							lastX = x;
							lastY = y;
						}

						// E.g. a finger stored at (10,20) with samples (12,21) then (15,23) gives
						// moves from 10,20 to 12,21 and from 12,21 to 15,23.
						Renderer.getInstance().onTouchMove(lastX, lastY, x, y);
						touchXs.put(e.getPointerId(p), x);
						touchYs.put(e.getPointerId(p), y);
					}
				}
				// The current sample follows the history and becomes the stored position for the
				// next event.
				for (int p = 0; p < pointerCount; p++) {
					x = e.getX(p);
					y = e.getY(p);
					Float prevX = (Float) touchXs.get(e.getPointerId(p));
					Float prevY = (Float) touchYs.get(e.getPointerId(p));
					if (prevX != null && prevY != null) {
						lastX = prevX;
						lastY = prevY;
					} else {
						lastX = x;
						lastY = y;
					}

					Renderer.getInstance().onTouchMove(lastX, lastY, x, y);
					touchXs.put(e.getPointerId(p), x);
					touchYs.put(e.getPointerId(p), y);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				x = e.getX(e.getActionIndex());
				y = e.getY(e.getActionIndex());
				// Cancel leaves the stored positions in place; only up events remove them.
				Renderer.getInstance().onTouchCancel(x, y);
				return true;
		}
		// Other actions are reported as not handled.
		return false;
	}
}
