/*
 * When the throw clip finishes, rewinds it and clears its playing flag in SoundManager, so the
 * next throw plays it again from the start.
 */
package com.alrirex.territorywars.contents;

import android.media.MediaPlayer;

/**
 * Ignores which player finished and always rewinds grenadeThrowSound, clearing grenadeThrowPlaying
 * so it can replay.
 */
class GrenadeThrowSoundCompletionListener implements MediaPlayer.OnCompletionListener{

    /**
     * The listener reads the clip and flag through this reference on each completion.
     */
    final SoundManager soundManager;

    GrenadeThrowSoundCompletionListener(SoundManager soundManager){
        
        super();
        this.soundManager = soundManager;

    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer){

        //Set to beginning of clip and mark as not playing 
        //so it can be restarted
        soundManager.grenadeThrowSound.seekTo(0);

        soundManager.grenadeThrowPlaying = false;
        
    }


}
