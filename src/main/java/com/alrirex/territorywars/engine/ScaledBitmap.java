/*
 * Draws a background bitmap at the canvas origin, scaled evenly by the larger of two size ratios
 * taken from the renderer's current map.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alrirex.territorywars.renderer.Renderer;

public class ScaledBitmap implements Background {

	protected Bitmap bitmap;

	public ScaledBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/* (non-Javadoc)
	 * @see com.alrirex.territorywars.engine.Background#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas c) {
		// Using the larger ratio makes the bitmap cover both sizes. For example, tile size 200
		// over width 100 gives 2, and map height 300 over height 100 gives 3, so the scale is 3.
		float scale = Math.max(Math.abs(Renderer.getInstance().getMap().getTileSize() / this.bitmap.getWidth()), Math.abs(Renderer.getInstance().getMap().getMapHeight() / this.bitmap.getHeight()));
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		c.drawBitmap(this.bitmap, m, null);
	}
}
