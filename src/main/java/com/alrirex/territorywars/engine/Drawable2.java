package com.alrirex.territorywars.engine;

import android.graphics.Canvas;

/**
 * Implemented by anything Scene paints, such as its background.
 */
public interface Drawable2 {
    void draw(Canvas canvas);
}
