/*
 * Fills a clip rectangle with one color; the rectangle is as wide as the renderer map's tile size
 * and as tall as its map height, and REPLACE discards any clip the canvas already had.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;
import android.graphics.Region;

import com.alrirex.territorywars.renderer.Renderer;

public class ColorBackground implements Background {
    private int color;

    public ColorBackground(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.clipRect(0, 0, Renderer.getInstance().getMap().getTileSize(),
                Renderer.getInstance().getMap().getMapHeight(), Region.Op.REPLACE);
        canvas.drawColor(this.color);
    }
}
