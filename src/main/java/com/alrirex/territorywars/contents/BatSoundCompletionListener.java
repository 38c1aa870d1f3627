/*
 * Rewinds the bat clip and clears its playing flag when playback ends. The next bat hit can then
 * play the clip again from the start.
 */
package com.alrirex.territorywars.contents;

import android.media.MediaPlayer;

/**
 * Ignores which player finished and always rewinds batSound, clearing batPlaying so it can replay.
 */
class BatSoundCompletionListener implements MediaPlayer.OnCompletionListener{

    /**
     * Both the player and the flag are read through this reference at completion time, not copied
     * when the listener is built.
     */
    final SoundManager soundManager;

    BatSoundCompletionListener(SoundManager soundManager){
        
        super();
        this.soundManager = soundManager;

    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer){

        //Set to beginning of clip and mark as not playing 
        //so it can be restarted
        soundManager.batSound.seekTo(0);

        soundManager.batPlaying = false;
        
    }


}
