/*
 * Draws a bar as a background rectangle with a filled rectangle over it whose length is width
 * times progress; a width of 100 and progress of 0.25 fill 25 units. The position is either taken
 * as screen coordinates or multiplied by the renderer's density scale and mapped through the
 * camera. draw builds one matrix that scales, shifts the bar up by its height, rotates and then
 * translates. It sets that matrix on the canvas for both rectangles and resets it to identity
 * afterwards.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import com.alrirex.territorywars.renderer.Renderer;

public class ProgressBar extends Entity {
	private float width, height;
	private int fillColor;
	private int backColor;
	private float progress;
	
	private boolean screenSpace;
	
	public ProgressBar(BackgroundMap camera, String name, float width, float height, int fillColor, int backColor, float progress) {
		super(camera, name, true);
		
		// The shorter constructor passes false here, so its bars are placed in world space.
		setup(width, height, fillColor, backColor, progress, false);
	}
	
	public ProgressBar(BackgroundMap camera, String name, float width, float height, int fillColor, int backColor, float progress, boolean screenSpace) {
		super(camera, name, true);
		
		setup(width, height, fillColor, backColor, progress, screenSpace);
	}
	
	private void setup(float width, float height, int fillColor, int backColor, float progress, boolean screenSpace) {
		this.width = width;
		this.height = height;
		this.fillColor = fillColor;
		this.backColor = backColor;
		this.progress = progress;
		
		this.screenSpace = screenSpace;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	@Override
	public void update(float frameTime, float delta) {
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Hidden bars draw nothing and leave the canvas matrix as it was.
		if(visible) {
			Paint paint = new Paint();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			
			float position_x, position_y;
			// Screen-space bars skip the density multiplier for both position and scale.
			if(screenSpace) {
				position_x = camera.toUnscaledX(position.getX());
				position_y = camera.toScreenY(position.getY());
			} else {
				// Calculate position in pixels
				position_x = camera.toScreenX(position.getX() * Renderer.getDensityScale());
				position_y = camera.toFlippedY(position.getY() * Renderer.getDensityScale());
			}
			
			// Calculate centered transform
			Matrix transform = new Matrix();
			transform.postScale(this.scale.getX() * (screenSpace ? 1 : Renderer.getDensityScale()), this.scale.getY() * (screenSpace ? 1 : Renderer.getDensityScale()));
			// Shifting up by the scaled height makes the position the bar's bottom-left corner,
			// and rotation then turns the bar about that corner.
			transform.postTranslate(0, -height * this.scale.getY() * (screenSpace ? 1 : Renderer.getDensityScale()));
			transform.postRotate(this.getRotationDegrees());
			transform.postTranslate(position_x, position_y);
			
			// Load transform into current rendering matrix
			canvas.setMatrix(transform);
			
			paint.setColor(backColor);
			// Rectangles are given in local units; the matrix applies the scale and density.
			canvas.drawRect(new RectF(0, 0, width, height), paint);
			
			paint.setColor(fillColor);
			// progress is used as given, so values outside 0 to 1 draw a fill shorter than zero or
			// longer than the background.
			canvas.drawRect(new RectF(0, 0, width * progress, height), paint);
			
			// Resetting to identity keeps this bar's transform from applying to later draws on the
			// same canvas.
			canvas.setMatrix(new Matrix());
		}
	}
}
