/*
 * Drives the level-select menu and the battles started from it, and records results that decide
 * which levels are unlocked. onInit builds a MainMenu with this object as its callbacks. onTouch
 * tears the menu down, loads the chosen level's map and starts a BattleController. onAction
 * returns to the menu through onRelease and onInit. Win counts live in a DataAccess shared by all
 * instances and are read by isUnlocked and getLockedMessage.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Color;

import com.alrirex.territorywars.contents.DataAccess.WonLostTieState;
import com.alrirex.territorywars.engine.GradientBitmap;
import com.alrirex.territorywars.engine.ListenerList;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class LevelScreen
		implements EndGameListener, DragListener, ActionCallback, LevelProgress, LevelTouchListener {
	static final Renderer renderer = Renderer.getInstance();

	/**
	 * Static and created lazily in onInit, so it outlives a single LevelScreen; isUnlocked,
	 * getLockedMessage and onGameEnd rely on onInit having run at least once.
	 */
	private static DataAccess dataAccess = null;
	private MainMenu mainMenu;
	private BattleController matchController;
	/**
	 * Set true only here, so onUpdate skips just the first frame of this object's life; the menu
	 * reload in onAction does not reset it.
	 */
	private boolean skipFirstFrame = true;

	@Override
	public void onInit() {

		if(dataAccess == null) dataAccess = new DataAccess(renderer.getContext());

		renderer.loadMap(null);
		renderer.getScene().setBackground(
				new GradientBitmap(Color.LTGRAY, 0xFF666666, new Vector2D(1, 1)));

		mainMenu = new MainMenu(this);
		mainMenu.getListeners().add(this);
		mainMenu.showLevelMenu();
	}

	@Override
	public void onRelease() {
		matchController = null;
		ListenerList.getInstance().clearListeners();
		mainMenu = null;
	}

	@Override
	public void onUpdate(float time, float delta) {
		// the first frame is ignored
		if (skipFirstFrame) {
			skipFirstFrame = false;
			return;
		}

		if (matchController != null) {
			matchController.updateCamera(time, delta);
		}
	}

	@Override
	public void onTouch(LevelInfo level, int playerCount, int aiCount) {
		// Clearing runs before the BattleController is built, so it cannot drop anything the new
		// controller registers.
		ListenerList.getInstance().clearListeners();
		mainMenu = null;
		renderer.unloadMap();
		// The map is swapped before the controller is created, so renderer.getMap() hands it the
		// level map.
		renderer.loadMap(level.getName());
		matchController = new BattleController(renderer.getMap(), this, playerCount, aiCount, this, level);
		matchController.getHud().getListeners().add(this);
		// Play starts only after this object is on the HUD's listener list.
		matchController.advanceTurn();
		
	}

	@Override
	public void onAction() {
		// Order matters: onRelease clears listeners and drops references before onInit rebuilds
		// the menu and shows the level list.
		onRelease();
		onInit();
	}

	@Override
	public boolean isUnlocked(LevelInfo levelInfo) {
		// Any id without a case below, that is other than 3 to 7, is unlocked. Example: level 4
		// with 5 wins at (2, 2) stays locked because 5 < 8.
		boolean unlocked = true;
		int id = levelInfo.getId();
		
		switch(id){
		case 3:{
			if(dataAccess.getWinCount(1, 1) < 10) unlocked = false;
			break;
		}
		case 4:{
			if(dataAccess.getWinCount(2, 2) < 8) unlocked = false;
			break;
		}
		case 5:{
			if(dataAccess.getWinCount(3, 3) < 8) unlocked = false;
			break;
		}
		case 6:{
			if(dataAccess.getWinCount(1, 1) < 20) unlocked = false;
			break;
		}
		case 7:{		
			int clicks = renderer.getContext().getSharedPreferences("SavedData", 0).getInt("AdsClicked", 0);
			// Level 7 opens by either route: 15 wins at (3, 3), or 5 ad clicks read from the
			// SavedData preferences.
			if(dataAccess.getWinCount(3, 3) < 15 && clicks < 5) unlocked = false;
			break;
		}
		default:
			break;
		}

		return unlocked;
	}

	@Override
	public String getLockedMessage(LevelInfo levelInfo) {
		int id = levelInfo.getId();
		String message = "Level is locked! Win ";
		
		switch(id){
		case 3:{
			int winCount = (10 - dataAccess.getWinCount(1, 1));
			message += winCount + " more times 1vs1 ";
			break;
		}
		case 4:{
			int winCount = (8 - dataAccess.getWinCount(2, 2));
			message += winCount + " more times 2vs2 ";
			break;
		}
		case 5:{
			int winCount = (8 - dataAccess.getWinCount(3, 3));
			message += winCount + " more times 3vs3 ";
			break;
		}
		case 6:{
			int winCount = (20 - dataAccess.getWinCount(1, 1));
			message += winCount + " more times 1vs1 ";
			break;
		}
		case 7:{
			int clicks = renderer.getContext().getSharedPreferences("SavedData", 0).getInt("AdsClicked", 0);
			int winCount = (15 - dataAccess.getWinCount(3, 3));
			int remainingClicks = (5 - clicks);
			message += winCount + " more times 3vs3 or click " + remainingClicks + " ads ";
			break;
		}
		default:
			break;
		}
		
		// Example: level 4 with 5 wins at (2, 2) gives "Level is locked! Win 3 more times 2vs2 to
		// unlock!".
		return message + "to unlock!";
	}

	@Override
	public void onGameEnd(LevelInfo level, int nPlayers, int nAIPlayers, boolean won, boolean lost) {
		// local recording of statistics
		if (won && !lost) {
			dataAccess.recordResult(level.getId(), nPlayers, nAIPlayers, WonLostTieState.WON);
		} else if (!won && lost) {
			dataAccess.recordResult(level.getId(), nPlayers, nAIPlayers, WonLostTieState.LOST);
		} else {
			// Both flags set, or both clear, count as a tie.
			dataAccess.recordResult(level.getId(), nPlayers, nAIPlayers, WonLostTieState.TIE);
		}
	}
}
