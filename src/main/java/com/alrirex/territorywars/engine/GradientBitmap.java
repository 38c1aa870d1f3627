/*
 * Bitmap filled with a linear colour gradient, sized from the renderer's current map: tile size
 * wide and map height tall.
 */
package com.alrirex.territorywars.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alrirex.territorywars.renderer.Renderer;

public class GradientBitmap extends ScaledBitmap {
    public GradientBitmap(int color1, int color2, Vector2D direction) {
        // The image is produced here, so nothing is passed to the parent and the bitmap field is
        // filled afterwards.
        super(null);
        bitmap = createGradient(color1, color2, direction.normalized());
    }

    private Bitmap createGradient(int color1, int color2, Vector2D direction) {
        float tileSize = Renderer.getInstance().getMap().getTileSize();
        float mapHeight = Renderer.getInstance().getMap().getMapHeight();

        float size = Math.max(tileSize, mapHeight);

        // use the diagonal length so the gradient spans the whole bitmap
        float diagonalLength = (float) Math.sqrt(size*size + size*size);

        // Endpoints lie one diagonal from the origin along the normalized direction; size 100 and
        // direction (0,1) run from (0,-141.4) to (0,141.4), centred on the top-left corner, with
        // CLAMP holding end colours beyond.
        float x = diagonalLength*direction.getX();
        float y = diagonalLength*direction.getY();

        LinearGradient gradient = new LinearGradient(-x, -y, x, y, color1, color2, Shader.TileMode.CLAMP);

        Paint paint = new Paint();

        paint.setDither(true);
        paint.setShader(gradient);

        Bitmap newMap = Bitmap.createBitmap((int) tileSize, (int) mapHeight, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(newMap);

        c.drawRect(new RectF(0, 0, tileSize, mapHeight), paint);

        return newMap;
    }
}
