/*
 * Builds four clickable icons: weapon, grenade and bat in a row from the left margin, and a stop
 * icon placed relative to map.getTileSize(), all at layer 15. Every icon uses the scale that makes
 * the weapon icon's bitmap 64 dp wide, and all positions are derived from that same width.
 * setVisible shows or hides the four and enables or disables them together.
 */
package com.alrirex.territorywars.contents;

import android.graphics.drawable.BitmapDrawable;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.ClickableSprite;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class WeaponButtons {

	private ClickableSprite weaponButton, grenadeButton, batButton, stopButton;
	
	public WeaponButtons(Renderer renderer){
		BackgroundMap map = renderer.getMap();
		Scene scene = renderer.getScene();
		
		float margin = Renderer.dpToPx(16);
		float preferredSize = Renderer.dpToPx(64);
		
		weaponButton = new ClickableSprite(map, "weapon_button", ((BitmapDrawable)renderer.loadDrawable("weapon_button")).getBitmap(),
								new Vector2D(margin, margin), 0, new Vector2D(1, 1));
		float width = weaponButton.getBitmap().getWidth();
		// The scale comes from the weapon bitmap alone and is reused for the other three, so the
		// spacing assumes bitmaps of equal width. Example: a 128 px bitmap at 1 px per dp gives
		// scale 0.5.
		float scale = preferredSize / width;
		Vector2D scaleVector = new Vector2D(scale, scale);
		weaponButton.setScale(scaleVector);
		
		grenadeButton = new ClickableSprite(map, "grenade_button", ((BitmapDrawable)renderer.loadDrawable("grenade_button")).getBitmap(),
				new Vector2D(margin + margin + (scaleVector.getX() * width), margin), 0, scaleVector);
		
		batButton = new ClickableSprite(map, "baseball_bat_button", ((BitmapDrawable)renderer.loadDrawable("baseball_bat_button")).getBitmap(),
				new Vector2D(3f * margin + (width * 2 *  scaleVector.getX()), margin), 0, scaleVector);
		
		stopButton = new ClickableSprite(map, "sw_stopButton", ((BitmapDrawable)renderer.loadDrawable("stop")).getBitmap(),
				new Vector2D(map.getTileSize() - ((width * scaleVector.getX()) + margin), margin), 0, scaleVector);
		
		scene.addObjectAtLayer(weaponButton, 15);
		scene.addObjectAtLayer(grenadeButton, 15);
		scene.addObjectAtLayer(batButton, 15);
		scene.addObjectAtLayer(stopButton, 15);	
	}
	
	public ClickableSprite getWeaponButton(){
		return weaponButton;
	}
	
	public ClickableSprite getGrenadeButton(){
		return grenadeButton;
	}
	
	public ClickableSprite getBatButton(){
		return batButton;
	}
	
	public ClickableSprite getStopButton(){
		return stopButton;
	}
	
	public void setVisible(boolean visible){
		weaponButton.setVisible(visible);
		grenadeButton.setVisible(visible);
		batButton.setVisible(visible);
		stopButton.setVisible(visible);
		
		// Enabled follows visible, so hidden icons are also disabled.
		weaponButton.setEnabled(visible);
		grenadeButton.setEnabled(visible);
		batButton.setEnabled(visible);
		stopButton.setEnabled(visible);
	}
}
