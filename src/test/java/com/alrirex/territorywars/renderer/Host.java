/*
 * A test harness standing in for the device. The constructor clears static state left by earlier
 * tests, makes every clip report an hour's length, and builds MainActivity. It then gives the view
 * a holder whose canvas draws into the frame bitmap and counts draws. frame() advances the fake
 * clock and runs main-looper tasks until a draw happens, and the touch helpers send MotionEvents
 * to the view between frames. Static reflection helpers let tests read private state of the
 * screens and controllers.
 */
package com.alrirex.territorywars.renderer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alrirex.territorywars.engine.ListenerList;
import com.strategywar.territorywars.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Does the device's part for MainActivity under Robolectric: starts it, hands its RenderSurfaceView
 * a surface that draws into a bitmap, runs the main looper a task a frame with the clock moving
 * 16 ms, and delivers touches.
 */
public class Host {
	/**
	 * This is the surface size reported to the app; all test tap coordinates are in this space.
	 */
	public static final int WIDTH = 1280, HEIGHT = 720;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final RenderSurfaceView view;
	/**
	 * Every locked canvas wraps this one bitmap, so it holds the latest frame and save writes that
	 * frame out.
	 */
	public final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	/**
	 * Frames the app has drawn.
	 */
	public int drawn;
	private final SurfaceHolder.Callback callback;
	private final SurfaceHolder holder;

	public Host() {
		// This must run before the activity is built, so setup starts from cleared statics.
		freshProcess();
		// Every clip reports a 3,600,000 ms length and no preparation delay, so no sound ends
		// within a test and the playing flags the tests assert stay set.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (RenderSurfaceView) activity.findViewById(R.id.mainView);
		// Takes the first callback the view registered with Robolectric's fake holder;
		// createSurface then calls it directly with the holder below.
		callback = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
		final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}

			@Override
			public Canvas lockCanvas(Rect dirty) {
				// Each lock counts as one drawn frame; frame() watches this count to decide when
				// to stop running tasks.
				drawn++;
				// A new Canvas each time, so no clip or transform carries over from the previous
				// frame.
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
			}
		};
		// Only the lock methods, getSurfaceFrame and getSurface do anything, all backed by the
		// surface above.
		holder = new SurfaceHolder() {
			public void addCallback(SurfaceHolder.Callback c) {}
			public void removeCallback(SurfaceHolder.Callback c) {}
			public boolean isCreating() { return false; }
			public void setType(int type) {}
			public void setFixedSize(int width, int height) {}
			public void setSizeFromLayout() {}
			public void setFormat(int format) {}
			public void setKeepScreenOn(boolean screenOn) {}
			public Canvas lockCanvas() { return surface.lockCanvas(null); }
			public Canvas lockCanvas(Rect dirty) { return surface.lockCanvas(dirty); }
			public void unlockCanvasAndPost(Canvas canvas) {}
			public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
			public Surface getSurface() { return surface; }
		};
		// Called last, once holder and surface exist, because the callbacks receive the holder.
		createSurface();
	}

	/**
	 * Tests share one class loader, so the state a device's new process would start without is
	 * cleared here: the renderer's map, scene and size, the screen's menu and battle, the database
	 * handle and the touch listeners.
	 */
	private static void freshProcess() {
		try {
			// The screen object itself is kept; only its fields are reset.
			Object screen = screen();
			for (String name : new String[] {"map", "scene", "surfaceWidth", "surfaceHeight"})
				set(Renderer.getInstance(), Renderer.class, name, null);
			set(screen, screen.getClass(), "mainMenu", null);
			set(screen, screen.getClass(), "matchController", null);
			set(screen, screen.getClass(), "skipFirstFrame", true);
			set(null, screen.getClass(), "dataAccess", null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		ListenerList.getInstance().clearListeners();
	}

	/**
	 * The field is looked up on the class passed in, not on the owner's runtime class, so passing
	 * a superclass reaches its fields.
	 */
	private static void set(Object owner, Class type, String name, Object value) throws ReflectiveOperationException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/**
	 * surfaceCreated and surfaceChanged, as a device reports a new surface.
	 */
	public void createSurface() {
		callback.surfaceCreated(holder);
		callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
	}

	public void destroySurface() {
		callback.surfaceDestroyed(holder);
	}

	/**
	 * One frame: the clock moves 16 ms and posted tasks run one at a time until the app has drawn,
	 * or the few that are due have run.
	 */
	public void frame() {
		// The clock moves first, so tasks posted with a delay of up to 16 ms become due in this
		// frame.
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		int before = drawn;
		// The loop stops at the first draw, when nothing is due, or after 8 tasks, whichever comes
		// first.
		for (int i = 0; i < 8 && drawn == before && !shadowOf(Looper.getMainLooper()).isIdle(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	public void run(int count) {
		for (int i = 0; i < count; i++) frame();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the trailing 0 is the meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		// Returned to the pool once dispatched, so the view must not keep the event.
		e.recycle();
	}

	/**
	 * Down, then up a frame later, at one screen point.
	 */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up lets the app see the press before the release.
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/**
	 * Down, moves and up from one screen point to another, a frame each.
	 */
	public void drag(float x1, float y1, float x2, float y2, int steps) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= steps; i++) {
			// Moves are evenly spaced: with 4 steps from 640 to 480 they land at 600, 560, 520 and
			// 480.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/**
	 * Holds a point down for the given frames.
	 */
	public void hold(float x, float y, int count) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The point stays down for count frames, and no move events are sent.
		run(count);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/**
	 * From the level list: moves the carousel to the given level, presses Start and the mode
	 * button at the given height (1 vs. 1 at 180, 2 vs. 2 at 285, 3 vs. 3 at 390, 1 vs. 3 at 495),
	 * then runs until the player's stickmen have landed.
	 */
	public void startBattle(int level, float modeY) {
		// Level 0 needs no drag; each further level adds one leftward drag of 160.
		for (int i = 0; i < level; i++) drag(640, 340, 480, 340, 4);
		// After 30 frames, Start is pressed at (950, 630), then the mode button, and 120 frames
		// follow.
		run(30);
		tap(950, 630);
		tap(640, modeY);
		run(120);
	}

	/**
	 * The app's own LevelScreen, which Renderer keeps.
	 */
	public static Object screen() {
		return staticField(Renderer.class, "contents");
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Copies the files of the app's databases and shared_prefs folders from one data folder to
	 * another, as a device keeps them between starts.
	 */
	public static void copyData(File from, File to) throws IOException {
		for (String sub : new String[] {"databases", "shared_prefs"}) {
			File[] files = new File(from, sub).listFiles();
			// listFiles returns null when the folder does not exist, and that folder is then
			// skipped.
			if (files == null) continue;
			new File(to, sub).mkdirs();
			for (File f : files)
				Files.copy(f.toPath(), new File(new File(to, sub), f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Reads a private field, for tests that look at the state the app keeps to itself.
	 */
	public static Object field(Object owner, String name) {
		try {
			// Walks up the class chain, so fields declared on a superclass are found; the first
			// class that declares the name wins.
			for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(owner);
				} catch (NoSuchFieldException e) {
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// Reached only when no class in the chain declares the name.
		throw new IllegalArgumentException(name);
	}

	public static Object staticField(Class owner, String name) {
		try {
			Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			// Reads static fields only: get is passed null, and the field must be declared on the
			// class passed in.
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
