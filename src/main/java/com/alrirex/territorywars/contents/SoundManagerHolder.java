/*
 * Holds a single SoundManager, built when the class is initialized.
 */
package com.alrirex.territorywars.contents;

final class SoundManagerHolder
{

    final static SoundManager manager = new SoundManager();

    SoundManagerHolder(){
    }
}
