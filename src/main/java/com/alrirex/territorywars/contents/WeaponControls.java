/*
 * Runs one stickman's turn through three button panels: actionButtons for walking, jumping and
 * stopping, weaponButtons for picking a weapon, and movementButtons for aiming and firing. Presses
 * and releases from every button arrive in onPressed and onReleased. These switch panels and set
 * the mainMenuActive, weaponMenuActive and fightActive flags, which restoreButtons reads back
 * after hideButtons. A shot calls notifyFire and then endRound, which tells each entry in
 * updatables the round is over. updateFrame must run every frame to drive grenade charging and the
 * walk bar, and setStickman and setListener must be called before any button is used.
 */
package com.alrirex.territorywars.contents;

import java.util.ArrayList;
import java.util.Iterator;

import com.alrirex.territorywars.contents.Stickman.SelectedWeapon;
import com.alrirex.territorywars.engine.Clickable;
import com.alrirex.territorywars.engine.PhysicsObject;
import com.alrirex.territorywars.engine.SpriteListener;
import com.alrirex.territorywars.renderer.Renderer;

public class WeaponControls implements SpriteListener{

	static final Renderer renderer = Renderer.getInstance();
	
	private Stickman stickman;
	private PhysicsObject listener;
	
	/**
	 * Every entry must implement Resettable, because notifyFire and endRound cast each
	 * element without a check.
	 */
	private ArrayList updatables = new ArrayList();
	private boolean grenadeCharging = false;
	private float chargeTime = 0;
	
	/**
	 * Built during field initialisation, so Renderer.getInstance() must already be usable when a
	 * WeaponControls is constructed.
	 */
	private MoveButtonPanel 	actionButtons 	= new MoveButtonPanel(renderer);
	private ActionButtonPanel movementButtons;
	private WeaponButtons		weaponButtons;
	/**
	 * At most one of the three is true at a time; together they record which panel restoreButtons
	 * brings back.
	 */
	boolean mainMenuActive, weaponMenuActive, fightActive;
	
	public WeaponControls(){	
		
		// Every panel starts off; resetRound opens the actionButtons panel for the turn.
		actionButtons.setEnabled(false);
		actionButtons.getLeftButton().addListener(this);
		actionButtons.getRightButton().addListener(this);
		actionButtons.getStopButton().addListener(this);
		actionButtons.getJumpButton().addListener(this);		
		
		movementButtons = new ActionButtonPanel(renderer);
		movementButtons.setVisible(false);
		movementButtons.getLeftButton().addListener(this);
		movementButtons.getRightButton().addListener(this);
		movementButtons.getUpButton().addListener(this);
		movementButtons.getDownButton().addListener(this);
		movementButtons.getActionButton().addListener(this);
		movementButtons.getCancelButton().addListener(this);
		
		weaponButtons = new WeaponButtons(renderer);
		weaponButtons.setVisible(false);
		weaponButtons.getWeaponButton().addListener(this);
		weaponButtons.getBatButton().addListener(this);
		weaponButtons.getGrenadeButton().addListener(this);
		weaponButtons.getStopButton().addListener(this);
		
		mainMenuActive = false;
		weaponMenuActive = false;
		fightActive = false;
	}
	
	public void setStickman(Stickman stickman){
		this.stickman = stickman;
	}
	
	public void setListener(PhysicsObject listener){
		this.listener = listener;
	}
	
	public ArrayList getUpdatables(){
		return updatables;
	}
	
	public void hideButtons(){
		actionButtons.setEnabled(false);
		weaponButtons.setVisible(false);
		movementButtons.setVisible(false);
	}
	
	/**
	 * Only the panel whose flag is set comes back, so hideButtons followed by restoreButtons
	 * restores whichever panel was showing.
	 */
	public void restoreButtons(){
		if(mainMenuActive) actionButtons.setEnabled(true);
		if(weaponMenuActive) weaponButtons.setVisible(true);
		if(fightActive) movementButtons.setVisible(true);
	}
	
	/**
	 * Needs the stickman from setStickman. Also clears any grenade charge and the grenade progress
	 * left from the previous turn.
	 */
	public void resetRound(){
		actionButtons.setEnabled(true);
		movementButtons.setVisible(false);
		weaponButtons.setVisible(false);
		stickman.setSelectedWeapon(SelectedWeapon.NONE);
		stickman.setAiming(false);
		movementButtons.getGrenadeProgress().setProgress(0);
		
		grenadeCharging = false;
		this.chargeTime = 0;
		
		mainMenuActive = true;
		weaponMenuActive = false;
		fightActive = false;
	}
	
	private void notifyFire(){
		Iterator iterator = updatables.iterator();
		while(iterator.hasNext()){
			
			((Resettable)iterator.next()).onFire();			
		}		
	}
	
	/**
	 * Also reached from the weaponButtons stop icon, which ends the round without firing.
	 */
	void endRound(){
		stickman.setSelectedWeapon(SelectedWeapon.NONE);
		mainMenuActive = false;
		weaponMenuActive = false;
		fightActive = false;
		
		stickman.setAiming(false);
		actionButtons.setEnabled(false);
		movementButtons.setVisible(false);
		weaponButtons.setVisible(false);
		
		// On a shot this runs after notifyFire, so every entry has fired before it gets
		// onRoundEnd.
		Iterator iterator = updatables.iterator();
		while(iterator.hasNext()){
			
			((Updatable)iterator.next()).onRoundEnd();
		}
	}

