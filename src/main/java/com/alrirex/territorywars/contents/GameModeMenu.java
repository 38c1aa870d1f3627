/*
 * Shows four labelled buttons for choosing a match mode and stacks them inside a width-by-height
 * area offset by bounds. A released button becomes a (playerCount, aiCount) pair sent to every
 * registered ModeListener. The constructor builds the buttons, subscribes this object to each
 * button's inner Clickable, adds them to the scene at layer 14 and then lays them out. onReleased
 * finds the source by reference against each button's getButton() and calls notifyModeSelected.
 * Callers subscribe by adding to the list from getModeListeners.
 */
package com.alrirex.territorywars.contents;

import java.util.ArrayList;
import java.util.Iterator;

import android.graphics.Color;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.Clickable;
import com.alrirex.territorywars.engine.LabeledButton;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.SpriteListener;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class GameModeMenu implements SpriteListener {
	
	private int width, height;
	private Vector2D bounds;
	
	private LabeledButton oneVsOneButton;
	private LabeledButton twoVsTwoButton;
	private LabeledButton threeVsThreeButton;
	private LabeledButton oneVsThreeButton;
	/**
	 * Raw list filled by callers through getModeListeners. notifyModeSelected casts every entry to
	 * ModeListener, so any other object added here throws ClassCastException on the next
	 * selection.
	 */
	private ArrayList modeListeners;
	
	public GameModeMenu(Renderer renderer, Vector2D bounds, int width, int height){
		BackgroundMap map = renderer.getMap();
		Scene scene = renderer.getScene();
		
		this.width = width;
		this.height = height;
		this.bounds = bounds;
		
		modeListeners = new ArrayList();
		
		// Created at 0,0; layoutButtons sets position and size once all four buttons exist.
		oneVsOneButton = new LabeledButton(map, "ssc_oneVSone",
											0, 0, renderer.loadNinePatch("button"), 26f, Color.BLACK, "1 vs. 1", true);
		// The listener goes on the inner button returned by getButton(), which is the object
		// onReleased compares source against.
		oneVsOneButton.getButton().addListener(this);
		
		twoVsTwoButton = new LabeledButton(map, "ssc_twoVStwo",
											0, 0, renderer.loadNinePatch("button"), 26f, Color.BLACK, "2 vs. 2", true);
		twoVsTwoButton.getButton().addListener(this);
		
		threeVsThreeButton = new LabeledButton(map, "ssc_threeVSthree",
											0, 0, renderer.loadNinePatch("button"), 26f, Color.BLACK, "3 vs. 3", true);
		threeVsThreeButton.getButton().addListener(this);
		
		oneVsThreeButton = new LabeledButton(map, "ssc_oneVSthree",
											0, 0, renderer.loadNinePatch("button"), 26f, Color.BLACK, "1 vs. 3", true);
		oneVsThreeButton.getButton().addListener(this);
		
		scene.addObjectAtLayer(oneVsOneButton, 14);
		scene.addObjectAtLayer(twoVsTwoButton, 14);
		scene.addObjectAtLayer(threeVsThreeButton, 14);
		scene.addObjectAtLayer(oneVsThreeButton, 14);
		
		// Must run after all four buttons are assigned, because layoutButtons dereferences each of
		// them.
		layoutButtons();
	}
	
	private void layoutButtons(){
		float sideMargin = Renderer.dpToPx(24);
		float buttonWidth = width - 2f * sideMargin;
		// The four buttons share the height left after five side margins, but never get less than
		// 128. Example with sideMargin 48 and height 1000: (1000 - 240) / 4 = 190.
		float buttonHeight = Math.max((height - 5f * sideMargin) / 4f, 128);
		// Spreads the leftover height over the five gaps above, between and below the buttons.
		// With height 600 and sideMargin 48, buttonHeight hits the 128 floor and margin is (600 -
		// 512) / 5 = 17.6.
		float margin = (height - 4f * buttonHeight) / 5f;
		
		// 1 vs. 3 takes the smallest y offset, then 3 vs. 3 and 2 vs. 2, and 1 vs. 1 sits at
		// margin * 4 + buttonHeight * 3; bounds shifts the whole stack.
		oneVsThreeButton.setPosition(Vector2D.add(new Vector2D(sideMargin, margin), bounds));
		threeVsThreeButton.setPosition(Vector2D.add(new Vector2D(sideMargin, margin + margin + buttonHeight), bounds));
		twoVsTwoButton.setPosition(Vector2D.add(new Vector2D(sideMargin, 3f * margin + 2f * buttonHeight), bounds));
		oneVsOneButton.setPosition(Vector2D.add(new Vector2D(sideMargin, margin * 4f + buttonHeight * 3f), bounds));
		
		// Sizes are truncated to int, so a buttonHeight of 190.5 becomes 190.
		oneVsOneButton.setWidth((int)(buttonWidth));
		oneVsOneButton.setHeight((int)(buttonHeight));
		twoVsTwoButton.setWidth((int)(buttonWidth));
		twoVsTwoButton.setHeight((int)(buttonHeight));
		threeVsThreeButton.setWidth((int)(buttonWidth));
		threeVsThreeButton.setHeight((int)(buttonHeight));
		oneVsThreeButton.setWidth((int)(buttonWidth));
		oneVsThreeButton.setHeight((int)(buttonHeight));
	}
	
	public ArrayList getModeListeners(){
		return modeListeners;
	}
	
	public void setButtonsVisible(boolean visible){
		oneVsOneButton.setVisible(visible);
		twoVsTwoButton.setVisible(visible);
		threeVsThreeButton.setVisible(visible);
		oneVsThreeButton.setVisible(visible);
	}
	
	private void notifyModeSelected(int playerCount, int aiCount){
		Iterator iterator = modeListeners.iterator();
		while(iterator.hasNext()){			
			((ModeListener)iterator.next()).onModeSelected(playerCount, aiCount);
		}
	}

	/**
	 * A selection is made on release only; a press does nothing.
	 */
	@Override
	public void onPressed(Clickable source) {}

	/**
	 * Sources matching none of the four buttons are ignored. The pair passed on is (1, 1), (2, 2),
	 * (3, 3) or (1, 3), following the button label.
	 */
	@Override
	public void onReleased(Clickable source) {
		if(source == oneVsOneButton.getButton()){
			notifyModeSelected(1, 1);
		}else if(source == twoVsTwoButton.getButton()){
			notifyModeSelected(2, 2);
		}else if(source == threeVsThreeButton.getButton()){
			notifyModeSelected(3, 3);
		}else if(source == oneVsThreeButton.getButton()){
			notifyModeSelected(1, 3);
		}
	}
}
