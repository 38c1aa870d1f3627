/*
 * Singleton that owns one MediaPlayer per game sound, created from raw resources with the
 * Renderer's context. Each play method starts its sound only while its playing flag is false, then
 * sets the flag and attaches a completion listener that is given this instance. Nothing in this
 * class clears those flags again. The walk sound loops from construction and is made audible or
 * silent by unmuteWalk and muteWalk.
 */
package com.alrirex.territorywars.contents;

import android.media.MediaPlayer;

import com.strategywar.territorywars.R;
import com.alrirex.territorywars.renderer.Renderer;

public class SoundManager {
	MediaPlayer weaponSound;
	boolean weaponPlaying;
	MediaPlayer grenadeThrowSound;
	boolean grenadeThrowPlaying;
	MediaPlayer grenadeExplodeSound;
	boolean grenadeExplodePlaying;
	MediaPlayer batSound;
	boolean batPlaying;
	private MediaPlayer walkSound;
	
	public static SoundManager getInstance(){
		return SoundManagerHolder.manager;
	}
	
	/**
	 * Needs Renderer.getInstance() to have a context. batPlaying is not set here and keeps its
	 * default, false.
	 */
	protected SoundManager(){
		weaponSound = MediaPlayer.create(Renderer.getInstance().getContext() , R.raw.weapon);
		weaponPlaying = false;
		grenadeThrowSound = MediaPlayer.create(Renderer.getInstance().getContext() , R.raw.grenade_throw);
		grenadeThrowPlaying = false;
		grenadeExplodeSound = MediaPlayer.create(Renderer.getInstance().getContext() , R.raw.grenade_explode);
		grenadeExplodePlaying = false;
		batSound = MediaPlayer.create(Renderer.getInstance().getContext() , R.raw.bat);
		walkSound = MediaPlayer.create(Renderer.getInstance().getContext() , R.raw.walk);
		
		// the walk sound loops silently and is only made audible while walking
		walkSound.setLooping(true);
		walkSound.start();
		walkSound.setVolume(0f, 0f);
	}
	
	public void playWeapon(){
		// A repeat call while weaponPlaying is true is dropped rather than restarting the sound;
		// the other play methods follow the same rule.
		if(!weaponPlaying){
			weaponPlaying = true;
			weaponSound.start();
			weaponSound.setOnCompletionListener(new WeaponSoundCompletionListener(this));
		}
	}
	
	public void playGrenadeThrow(){
		if(!grenadeThrowPlaying){
			grenadeThrowPlaying = true;
			grenadeThrowSound.start();
			grenadeThrowSound.setOnCompletionListener(new GrenadeThrowSoundCompletionListener(this));
		}
	}
	
	public void playGrenadeExplode(){
		if(!grenadeExplodePlaying){
			grenadeExplodePlaying = true;
			grenadeExplodeSound.start();
			grenadeExplodeSound.setOnCompletionListener(new GrenadeExplodeSoundCompletionListener(this));
		}
	}
	
	public void playBat(){
		if(!batPlaying){
			batPlaying = true;
			batSound.start();
			batSound.setOnCompletionListener(new BatSoundCompletionListener(this));
		}
	}
	
	/**
	 * Only the volume changes, so walking resumes mid-loop without restarting playback.
	 */
	public void unmuteWalk(){
		walkSound.setVolume(1f, 1f);
	}
	
	public void muteWalk(){
		walkSound.setVolume(0f, 0f);
	}
}
