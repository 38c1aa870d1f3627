/*
 * Exercises the main menu's level carousel, level unlocking and the mode menu through taps and
 * drags on a Host started fresh for each test. The helpers read private fields by reflection on
 * every call, so they see the new menu objects after the screen rebuilds them. Unlocking is driven
 * through DataAccess.recordResult and AdClickListener and is checked both through the screen and
 * in the Level table.
 */
package com.alrirex.territorywars.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.MotionEvent;

import com.alrirex.territorywars.contents.DataAccess;
import com.alrirex.territorywars.contents.DataAccess.WonLostTieState;
import com.alrirex.territorywars.contents.LevelDatabaseHelper;
import com.alrirex.territorywars.contents.LevelInfo;
import com.alrirex.territorywars.contents.LevelScreen;
import com.alrirex.territorywars.contents.MainMenu;
import com.alrirex.territorywars.engine.Carousel;
import com.alrirex.territorywars.engine.Clickable;
import com.alrirex.territorywars.engine.Entity;
import com.alrirex.territorywars.engine.ImageButton;
import com.alrirex.territorywars.engine.LabeledButton;
import com.alrirex.territorywars.engine.Sprite;
import com.alrirex.territorywars.engine.SpriteListener;
import com.alrirex.territorywars.engine.Vector2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrirex.territorywars.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {
	/**
	 * Recreated before every test and run for ten frames, so each test starts at the main menu's
	 * level list.
	 */
	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.run(10);
	}

	private Object mainMenu() {
		return Host.field(Host.screen(), "mainMenu");
	}

	private Object levelMenu() {
		return Host.field(mainMenu(), "levelMenu");
	}

	private Carousel carousel() {
		return (Carousel) Host.field(levelMenu(), "buttonScroll");
	}

	private LevelInfo[] levels() {
		return (LevelInfo[]) Host.field(levelMenu(), "levels");
	}

	private String title() {
		return (String) Host.field(Host.field(levelMenu(), "title"), "text");
	}

	private boolean modeMenuShown() {
		// The mode menu counts as shown when its 1 vs 1 button is visible.
		return ((Entity) Host.field(Host.field(mainMenu(), "detailMenu"), "oneVsOneButton")).isVisible();
	}

	private String quitLabel() {
		return (String) Host.field(((LabeledButton) Host.field(mainMenu(), "quitButton")).getLabel(), "text");
	}

	private int imageColor(int level) {
		ImageButton button = ((ImageButton[]) Host.field(levelMenu(), "levelButtons"))[level];
		// The caption's top-left pixel tells the grey locked image, 0xFF424242, apart from a
		// level's thumbnail.
		return ((Sprite) Host.field(button, "caption")).getBitmap().getPixel(0, 0);
	}

	@Test
	public void dragMovesTheSelectionItemByItemAndTheTitleFollows() {
		assertEquals("Green Plains", title());
		// a drag below the carousel leaves it where it is
		host.drag(640, 540, 480, 540, 4);
		assertEquals(0f, (Float) Host.field(carousel(), "offset"), 0.001f);
		// less than half an item's pitch: eases back to the first level once released
		host.drag(640, 340, 580, 340, 4);
		// 60 px of the 160 px pitch is 0.375 of an item, under a half, so thirty frames let it
		// settle back at 0.
		host.run(30);
		assertEquals(0, carousel().getSelectedIndex());
		assertEquals(0f, (Float) Host.field(carousel(), "offset"), 0.001f);
		// one item's pitch to the left selects the next level
		host.drag(640, 340, 480, 340, 4);
		host.run(30);
		assertEquals(1, carousel().getSelectedIndex());
		assertEquals("Canyon", title());
		// the carousel stops at its last item
		for (int i = 0; i < 8; i++) host.drag(640, 340, 480, 340, 4);
		assertEquals(levels().length - 1, carousel().getSelectedIndex());
		// a scaled level button scales its image with it
		ImageButton button = ((ImageButton[]) Host.field(levelMenu(), "levelButtons"))[0];
		float imageScale = ((Sprite) Host.field(button, "caption")).getScale().getX();
		button.setScale(new Vector2D(2, 2));
		assertEquals(2 * imageScale, ((Sprite) Host.field(button, "caption")).getScale().getX(), 0.001f);
	}

	@Test
	public void levelsUnlockByRecordedWinsAndAdClicks() {
		LevelScreen screen = (LevelScreen) Host.screen();
		DataAccess data = (DataAccess) Host.staticField(LevelScreen.class, "dataAccess");
		assertEquals(7, levels().length);
		// The third level starts locked and shows the grey image.
		assertEquals(0xFF424242, imageColor(2));

		host.drag(640, 340, 480, 340, 4);
		host.drag(640, 340, 480, 340, 4);
		host.run(30);
		// Two one-item drags select index 2, whose title shows its lock message instead of its
		// name.
		assertEquals("Level is locked! Win 10 more times 1vs1 to unlock!", title());
		// neither a tap on the locked level nor Start leaves the level list
		host.tap(640, 340);
		host.tap(950, 630);
		assertFalse(modeMenuShown());

		// Wins at 1 vs 1 add up across levels: nine on id 1 leave one to go, and neither the loss
		// nor the tie counts; the win on id 2 then makes ten.
		for (int i = 0; i < 9; i++) data.recordResult(1, 1, 1, WonLostTieState.WON);
		data.recordResult(1, 1, 1, WonLostTieState.LOST);
		data.recordResult(2, 1, 1, WonLostTieState.TIE);
		assertFalse(screen.isUnlocked(levels()[2]));
		assertEquals("Level is locked! Win 1 more times 1vs1 to unlock!", screen.getLockedMessage(levels()[2]));
		data.recordResult(2, 1, 1, WonLostTieState.WON);
		assertTrue(screen.isUnlocked(levels()[2]));
		Cursor row = new LevelDatabaseHelper(host.activity).getReadableDatabase()
				.rawQuery("SELECT won, lost, tie FROM Level WHERE id=1 AND teamOneCount=1 AND teamTwoCount=1", null);
		assertTrue(row.moveToFirst());
		// The row for id 1 at 1 vs 1 holds nine wins and one loss; the tie went to id 2.
		assertEquals(9, row.getInt(0));
		assertEquals(1, row.getInt(1));
		assertEquals(0, row.getInt(2));
		row.close();
		// the rebuilt menu shows the level's own thumbnail and lets it be chosen
		screen.onAction();
		host.frame();
		assertEquals(0xFF43A047, imageColor(2));
		assertEquals(0xFF424242, imageColor(3));

		// Level index 6 has two ways in: fifteen 3 vs 3 wins or five ad clicks.
		assertEquals("Level is locked! Win 15 more times 3vs3 or click 5 ads to unlock!", screen.getLockedMessage(levels()[6]));
		AdClickListener banner = new AdClickListener(host.activity);
		for (int i = 0; i < 4; i++) banner.onAdClicked();
		assertFalse(screen.isUnlocked(levels()[6]));
		// Four clicks leave one of the five to go, and the fifth unlocks it without any 3 vs 3
		// win.
		assertEquals("Level is locked! Win 15 more times 3vs3 or click 1 ads to unlock!", screen.getLockedMessage(levels()[6]));
		banner.onAdClicked();
		assertTrue(screen.isUnlocked(levels()[6]));
	}

	@Test
	public void tapOrStartShowsTheModesAndBackReturnsToTheList() {
		// A one-element array, so the anonymous listener can count the Start button's releases.
		final int[] startReleases = {0};
		((LabeledButton) Host.field(mainMenu(), "startButton")).getButton().addListener(new SpriteListener() {
			public void onPressed(Clickable c) {
			}

			public void onReleased(Clickable c) {
				startReleases[0]++;
			}
		});
		// A tap on the selected carousel item opens the mode menu; Quit becomes Back and Start is
		// hidden.
		host.tap(640, 340);
		assertTrue(modeMenuShown());
		assertEquals("Back", quitLabel());
		assertFalse(((Entity) Host.field(mainMenu(), "startButton")).isVisible());

		// 320,630 hits the Quit/Back button, which here returns to the level list.
		host.tap(320, 630);
		assertFalse(modeMenuShown());
		assertEquals("Quit", quitLabel());
		assertTrue(carousel().isVisible());

		host.tap(950, 630);
		assertTrue(modeMenuShown());
		// the list shown again from the modes has Quit and Start back
		((MainMenu) mainMenu()).showLevelMenu();
		assertEquals("Quit", quitLabel());
		assertTrue(((Entity) Host.field(mainMenu(), "startButton")).isVisible());
		// after the tap on Start, a touch that only ends on it is no release
		host.touch(MotionEvent.ACTION_DOWN, 640, 540);
		host.touch(MotionEvent.ACTION_UP, 950, 630);
		// Only the tap at 950,630 counted; the down at 640,540 with its up on Start did not.
		assertEquals(1, startReleases[0]);
		host.tap(950, 630);
		assertTrue(modeMenuShown());
		// 1 vs. 3 hands the level and both counts to the battle
		host.tap(640, 495);
		// The battle gets the first level, id 1, which is still selected, with one player and
		// three AI from the 1 vs 3 button.
		Object battle = Host.field(Host.screen(), "matchController");
		assertEquals(1, Host.field(battle, "playerCount"));
		assertEquals(3, Host.field(battle, "aiCount"));
		assertEquals(1, ((LevelInfo) Host.field(battle, "gameMode")).getId());
	}
}
