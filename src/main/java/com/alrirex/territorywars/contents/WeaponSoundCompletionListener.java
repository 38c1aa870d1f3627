/*
 * When the weapon clip finishes, rewinds it and clears its playing flag in SoundManager, so the
 * next shot can play it again from the start.
 */
package com.alrirex.territorywars.contents;

import android.media.MediaPlayer;

/**
 * Ignores which player finished and always rewinds weaponSound, clearing weaponPlaying so it can
 * replay.
 */
class WeaponSoundCompletionListener implements MediaPlayer.OnCompletionListener{

    /**
     * Both values are read through this reference when a clip ends.
     */
    final SoundManager soundManager;

    WeaponSoundCompletionListener(SoundManager soundManager){
        
        super();
        this.soundManager = soundManager;

    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer){

        //Set to beginning of clip and mark as not playing 
        //so it can be restarted
        soundManager.weaponSound.seekTo(0);

        soundManager.weaponPlaying = false;
        
    }


}
