/*
 * When the explosion clip finishes, rewinds it and clears its playing flag in SoundManager, so the
 * next explosion plays it again from the start.
 */
package com.alrirex.territorywars.contents;

import android.media.MediaPlayer;

/**
 * Ignores which player finished and always rewinds grenadeExplodeSound, clearing
 * grenadeExplodePlaying so it can replay.
 */
class GrenadeExplodeSoundCompletionListener implements MediaPlayer.OnCompletionListener{

    /**
     * The listener reads the clip and flag through this reference each time a clip ends, so it
     * needs only this one reference.
     */
    final SoundManager soundManager;

    GrenadeExplodeSoundCompletionListener(SoundManager soundManager){
        
        super();
        this.soundManager = soundManager;

    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer){

        //Set to beginning of clip and mark as not playing 
        //so it can be restarted
        soundManager.grenadeExplodeSound.seekTo(0);

        soundManager.grenadeExplodePlaying = false;
        
    }


}
