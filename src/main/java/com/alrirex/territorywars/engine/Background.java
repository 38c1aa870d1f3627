/*
 * Implementations paint their whole image onto whichever canvas draw receives.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;

/**
 * What Scene paints behind everything else, before the map and its objects.
 */
public interface Background {
    void draw(Canvas canvas);
}
