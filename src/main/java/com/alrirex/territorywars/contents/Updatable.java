package com.alrirex.territorywars.contents;

/**
 * Implemented by objects that advance their own state when update is called.
 */
public interface Updatable
{
    /**
     * Update the object.
     */
    void onRoundEnd();
}