	@Override
	public void onPressed(Clickable source) {
		if(source == actionButtons.getLeftButton()){						
			stickman.setWalking(true);
			stickman.setFacingLeft(true);
			SoundManager.getInstance().unmuteWalk();
		}else if(source == actionButtons.getRightButton()){
			stickman.setWalking(true);
			stickman.setFacingLeft(false);
			SoundManager.getInstance().unmuteWalk();
		}else if(source == actionButtons.getStopButton()){	
			SoundManager.getInstance().muteWalk();
			actionButtons.setEnabled(false);
			movementButtons.setVisible(false);
			weaponButtons.setVisible(true);
			mainMenuActive = false;
			weaponMenuActive = true;
			fightActive = false;
		}else if(source == actionButtons.getJumpButton()){			
			// listener must have been set through setListener, or this throws
			// NullPointerException.
			listener.jump();
		}else if(source == weaponButtons.getWeaponButton()){			
			actionButtons.setEnabled(false);
			movementButtons.setVisible(true);
			weaponButtons.setVisible(false);
			stickman.setAiming(true);
			stickman.setSelectedWeapon(SelectedWeapon.WEAPON);
			movementButtons.setGrenadeVisible(false);
			mainMenuActive = false;
			weaponMenuActive = false;
			fightActive = true;
		}else if(source == weaponButtons.getBatButton()){			
			actionButtons.setEnabled(false);
			movementButtons.setVisible(true);
			weaponButtons.setVisible(false);
			stickman.setAiming(true);
			stickman.setSelectedWeapon(SelectedWeapon.BASEBALL_BAT);
			movementButtons.setGrenadeVisible(false);
			mainMenuActive = false;
			weaponMenuActive = false;
			fightActive = true;
		}else if(source == weaponButtons.getGrenadeButton()){			
			actionButtons.setEnabled(false);
			movementButtons.setVisible(true);
			weaponButtons.setVisible(false);
			stickman.setAiming(true);
			stickman.setSelectedWeapon(SelectedWeapon.GRENADE);
			movementButtons.setGrenadeVisible(true);
			mainMenuActive = false;
			weaponMenuActive = false;
			fightActive = true;
		}else if(source == weaponButtons.getStopButton()){			
			endRound();
		}else if(source == movementButtons.getLeftButton()){			
			stickman.setFacingLeft(true);
			
		}else if(source == movementButtons.getRightButton()){			
			stickman.setFacingLeft(false);
		}else if(source == movementButtons.getUpButton()){			
			stickman.setSweeping(true);
			stickman.setSweepReverse(true);
		}else if(source == movementButtons.getDownButton()){			
			stickman.setSweeping(true);
			stickman.setSweepReverse(false);
		}else if(source == movementButtons.getActionButton()){		
			// A grenade only starts charging on press and is thrown on release or by updateFrame.
			// Every other weapon fires at once.
			if(stickman.getSelectedWeapon() == SelectedWeapon.GRENADE){
				chargeTime = 0;
				grenadeCharging = true;
			}else{
				notifyFire();
				endRound();
			}
		}else if(source == movementButtons.getCancelButton()){			
			// Cancel returns to the weapon menu and clears the weapon and the aiming.
			actionButtons.setEnabled(false);
			movementButtons.setVisible(false);			
			weaponButtons.setVisible(true);
			stickman.setAiming(false);
			stickman.setSelectedWeapon(SelectedWeapon.NONE);
			movementButtons.setGrenadeVisible(false);
			mainMenuActive = false;
			weaponMenuActive = true;
			fightActive = false;
		}
	}

	@Override
	public void onReleased(Clickable source) {
		// Walking lasts while left or right is held; releasing either stops it and silences the
		// walk loop.
		if(source == actionButtons.getLeftButton() || source == actionButtons.getRightButton()){
			stickman.setWalking(false);
			SoundManager.getInstance().muteWalk();
		}else if(source == movementButtons.getUpButton() || source == movementButtons.getDownButton()){					
			stickman.setSweeping(false);
		}else if(source == movementButtons.getActionButton()){	
			if(stickman.getSelectedWeapon() == SelectedWeapon.GRENADE){
				// grenadeCharging is already false if updateFrame threw at the time limit, so a
				// late release fires nothing more.
				if(grenadeCharging){
					// Power grows linearly with hold time. A release after 0.25 s gives 0.25 / 0.5
					// = 0.5, so setPower(300).
					float power = chargeTime / 0.5f;
					stickman.setPower(600f * power);
					chargeTime = 0;
					grenadeCharging = false;
					notifyFire();
					endRound();
				}				
			}			
		}
	}

	public void updateFrame(float time, float delta) {
		// grenade power grows while the action button is held; after 0.5 s it is thrown with minimal power
		if(grenadeCharging){
			chargeTime += delta;
			float power = chargeTime / 0.5f;
			movementButtons.getGrenadeProgress().setProgress(power);
			// The test is strictly greater than 0.5 s. The forced throw uses 60, a tenth of the
			// 600 a release at 0.5 s would give.
			if(chargeTime > 0.5f){
				grenadeCharging = false;
				stickman.setPower(60f);
				notifyFire();
				endRound();
			}
		}
		
		// The walk bar follows getMovedFraction only while the actionButtons panel is enabled.
		if(actionButtons.isEnabled()){
			actionButtons.getWalkProgress().setProgress(stickman.getMovedFraction());
		}
	}
}
