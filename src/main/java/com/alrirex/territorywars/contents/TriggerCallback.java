/*
 * Declares the single no-argument action that CallbackSprite runs.
 */
package com.alrirex.territorywars.contents;

public interface TriggerCallback{
    public void trigger();

}
