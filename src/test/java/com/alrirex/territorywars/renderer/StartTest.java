/*
 * Checks that ten frames after start the renderer's scene holds the main menu's buttons and level
 * carousel, and that the drawn frame shows them at known pixels. objectNames, which the other
 * renderer tests also use, lists the names of the scene's objects, read from its private objects
 * field.
 */
package com.alrirex.territorywars.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.alrirex.territorywars.engine.Entity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrirex.territorywars.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	public static List<String> objectNames() {
		List<String> names = new ArrayList<String>();
		// Reads the current scene on each call, so it reflects whatever screen is loaded at that
		// moment.
		for (Object o : (ArrayList) Host.field(Renderer.getInstance().getScene(), "objects"))
			names.add(((Entity) o).getName());
		return names;
	}

	@Test
	public void startReachesTheMainMenu() {
		Host host = new Host();
		host.run(10);

		List<String> names = objectNames();
		assertTrue(names.contains("mmhc_quitBack"));
		assertTrue(names.contains("mmhc_start"));
		assertTrue(names.contains("cls_buttonScroll"));
		// the Quit button's face, drawn from the nine-patch near the bottom left
		assertEquals(0xFFEEEEEE, host.frame.getPixel(60, 600));
		// the level list shows the first level's green thumbnail in the middle
		assertEquals(Color.rgb(0x43, 0xa0, 0x47), host.frame.getPixel(640, 340));
	}
}
