/*
 * A Stickman that owns a ProgressBar showing health from 0 to 100 as a 0-to-1 fraction, added to
 * the scene at layer 14. update and setScale keep the bar's position and width tied to the figure,
 * and setVisible toggles both together.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Color;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.ProgressBar;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

public class HealthStickman extends Stickman{
	private ProgressBar healthBar;
	private float health;
	
	public HealthStickman(BackgroundMap map, String name, Vector2D pos, float rot, Vector2D scale, boolean left) {
		super(map, name, pos, rot, scale);
		
		initHealthBar(map, left);
	}
	
	private void initHealthBar(BackgroundMap map, boolean left){		
		
		health = 100;
		// Bar width is 38.4 per unit of x scale, the same factor setScale uses; the left flag
		// picks one of two fill colours.
		healthBar = new ProgressBar(map, name +  "_health", scale.getX() * 38.4f, 5f, (left)?Color.argb(255, 248, 152, 0):Color.argb(255, 151, 213, 236), Color.RED, 1f);
		Renderer.getInstance().getScene().addObjectAtLayer(healthBar, 14);
	}
	
	@Override
	public void update(float time, float delta){
		super.update(time, delta);
		healthBar.setPosition(Vector2D.add(position, new Vector2D(0, 130.20001f * scale.getY())));
	}
	
	@Override
	public void setScale(Vector2D scale){
		super.setScale(scale);
		healthBar.setWidth(38.4f * scale.getX());
	}
	
	public float getHealth(){
		return health;
	}
	
	public void setHealth(float newHealth){
		health = newHealth;
		healthBar.setProgress(newHealth / 100f);
		
		
	}
	
	public void damage(float dmg){
		// Clamps to 0..100, which setHealth itself does not. Health 20 taking 30 damage gives 0,
		// and a negative dmg heals but stops at 100.
		setHealth(Math.min(100, Math.max(0, getHealth() - dmg)));
	}
	
	@Override
	public void setVisible(boolean visible){
		healthBar.setVisible(visible);
		super.setVisible(visible);
	}
	
}
