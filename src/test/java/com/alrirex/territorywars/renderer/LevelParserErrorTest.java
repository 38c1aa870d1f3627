/*
 * Checks that faulty map XML reaches the app's map loader as an error and leaves the renderer with
 * no map or scene. load points a pull parser at the given text and hands it to a LevelParser. It
 * registers the app's MapLoader for the Renderer singleton, then a listener that only collects
 * error strings, and parses synchronously. Each case first loads the plains map, so a null map
 * afterwards shows the effect of that fragment alone.
 */
package com.alrirex.territorywars.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;

import com.alrirex.territorywars.engine.LevelListener;
import com.alrirex.territorywars.engine.LevelParser;
import com.alrirex.territorywars.engine.Vector2D;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrirex.territorywars.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelParserErrorTest {
	/**
	 * Parses a map into the app's renderer, as Renderer.loadMap does, and returns the errors.
	 */
	static List<String> load(String xml) throws Exception {
		// Final so the anonymous listener below can append to it; the caller reads it once parse
		// has returned.
		final List<String> errors = new ArrayList<String>();
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		LevelParser levelParser = new LevelParser(parser);
		// The loader under test, bound to the Renderer singleton and added to the list ahead of
		// the collecting listener.
		levelParser.getListeners().add(new MapLoader(Renderer.getInstance(), "", "plains",
				new HashMap<String, BitmapDrawable>(), new ArrayList<Vector2D>(), new ArrayList<Vector2D>()));
		// Ignores worlds, spawns and objects and records only errors, in the order they are
		// reported.
		levelParser.getListeners().add(new LevelListener() {
			public void onError(String error) {
				errors.add(error);
			}

			public void onWorld(String name, Integer drawOrder, String sky) {
			}

			public void onSpawn(boolean team, Float x, Float y) {
			}

			public void onObject(Boolean collision, String name, String drawable, Float x, Float y, Float scale, String rotationUnit, Float rotation, Integer drawOrder) {
			}
		});
		levelParser.parse();
		return errors;
	}

	@Test
	public void structuralErrorsReachTheLoaderWhichUnloadsTheMap() throws Exception {
		new Host().run(10);
		String world = "<world name=\"plains\">";
		// Each pair is a fragment and the error it should report last; the first fragment has an
		// object but no world element.
		String[][] cases = {
				{"<object name=\"a\" drawable=\"crate\"></object>", "Error: Trying to create an object without world!"},
				{world + "<object drawable=\"crate\"></object></world>", "Error: Trying to create an object without name!"},
				{world + "<object name=\"a\"></object></world>", "Error: Trying to create an object without drawable!"},
				{world + "<spawn team=\"2\"><x>1</x><y>2</y></spawn></world>", "Error: Trying to create a spawn with invalid team number! Only 0 and 1 allowed!"},
				{world + "<spawn team=\"0\"><x><y>1</y></x></spawn></world>", "Error: Trying to create a node inside x!"},
				{world + "<spawn team=\"0\"><y><x>1</x></y></spawn></world>", "Error: Trying to create a node inside y!"},
				{world + "<object name=\"a\" drawable=\"crate\"><scale><x>1</x></scale></object></world>", "Error: Trying to create a node inside scale!"},
				{world + "<object name=\"a\" drawable=\"crate\"><rotation><x>1</x></rotation></object></world>", "Error: Trying to create a node inside rotation!"},
		};
		for (String[] c : cases) {
			// Reloaded before every case, so a null map after it comes from this case and not from
			// an earlier one.
			Renderer.getInstance().loadMap("plains");
			assertNotNull(Renderer.getInstance().getMap());
			List<String> errors = load(c[0]);
			// The last error is compared because one fragment may raise several; c[0] as the
			// message names the failing case. An empty list throws here instead of failing the
			// assertion.
			assertEquals(c[0], c[1], errors.get(errors.size() - 1));
			assertNull(c[0], Renderer.getInstance().getMap());
			assertNull(c[0], Renderer.getInstance().getScene());
		}
	}

	@Test
	public void aMissingFileUnloadsTheMapOrLeavesOutTheObject() throws Exception {
		new Host().run(10);
		// there is no nosuch.col: the world fails and its object finds no scene
		Renderer.getInstance().loadMap("plains");
		assertEquals(0, load("<world name=\"nosuch\"><object name=\"a\" drawable=\"crate\"></object></world>").size());
		assertNull(Renderer.getInstance().getMap());
		// an object whose image is missing is left out, the others stay
		load("<world name=\"plains\"><object name=\"a\" drawable=\"nosuch\"></object><object name=\"b\" drawable=\"crate\"></object></world>");
		assertNotNull(Renderer.getInstance().getMap());
		assertEquals(java.util.Arrays.asList("b"), StartTest.objectNames());
	}
}
