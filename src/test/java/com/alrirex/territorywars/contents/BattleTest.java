/*
 * End-to-end battle tests. They drive the running app through Host taps, holds and touches on a
 * shared bottom row, then read private state by reflection. They check spawns, walking, damage,
 * grenades, turn order, the HUD and the won/lost/tie records the database keeps. AiTest imports
 * the static helpers too, so their field names and coordinates serve both classes. A battle must
 * have been started before battle() and the helpers built on it return anything.
 */
package com.alrirex.territorywars.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.MotionEvent;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.Clickable;
import com.alrirex.territorywars.engine.Entity;
import com.alrirex.territorywars.engine.PhysicsObject;
import com.alrirex.territorywars.engine.SpriteListener;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Host;
import com.alrirex.territorywars.renderer.Renderer;
import com.alrirex.territorywars.renderer.StartTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrirex.territorywars.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	// the walk panel, the weapon menu and the aiming panel share the bottom row
	static final float ROW = 672, LEFT = 48, SECOND = 128, THIRD = 208, STOP = 1152, LAST = 1232;
	/**
	 * These are the heights of the mode buttons that Host.startBattle taps, not team sizes.
	 */
	static final float ONE_VS_ONE = 180, TWO_VS_TWO = 285, THREE_VS_THREE = 390;

	Host host;

	@Before
	public void start() {
		host = new Host();
		host.run(10);
	}

	/**
	 * Returns null when no battle is running, for example after Back on the end or pause panel,
	 * which the tests check with assertNull.
	 */
	static BattleController battle() {
		return (BattleController) Host.field(Host.screen(), "matchController");
	}

	static HealthStickman player(int i) {
		return battle().getPlayerStickmen()[i];
	}

	/**
	 * AI stickmen sit only in a private array, so they are read reflectively; player stickmen have
	 * a getter.
	 */
	static HealthStickman ai(int i) {
		return ((HealthStickman[]) Host.field(battle(), "aiStickmen"))[i];
	}

	/**
	 * The touch handler of the player's input holds the panels and the mainMenuActive and
	 * weaponMenuActive flags.
	 */
	static WeaponControls controls() {
		return ((GameWorld) Host.field(battle(), "playerInput")).getTouchHandler();
	}

	static boolean playerTurn() {
		return (Boolean) Host.field(battle(), "playerTurn");
	}

	void tap(float x) {
		host.tap(x, ROW);
	}

	/**
	 * Stop in the walk panel, the weapon at x in the weapon menu, then Fire.
	 */
	void fire(float weapon) {
		tap(STOP);
		tap(weapon);
		tap(LAST);
	}

	/**
	 * Runs frames until the player's next turn has begun.
	 */
	static void untilPlayerTurn(Host host) {
		// The 3000-frame bound makes a stuck turn fail the assertion below instead of hanging.
		// Checking mainMenuActive too means the wait ends only once the walk panel is live, not
		// just when the turn flag flips.
		for (int i = 0; i < 3000 && !(playerTurn() && controls().mainMenuActive); i++) host.frame();
		assertTrue(playerTurn() && controls().mainMenuActive);
	}

	@Test
	public void battleStartsWithTeamsOnTheirSpawnsThePlayerLandedAndTheWalkPanel() {
		host.startBattle(0, THREE_VS_THREE);
		// Spawns are 150 apart: players from 300 and AI from 1400.
		float[] playerX = {300, 450, 600}, aiX = {1400, 1550, 1700};
		for (int i = 0; i < 3; i++) {
			assertEquals(playerX[i], player(i).getPosition().getX(), 0.01f);
			// A looser tolerance on height for the players, who are checked after landing.
			assertEquals(160, player(i).getPosition().getY(), 0.5f);
			assertTrue(((PhysicsObject[]) Host.field(battle(), "playerWeapons"))[i].isGrounded());
			assertEquals(aiX[i], ai(i).getPosition().getX(), 0.01f);
			assertEquals(160, ai(i).getPosition().getY(), 0.01f);
		}
		assertTrue(playerTurn());
		assertTrue(controls().mainMenuActive);
		assertTrue(StartTest.objectNames().containsAll(java.util.Arrays.asList("pause_button", "left_health", "right_health")));
		// With three on each side, the count label reads "3".
		assertEquals("3", Host.field(Host.field(battle().getHud(), "rightCountLabel"), "text"));
		// the camera follows the stickman whose turn it is
		assertEquals(300f, (Float) Host.field(Renderer.getInstance().getMap(), "scrollX"), 0.01f);
	}

	@Test
	public void walkingStopsAt700UnitsJumpLeavesTheGroundAndStopOpensTheWeapons() {
		host.startBattle(0, ONE_VS_ONE);
		// 600 frames of holding outlast the walk limit. From x 300 the player stops at 1000, 700
		// units on, and never passes it, and the walk bar reads full.
		host.hold(SECOND, ROW, 600);
		assertEquals(1000, player(0).getPosition().getX(), 2f);
		assertTrue(player(0).getPosition().getX() <= 1000);
		Object walkBar = ((MoveButtonPanel) Host.field(controls(), "actionButtons")).getWalkProgress();
		assertEquals(1f, (Float) Host.field(walkBar, "progress"), 0.01f);

		PhysicsObject body = ((PhysicsObject[]) Host.field(battle(), "playerWeapons"))[0];
		// A one-element array lets the anonymous listener increment a count that the test reads
		// afterwards.
		final int[] jumpReleases = {0};
		((MoveButtonPanel) Host.field(controls(), "actionButtons")).getJumpButton().addListener(new SpriteListener() {
			public void onPressed(Clickable c) {
			}

			public void onReleased(Clickable c) {
				jumpReleases[0]++;
			}
		});
		// LAST in the walk panel is the jump button whose releases the listener counts.
		host.tap(LAST, ROW);
		host.run(10);
		assertFalse(body.isGrounded());
		// A y above the ground's 160 means the body is in the air, so y grows upward here.
		assertTrue(player(0).getPosition().getY() > 200);
		host.run(80);
		assertTrue(body.isGrounded());
		// 80 more frames are enough for the jump to come back down onto 160.
		assertEquals(160, player(0).getPosition().getY(), 0.5f);
		// after the tap on jump, a touch that only ends on it is no release
		host.touch(MotionEvent.ACTION_DOWN, 640, 360);
		host.touch(MotionEvent.ACTION_UP, LAST, ROW);
		// Only the earlier tap counts: the later touch went down elsewhere and only ended on the
		// button.
		assertEquals(1, jumpReleases[0]);

		// the walk's start point is a copy, so a step made in place still counts
		player(0).saveLastPosition();
		player(0).setWalking(true);
		player(0).update(0, 1);
		player(0).setWalking(false);
		assertTrue(player(0).getMovedFraction() > 0);

		// STOP replaces the walk panel with the weapon menu on the same row.
		tap(STOP);
		assertTrue(controls().weaponMenuActive);
	}

	@Test
	public void gunAndBatDamageOnlyWithinTheirRules() {
		host.startBattle(0, ONE_VS_ONE);
		// LEFT in the weapon menu is the gun. One shot takes 100 to 90 and starts the weapon clip,
		// whose flag stays set because Host makes every clip an hour long.
		fire(LEFT);
		assertEquals(90, ai(0).getHealth(), 0.01f);
		assertTrue(SoundManager.getInstance().weaponPlaying);

		// the bat reaches an enemy standing close
		untilPlayerTurn(host);
		ai(0).setPosition(Vector2D.add(player(0).getPosition(), new Vector2D(100, 0)));
		fire(THIRD);
		assertEquals(70, ai(0).getHealth(), 0.01f);

		// but not one 250 away
		untilPlayerTurn(host);
		ai(0).setPosition(Vector2D.add(player(0).getPosition(), new Vector2D(250, 0)));
		fire(THIRD);
		assertEquals(70, ai(0).getHealth(), 0.01f);

		// the right wall stands between the gun and an enemy behind it
		untilPlayerTurn(host);
		player(0).setFacingLeft(false);
		ai(0).setPosition(new Vector2D(1970, 160));
		fire(LEFT);
		// Health stays at 70, left from the earlier bat hit.
		assertEquals(70, ai(0).getHealth(), 0.01f);
	}

	@Test
	public void aShotPassesADeadStickmanAndHitsTheLivingOneBehind() {
		host.startBattle(0, THREE_VS_THREE);
		// The other two players are moved far left, away from the line between player 0 and the AI
		// pair.
		player(1).setPosition(new Vector2D(100, 160));
		player(2).setPosition(new Vector2D(150, 160));
		ai(0).setPosition(Vector2D.add(player(0).getPosition(), new Vector2D(150, 0)));
		ai(1).setPosition(Vector2D.add(player(0).getPosition(), new Vector2D(250, 0)));
		ai(0).setHealth(0);
		// This runs after health is set to 0, so the battle's own check has seen the dead stickman
		// before the shot.
		battle().checkWinCondition();
		fire(LEFT);
		assertEquals(90, ai(1).getHealth(), 0.01f);
	}

	@Test
	public void grenadeChargesFliesUnderTheCameraAndDamagesByDistance() {
		host.startBattle(0, THREE_VS_THREE);
		tap(STOP);
		tap(SECOND);
		// Action 0 is ACTION_DOWN: holding LAST in the aiming panel charges the throw, and after
		// 10 frames the charge sits between 0.2 and 0.5.
		host.touch(0, LAST, ROW);
		host.run(10);
		Object bar = ((ActionButtonPanel) Host.field(controls(), "movementButtons")).getGrenadeProgress();
		float charge = (Float) Host.field(bar, "progress");
		assertTrue(charge > 0.2f && charge < 0.5f);
		// Action 1 is ACTION_UP: releasing throws with the charge built so far.
		host.touch(1, LAST, ROW);
		host.frame();
		CallbackSprite grenade = (CallbackSprite) Host.field(battle(), "grenade");
		assertTrue(grenade.isVisible());
		assertTrue(SoundManager.getInstance().grenadeThrowPlaying);

		host.run(5);
		assertTrue(grenade.getMovement().getVelocity().getX() > 0);
		BackgroundMap map = Renderer.getInstance().getMap();
		// While the grenade flies, the map's scroll follows its x exactly.
		assertEquals(grenade.getPosition().getX(), (Float) Host.field(map, "scrollX"), 0.01f);
		// At most 200 frames to land, so a grenade that never lands fails the assertion instead of
		// hanging.
		for (int i = 0; i < 200 && !grenade.getMovement().isGrounded(); i++) host.frame();
		assertTrue(grenade.getMovement().isGrounded());

		// two enemies near the grenade and one outside the blast
		Vector2D at = grenade.getPosition();
		// Enemies are placed 40, 200 and 500 to the right of the landing point. Damage shrinks
		// with distance, and 500 lies outside the blast.
		ai(0).setPosition(new Vector2D(at.getX() + 40, 160));
		ai(1).setPosition(new Vector2D(at.getX() + 200, 160));
		ai(2).setPosition(new Vector2D(at.getX() + 500, 160));
		// The grenade stays visible until it explodes, so its disappearance marks the blast.
		for (int i = 0; i < 400 && grenade.isVisible(); i++) host.frame();
		assertFalse(grenade.isVisible());
		assertTrue(SoundManager.getInstance().grenadeExplodePlaying);
		assertTrue(ai(0).getHealth() < ai(1).getHealth());
		assertTrue(ai(1).getHealth() < 100);
		assertEquals(100, ai(2).getHealth(), 0.01f);
		// the turn passed to the AI once the grenade was gone
		host.frame();
		assertFalse(playerTurn());
	}

	@Test
	public void turnsAlternateAndSkipTheDead() {
		host.startBattle(0, THREE_VS_THREE);
		player(1).setHealth(0);
		ai(1).setHealth(0);
		// With player 1 and AI 1 dead, player turns go 0, 2, 0 and AI turns 0, 2, 0, skipping
		// index 1 each time.
		int[] playerOrder = {0, 2, 0};
		for (int turn = 0; turn < 3; turn++) {
			assertEquals(playerOrder[turn], Host.field(battle(), "playerTurnIndex"));
			// The player input's stickman is the one whose turn it is.
			assertEquals(player(playerOrder[turn]), Host.field(Host.field(battle(), "playerInput"), "stickman"));
			tap(STOP);
			tap(LAST);
			assertFalse(playerTurn());
			assertEquals(turn % 2 == 0 ? 0 : 2, Host.field(battle(), "aiTurnIndex"));
			untilPlayerTurn(host);
		}
		assertFalse(player(1).isVisible());
		assertFalse(ai(1).isVisible());
		// Two of the three players remain, so the left label reads "2".
		assertEquals("2", Host.field(Host.field(battle().getHud(), "leftCountLabel"), "text"));
	}

	@Test
	public void aStickmanFallingFasterThan500DiesAndTheTurnPasses() {
		host.startBattle(1, TWO_VS_TWO);
		// On level 1, holding LEFT walks the player off an edge; the loop ends as soon as the fall
		// has killed it.
		host.touch(0, LEFT, ROW);
		for (int i = 0; i < 400 && player(0).getHealth() > 0; i++) host.frame();
		host.touch(1, LEFT, ROW);
		host.frame();
		assertEquals(0, player(0).getHealth(), 0.01f);
		assertFalse(player(0).isVisible());
		assertFalse(playerTurn());
		// the controls ended the round: no panel is left live through the AI's turn
		assertFalse(((MoveButtonPanel) Host.field(controls(), "actionButtons")).isEnabled());
		// These taps land on the disabled panel during the AI's turn and must change nothing.
		tap(STOP);
		tap(STOP);
		untilPlayerTurn(host);
		// Player 0 died, so the next player turn goes to index 1.
		assertEquals(1, Host.field(battle(), "playerTurnIndex"));
	}

	/**
	 * Returns the won, lost and tie counts from the Level row for a level id and team sizes, or
	 * null if no row exists. The screen's static dataAccess owns the helper, and the cursor is
	 * closed before returning.
	 */
	int[] row(int id, int players, int ais) {
		DataAccess data = (DataAccess) Host.staticField(LevelScreen.class, "dataAccess");
		Cursor c = ((LevelDatabaseHelper) Host.field(data, "dbHelper")).getReadableDatabase().rawQuery(
				"SELECT won, lost, tie FROM Level WHERE id=? AND teamOneCount=? AND teamTwoCount=?",
				new String[] {"" + id, "" + players, "" + ais});
		int[] result = c.moveToFirst() ? new int[] {c.getInt(0), c.getInt(1), c.getInt(2)} : null;
		c.close();
		return result;
	}

	String endText() {
		return (String) Host.field(Host.field(Host.field(battle().getHud(), "endMenu"), "wonLostLabel"), "text");
	}

	@Test
	public void theEndPanelShowsWonLostOrTieAndRecordsIt() {
		host.startBattle(0, ONE_VS_ONE);
		ai(0).setHealth(10);
		fire(LEFT);
		host.frame();
		assertEquals("Won", endText());
		assertFalse(controls().mainMenuActive);
		// Carousel level 0 is stored as id 1 (and level 1 as id 2 below), so this 1-vs-1 win is
		// counted in row (1, 1, 1).
		assertEquals(1, row(1, 1, 1)[0]);

		// Back on the end panel returns to the main menu, where the next battle starts
		host.tap(640, 534);
		assertNull(battle());
		assertTrue(StartTest.objectNames().contains("mmhc_start"));
		host.startBattle(0, ONE_VS_ONE);
		// Both sides at zero health when the turn ends gives a tie.
		player(0).setHealth(0);
		ai(0).setHealth(0);
		tap(STOP);
		tap(LAST);
		host.frame();
		assertEquals("Tie", endText());
		assertEquals(1, row(1, 1, 1)[2]);

		host.tap(640, 534);
		host.startBattle(0, ONE_VS_ONE);
		ai(0).setHealth(10);
		fire(LEFT);
		host.frame();
		// A second win on the same level and mode adds to the same row, so won is now 2.
		assertEquals(2, row(1, 1, 1)[0]);

		host.tap(640, 534);
		host.startBattle(1, ONE_VS_ONE);
		// The only player's fatal fall ends the battle as lost, counted for level id 2.
		host.touch(0, LEFT, ROW);
		for (int i = 0; i < 400 && player(0).getHealth() > 0; i++) host.frame();
		assertEquals("Lost", endText());
		assertEquals(1, row(2, 1, 1)[1]);
	}

	@Test
	public void pauseHidesTheControlsContinueRestoresThemAndBackLeaves() {
		host.startBattle(0, ONE_VS_ONE);
		tap(STOP);
		// (1240, 40) is the pause button. On the pause menu, (640, 186) is Continue and (640, 534)
		// is Back.
		host.tap(1240, 40);
		GameHud hud = battle().getHud();
		assertTrue(hud.isPaused());
		assertFalse(((Entity) Host.field(hud, "leftHealthBar")).isVisible());
		// Pausing while the weapon menu is open hides its buttons, and Continue shows them again.
		assertFalse(((WeaponButtons) Host.field(controls(), "weaponButtons")).getWeaponButton().isVisible());
		assertTrue(((PauseMenu) Host.field(hud, "pauseMenu")).getContinueButton().isVisible());

		host.tap(640, 186);
		assertFalse(hud.isPaused());
		assertTrue(((Entity) Host.field(hud, "leftHealthBar")).isVisible());
		assertTrue(((WeaponButtons) Host.field(controls(), "weaponButtons")).getWeaponButton().isVisible());

		host.tap(1240, 40);
		host.tap(640, 534);
		assertNull(battle());
		assertTrue(StartTest.objectNames().contains("mmhc_start"));
	}
}
