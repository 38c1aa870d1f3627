/*
 * Runs the app for a given number of frames, replays scripted touches and lifecycle events taken
 * from system properties, and saves chosen frames as PNG files. Each frame first applies every
 * event tagged with that frame number, then draws, then saves if the frame is listed. The data
 * folder is copied into the app's data directory before the Host starts. It is copied back after
 * the activity is paused, stopped and destroyed.
 */
package com.alrirex.territorywars.renderer;

import android.view.MotionEvent;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app for a person to look at: mvn -q test -Dtest=Play -Dframes=N -Dtouches="..."
 * -Dshots=F,F -Ddata=DIR -Dout=DIR. A touch is d (down), m (move) or u (up), the frame, a colon
 * and the screen point: "d60:640,360 u62:640,360". p, r, x and c with a frame pause or resume the
 * activity, or destroy or create its surface: "p60 r90 x100 c110". Frames listed in shots, and the last one, are
 * saved as DIR/frame-F.png; the app's data is read from and written back to the data folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrirex.territorywars.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private static String property(String name, String fallback) {
		String value = System.getProperty(name);
		// A value that is unset, empty or still in unexpanded ${...} form falls back to the
		// default.
		return value == null || value.isEmpty() || value.startsWith("${") ? fallback : value;
	}

	@Test
	public void play() throws Exception {
		int frames = Integer.parseInt(property("frames", "120"));
		// An empty property splits into a single empty token, which the loop below skips.
		String[] touches = property("touches", "").trim().split("[ ;]+");
		Set<Integer> shots = new HashSet<Integer>();
		for (String shot : property("shots", "").split(","))
			if (!shot.trim().isEmpty()) shots.add(Integer.parseInt(shot.trim()));
		shots.add(frames);
		File data = new File(property("data", "target/play-data"));
		File out = new File(property("out", "target/play"));
		File appData = RuntimeEnvironment.getApplication().getDataDir();
		Host.copyData(data, appData);

		Host host = new Host();
		for (int f = 1; f <= frames; f++) {
			for (String touch : touches) {
				if (touch.isEmpty()) continue;
				// For d60:640,360 this gives 60, 640 and 360; for p60 it gives only 60, since
				// lifecycle events take no point.
				String[] parts = touch.substring(1).split("[:,]");
				if (Integer.parseInt(parts[0]) != f) continue;
				char kind = touch.charAt(0);
				if (kind == 'p') host.controller.pause();
				else if (kind == 'r') host.controller.resume();
				else if (kind == 'x') host.destroySurface();
				else if (kind == 'c') host.createSurface();
				else host.touch(kind == 'd' ? MotionEvent.ACTION_DOWN : kind == 'u' ? MotionEvent.ACTION_UP
						: MotionEvent.ACTION_MOVE, Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
			}
			host.frame();
			if (shots.contains(f)) host.save(new File(out, "frame-" + f + ".png"));
		}
		host.controller.pause().stop().destroy();
		Host.copyData(appData, data);
		System.out.println("Saved frames " + shots + " in " + out.getAbsolutePath());
	}
}
