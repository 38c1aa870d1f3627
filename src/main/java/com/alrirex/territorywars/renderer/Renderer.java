package com.alrirex.territorywars.renderer;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.alrirex.territorywars.contents.DragListener;
import com.alrirex.territorywars.contents.LevelScreen;
import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.ColorBackground;
import com.alrirex.territorywars.engine.ListenerList;
import com.alrirex.territorywars.engine.LevelParser;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.Vector2D;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Klasse, die den Hintergrund und das Scene-Objekt enthält, sowie die öffentliche Schnittstelle
 * zum Rendering-und Pathfinding-Bereich.
 * Diese Klasse dient auch der persistenten Hinterlegung des Hintergrundkartenobjektes für die
 * Dauer der Lebenszeit der App-Instanz.
 */
public class Renderer implements Viewport {
	/**
	 * Shared by every caller; init, release and update forward to it as onInit, onRelease and
	 * onUpdate.
	 */
	private static final DragListener contents = new LevelScreen();
	private ListenerList listeners = ListenerList.getInstance();

	public static Renderer getInstance() {
		return RendererHolder.INSTANCE;
	}

	/**
	 * skaliert eine Anzahl an Dps zu einer Anzahl an Bildschirm-Pixeln
	 * 
	 * @param dp Die umzurechnende Anzahl von Density Independent Pixeln
	 * @return die Anzahl äquivalenter realer Pixel
	 */
	public static int dpToPx(int dp) {
		// Truncates toward zero: 3 dp at density 1.5 gives 4.5, returned as 4.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Berechnet einen Skalierungsfaktor, der bei der Skalierung auf ein Telefon so graphische Objekte so verkleinert, als wären sie auf einem
	 * Tablet.
	 * 
	 * @return der Skalierungsfaktor zur Anpassung an das Tablet-Userinterface
	 */
	public static float getDensityScale() {
		// Sixty percent of the system density, e.g. density 2.0 gives 1.2.
		return Resources.getSystem().getDisplayMetrics().density * 0.6f;
	}

	BackgroundMap map;
	Scene scene;
	private Resources resources;
	private Context context;
	private AssetManager assets;
	/**
	 * Last values passed to setSurfaceSize, kept so a map loaded later gets the same tile size; null
	 * until then.
	 */
	Float surfaceWidth, surfaceHeight;

	protected Renderer() {
		// da der Konstruktor von außen nicht erreichbar sein soll, ist der Konstruktor leer
	}

	/**
	 * Holt aus dem assets-Ordner eine Ninepatch-Darstellung mit dem angegebenen Dateinamen
	 * 
	 * @param path Dateinamen, z.B. "folda/image"
	 * @return geladene NinePatchDrawable
	 */
	public NinePatchDrawable loadNinePatch(String path) {
		NinePatchDrawable npd = null;
		Bitmap bmp = null;
		Rect padding = new Rect();
		try {
			// The decoder fills padding from the nine-patch data; a failed open or decode leaves
			// bmp null.
			InputStream is = assets.open(path + ".9.png");
			bmp = BitmapFactory.decodeStream(is, padding, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// fehlende oder unlesbare Datei: kein Ninepatch
		if (bmp == null) return npd;
		// Sets the bitmap to the baseline density of 160 dpi whatever the screen density is.
		bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		// A bitmap without a nine-patch chunk yields null, not a plain drawable.
		if (bmp.getNinePatchChunk() != null)
			npd = new NinePatchDrawable(bmp, bmp.getNinePatchChunk(), padding, null);
		return npd;
	}

	/**
	 * Holt aus dem assets-Ordner eine Drawable-Abbildung mit dem angegebenen Dateinamen
	 * 
	 * @param path Dateinamen, z.B. "folda/image"
	 * @return geladenenes Drawable
	 */
	public Drawable loadDrawable(String path) {
		Drawable d = null;
		try {
			InputStream is = assets.open(path + ".png");
			d = Drawable.createFromStream(is, null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Lädt eine XML-Datei aus dem assets-Ordner als XmlPullParser
	 * 
	 * @param path Dateiname im assets-Ordner
	 * @return der Parser, oder null bei einem Fehler
	 */
	public XmlPullParser loadXml(String path) {
		XmlPullParser xpp = null;
		try {
			XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
			xppf.setNamespaceAware(true);
			xpp = xppf.newPullParser();
			xpp.setInput(assets.open(path), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return xpp;
	}

	public InputStream openStream(String path) throws IOException {
		// A missing file throws IOException; the caller owns and closes the returned stream.
		InputStream is = null;
		try {
			is = assets.open(path);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return is;
	}

	public void loadMap(String path) {
		if (path == null) {
			// Without a path an empty map with a blue background is built, reusing the stored tile
			// size.
			map = new BackgroundMap(null, null, null);
			if (surfaceWidth != null && surfaceHeight != null) map.setTileSizeAndHeight(surfaceWidth, surfaceHeight);
			scene = new Scene(map);
			scene.setBackground(new ColorBackground(Color.BLUE));
		} else {
			final ArrayList<Vector2D> waypoints = new ArrayList<Vector2D>();
			final ArrayList<Vector2D> obstacles = new ArrayList<Vector2D>();
			String basePath = "";
			String mapName = path;
			// Either separator splits the path: "levels/one" gives basePath "levels/" and mapName
			// "one".
			int index = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
			if (index != -1) {
				basePath = path.substring(0, index + 1);
				mapName = path.substring(index + 1, path.length());
			}
			// Shared with MapLoader so each image is decoded once per load, then dropped.
			final HashMap<String, BitmapDrawable> bitmapCache = new HashMap<String, BitmapDrawable>();
			XmlPullParser xpp = loadXml(path + ".map");
			LevelParser lp = new LevelParser(xpp);
			// Argument order matters: obstacles receives obstacle points, waypoints the waypoints.
			// MapLoader sets map and scene while parsing.
			lp.getListeners().add(new MapLoader(this, basePath, mapName, bitmapCache, obstacles, waypoints));
			lp.parse();
			bitmapCache.clear();
			// map stays null if the world entry failed or an error unloaded it; the collected
			// points are then dropped.
			if (map != null) {
				map.setWaypoints(waypoints.toArray(new Vector2D[waypoints.size()]));
				map.setObstacleVertices(obstacles.toArray(new Vector2D[obstacles.size()]));
			}
		}
	}

	public void unloadMap() {
		map = null;
		scene = null;
	}

	/**
	 * initialisiert diese Instanz, setzt die noch fehlenden private-Felder
	 */
	public void init(AssetManager assets, Resources resources, Context context, Surface surface) {
		// Must run before any loading, since every asset call goes through the manager stored
		// here.
		this.assets = assets;
		this.resources = resources;
		this.context = context;
		contents.onInit();
	}

	/**
	 * gibt die von diesem Renderer allokierten Ressourcen frei
	 */
	public void release() {
		contents.onRelease();
	}

	public void setSurfaceSize(float width, float height) {
		// Values are always stored; a current map also gets them at once.
		if (map == null) {
			surfaceWidth = width;
			surfaceHeight = height;
		} else {
			surfaceWidth = width;
			surfaceHeight = height;
			map.setTileSizeAndHeight(width, height);
		}
	}

	/**
	 * Lässt die Szene und die Inhalte einen Frame weiterlaufen
	 * 
	 * @param time Sekunden seit dem Start
	 * @param delta Sekunden seit dem letzten Frame
	 */
	public void update(float time, float delta) {
		// Requires a loaded map; scene is null before loadMap and after unloadMap.
		scene.update(time, delta);
		contents.onUpdate(time, delta);
	}

	/**
	 * Zeichnet in die übergebene Surface
	 * 
	 * @param surface Surface, in die gezeichnet werden soll
	 */
	public void render(Surface surface) {
		Canvas c = surface.lockCanvas(null);
		scene.draw(c);
		surface.unlockCanvasAndPost(c);
	}

	public BackgroundMap getMap() {
		return map;
	}

	/**
	 * Gibt das Scene-Objekt zurück, mit den nötigen Zeichenoperationen für Hintergrund und handelbare Objekte
	 * 
	 * @return das Scene-Objekt
	 */
	public Scene getScene() {
		return scene;
	}

	public Float getSurfaceWidth() {
		return surfaceWidth;
	}

	public Float getSurfaceHeight() {
		return surfaceHeight;
	}

	@Override
	public void onTouchDown(float x, float y) {
		// All four only forward to ListenerList.
		listeners.onTouchDown(x, y);
	}

	@Override
	public void onTouchUp(float x, float y) {
		listeners.onTouchUp(x, y);
	}

	@Override
	public void onTouchMove(float startX, float startY, float endX, float endY) {
		listeners.onTouchMove(startX, startY, endX, endY);
	}

	@Override
	public void onTouchCancel(float x, float y) {
		listeners.onTouchCancel(x, y);
	}
}
