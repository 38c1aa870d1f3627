/*
 * Drives whole AI turns in the running app through Host. Each test starts a one-versus-one battle
 * and ends the player's turn from the bottom row. It then reads the AI's StickmanPathController by
 * reflection to check the planned path and chosen weapon. Finally it runs frames until the
 * player's turn returns and checks positions and health. The battle helpers and button coordinates
 * come from BattleTest, so both classes depend on the same reflective field names.
 */
package com.alrirex.territorywars.contents;

import static com.alrirex.territorywars.contents.BattleTest.LAST;
import static com.alrirex.territorywars.contents.BattleTest.ONE_VS_ONE;
import static com.alrirex.territorywars.contents.BattleTest.ROW;
import static com.alrirex.territorywars.contents.BattleTest.SECOND;
import static com.alrirex.territorywars.contents.BattleTest.STOP;
import static com.alrirex.territorywars.contents.BattleTest.ai;
import static com.alrirex.territorywars.contents.BattleTest.battle;
import static com.alrirex.territorywars.contents.BattleTest.player;
import static com.alrirex.territorywars.contents.BattleTest.playerTurn;
import static com.alrirex.territorywars.contents.BattleTest.untilPlayerTurn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.ConnectionFall;
import com.alrirex.territorywars.renderer.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alrirex.territorywars.renderer")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiTest {
	Host host;

	@Before
	public void start() {
		// A new Host per test first clears the static state left by earlier tests; the ten frames
		// let the app settle before startBattle's first drag.
		host = new Host();
		host.run(10);
	}

	/**
	 * aiInput is read again on every call rather than cached, so after a second startBattle this
	 * returns the new battle's controller.
	 */
	StickmanPathController controller() {
		return (StickmanPathController) Host.field(battle(), "aiInput");
	}

	/**
	 * Stop in the walk panel, then LAST with no weapon picked first, which hands the turn to the
	 * AI, as the assertFalse(playerTurn()) checks show.
	 */
	void endPlayerTurn() {
		host.tap(STOP, ROW);
		host.tap(LAST, ROW);
	}

	@Test
	public void theAiWalksTowardThePlayerShootsAndHandsTheTurnBack() {
		host.startBattle(0, ONE_VS_ONE);
		// SECOND in the walk panel walks right; BattleTest uses it to move the player from x 300
		// to 1000. Here the player ends up closer to the AI before the AI plans.
		host.hold(SECOND, ROW, 200);
		float playerX = player(0).getPosition().getX();
		endPlayerTurn();
		assertFalse(playerTurn());
		assertTrue(controller().path.length > 10);
		assertTrue((Boolean) Host.field(controller(), "usingGun"));

		host.run(60);
		assertTrue(ai(0).getPosition().getX() < 1350);
		// 160 is the ground height both teams stand on in BattleTest.
		assertEquals(160, ai(0).getPosition().getY(), 0.01f);
		assertTrue(ai(0).getFacingLeft());
		untilPlayerTurn(host);
		// it stopped within the turn's reach, short of the player, and shot
		assertTrue(ai(0).getPosition().getX() >= 1408 - 700);
		assertTrue(ai(0).getPosition().getX() > playerX);
		// One gun hit costs 10 health, the same 100-to-90 step BattleTest checks for the player's
		// gun.
		assertEquals(90, player(0).getHealth(), 0.01f);
	}

	@Test
	public void theAiFallsOffTheCanyonsPlateauOnItsWayAndBats() {
		host.startBattle(1, ONE_VS_ONE);
		host.hold(SECOND, ROW, 200);
		endPlayerTurn();
		boolean falls = false;
		// The loop ORs instanceof over the whole path, so a fall anywhere in the plan satisfies
		// the check.
		for (Object connection : controller().path) falls |= connection instanceof ConnectionFall;
		assertTrue(falls);
		assertTrue((Boolean) Host.field(controller(), "usingBat"));
		untilPlayerTurn(host);
		assertEquals(160, ai(0).getPosition().getY(), 0.01f);
		assertTrue(ai(0).getPosition().getX() < 1300);
		// A bat hit costs 20 health, the same 90-to-70 step BattleTest checks for the player's
		// bat.
		assertEquals(80, player(0).getHealth(), 0.01f);
	}

	@Test
	public void theAiBatsWhenAdjacentAndEndsItsTurnWithNothingInReach() {
		host.startBattle(0, ONE_VS_ONE);
		// Placing the AI 48 units right of the player makes it adjacent, so its plan needs no
		// movement at all.
		ai(0).setPosition(Vector2D.add(player(0).getPosition(), new Vector2D(48, 0)));
		endPlayerTurn();
		// it swings where it stands
		assertEquals(0, controller().path.length);
		assertTrue((Boolean) Host.field(controller(), "usingBat"));
		assertFalse((Boolean) Host.field(controller(), "usingGun"));
		untilPlayerTurn(host);
		assertEquals(80, player(0).getHealth(), 0.01f);

		// across the canyon's gap no path reaches the player: no weapon, and the turn still ends
		host.tap(1240, 40);
		host.tap(640, 534);
		host.startBattle(1, ONE_VS_ONE);
		player(0).setPosition(new Vector2D(100, 160));
		endPlayerTurn();
		assertEquals(0, controller().path.length);
		assertFalse((Boolean) Host.field(controller(), "usingGun") || (Boolean) Host.field(controller(), "usingBat")
				|| (Boolean) Host.field(controller(), "throwingGrenade"));
		untilPlayerTurn(host);
		assertEquals(100, player(0).getHealth(), 0.01f);
		assertEquals(1450, ai(0).getPosition().getX(), 0.01f);
	}
}
