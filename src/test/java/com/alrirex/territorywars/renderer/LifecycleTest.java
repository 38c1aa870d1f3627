/*
 * Drives the app through activity pause and resume, and through losing and recreating the drawing
 * surface. It checks frame counts, carousel easing and what the main menu and the battle leave
 * behind. Host supplies the activity controller, touches, frames and a counter of drawn frames,
 * and private state is read by reflection.
 */
package com.alrirex.territorywars.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.alrirex.territorywars.engine.Carousel;
import com.alrirex.territorywars.engine.ListenerList;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrirex.territorywars.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifecycleTest {
	@Test
	public void pauseStopsTheFramesAndResumeRestartsThemWithoutTheGap() {
		Host host = new Host();
		host.run(10);
		Carousel carousel = (Carousel) Host.field(Host.field(Host.field(Host.screen(), "mainMenu"), "levelMenu"), "buttonScroll");
		// a quarter item dragged, held while the app is away
		host.touch(MotionEvent.ACTION_DOWN, 640, 340);
		host.frame();
		host.touch(MotionEvent.ACTION_MOVE, 600, 340);
		host.frame();
		// The 40 px drag from 640 to 600 is a quarter of the 160 px item pitch, hence an offset of
		// 0.25.
		assertEquals(0.25f, (Float) Host.field(carousel, "offset"), 0.001f);

		host.controller.pause();
		int drawn = host.drawn;
		host.run(30);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		// Neither the thirty frames nor the five-second clock jump draw anything while the
		// activity is paused.
		assertEquals(drawn, host.drawn);

		host.controller.resume();
		host.touch(MotionEvent.ACTION_UP, 600, 340);
		host.frame();
		assertEquals(drawn + 1, host.drawn);
		// the carousel eased by one frame's time, not by the five seconds away
		float offset = (Float) Host.field(carousel, "offset");
		// Below 0.25 shows that it eased; above 0.2 shows that only a small step passed.
		assertTrue(offset > 0.2f && offset < 0.25f);
	}

	@Test
	public void aLostSurfaceReleasesTheScreenAndANewOneBringsBackTheMainMenu() {
		Host host = new Host();
		host.run(10);
		host.startBattle(0, 180);
		assertTrue(Host.field(Host.screen(), "matchController") != null);

		host.destroySurface();
		int drawn = host.drawn;
		host.run(10);
		assertEquals(drawn, host.drawn);
		// Losing the surface drops the battle and empties the global listener list, so nothing
		// from the battle outlives its screen.
		assertNull(Host.field(Host.screen(), "matchController"));
		assertTrue(((ArrayList) Host.field(ListenerList.getInstance(), "listeners")).isEmpty());

		host.createSurface();
		host.run(10);
		assertTrue(host.drawn > drawn);
		// The main menu's Start is back and the battle's pause button is gone.
		assertTrue(StartTest.objectNames().contains("mmhc_start"));
		assertFalse(StartTest.objectNames().contains("pause_button"));

		host.controller.pause().stop().destroy();
		host.run(5);
	}
}
