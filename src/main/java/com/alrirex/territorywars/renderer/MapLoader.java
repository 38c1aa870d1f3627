package com.alrirex.territorywars.renderer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.ColorBackground;
import com.alrirex.territorywars.engine.LevelListener;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.ScaledBitmap;
import com.alrirex.territorywars.engine.Shape;
import com.alrirex.territorywars.engine.ShapedSprite;
import com.alrirex.territorywars.engine.Sprite;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.NavMeshResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lädt eine uebergebene Karte als Scene-Objekt
 */
class MapLoader implements LevelListener {
	/**
	 * Writes its results straight into the owner's map and scene fields.
	 */
	final Renderer owner;
	private final String basePath;
	private final String mapName;
	private final HashMap<String, BitmapDrawable> bitmapCache;
	private final ArrayList<Vector2D> obstacles;
	private final ArrayList<Vector2D> vertices;

	/**
	 * Konstruiert einen neuen MapLoader
	 * 
	 * @param owner der Renderer, der das Ergebnis zugeschickt bekommt
	 * @param basePath der Basispfad
	 * @param mapName der Name der Map
	 * @param bitmapCache ein Cache für Bitmaps
	 * @param obstacles eine ArrayList, die Hindernisse aufnimmt
	 * @param vertices eine ArrayList, die die Waypoints aufnimmt
	 */
	MapLoader(Renderer owner, String basePath, String mapName, HashMap<String, BitmapDrawable> bitmapCache, ArrayList<Vector2D> obstacles, ArrayList<Vector2D> vertices) {
		this.owner = owner;
		this.basePath = basePath;
		this.mapName = mapName;
		this.bitmapCache = bitmapCache;
		this.obstacles = obstacles;
		this.vertices = vertices;
	}

	@Override
	public void onWorld(String scaledImageName, Integer z, String backgroundImage) {
		final Shape collisionShape;
		try {
			// Collision shape and navmesh must both load; any failure unloads the map and stops
			// this entry.
			collisionShape = new Shape(owner.openStream(basePath + scaledImageName + ".col"));
		} catch (IOException e) {
			e.printStackTrace();
			owner.unloadMap();
			return;
		}
		final NavMeshResult navMesh;
		try {
			final ObjectInputStream ois;
			{
				// The navmesh file is named after mapName, not the world image, inside the same
				// basePath.
				final InputStream is = owner.openStream(basePath + mapName + ".aimap");
				try {
					ois = new ObjectInputStream(is);
					navMesh = (NavMeshResult) ois.readObject();
					ois.close();
				} finally {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			owner.unloadMap();
			return;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			owner.unloadMap();
			return;
		}
		// A missing world image unloads the map like a missing collision shape or navmesh.
		final BitmapDrawable world = (BitmapDrawable) owner.loadDrawable(basePath + scaledImageName);
		if (world == null) {
			owner.unloadMap();
			return;
		}
		// The map is built before the scene, which wraps it, and receives the stored tile size.
		owner.map = new BackgroundMap(world.getBitmap(), collisionShape, navMesh);
		if (owner.surfaceWidth != null && owner.surfaceHeight != null) owner.map.setTileSizeAndHeight(owner.surfaceWidth, owner.surfaceHeight);
		if (z == null) {
			owner.scene = new Scene(owner.map);
		} else {
			owner.scene = new Scene(owner.map, z);
		}
		// A background image that is missing is drawn as none given.
		final BitmapDrawable background = backgroundImage == null ? null : (BitmapDrawable) owner.loadDrawable(backgroundImage);
		if (background == null) {
			owner.scene.setBackground(new ColorBackground(Color.BLUE));
		} else {
			owner.scene.setBackground(new ScaledBitmap(background.getBitmap()));
		}
	}

	@Override
	public void onObject(Boolean shapeOnCollide, String name, String image, Float x, Float y, Float scale, String rotationUnit, Float rotation, Integer z) {
		// Objects need the scene that a successful onWorld sets; without it they are skipped.
		if (owner.scene == null) return;
		// The cache key includes basePath, so equal image names in other folders stay apart.
		BitmapDrawable bd = bitmapCache.get(basePath + image);
		if (bd == null) {
			bd = ((BitmapDrawable) owner.loadDrawable(basePath + image));
			// An object whose image is missing is skipped, like one whose shape fails to load.
			if (bd == null) return;
			bitmapCache.put(basePath + image, bd);
		}
		Bitmap bmp = bd.getBitmap();
		final Sprite objectSprite;
		if (shapeOnCollide == null) {
			objectSprite = new Sprite(owner.map, name, bmp, new Vector2D(x == null ? 0 : x, y == null ? 0 : y), 0, scale == null ? new Vector2D(1, 1) : new Vector2D(scale, scale));
		} else if (shapeOnCollide) {
			// Only a true flag loads a collision shape; if that fails, the object is skipped.
			try {
				objectSprite = new ShapedSprite(owner.map, name, bmp, new Vector2D(x == null ? 0 : x, y == null ? 0 : y), 0, scale == null ? new Vector2D(1, 1) : new Vector2D(scale, scale), new Shape(owner.openStream(basePath + image + ".col")));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		} else {
			objectSprite = new Sprite(owner.map, name, bmp, new Vector2D(x == null ? 0 : x, y == null ? 0 : y), 0, scale == null ? new Vector2D(1, 1) : new Vector2D(scale, scale));
		}
		// Any unit other than "radians", case ignored, is read as degrees.
		if (rotationUnit == null) {
			if (rotation != null) objectSprite.setRotationDegrees(rotation);
		} else if (rotationUnit.equalsIgnoreCase("radians")) {
			if (rotation != null) objectSprite.setRotationRadians(rotation);
		} else {
			if (rotation != null) objectSprite.setRotationDegrees(rotation);
		}
		if (z == null) owner.scene.addObject(objectSprite);
		else owner.scene.addObjectAtLayer(objectSprite, z);
	}

	@Override
	public void onError(String errmsg) {
		System.err.println(errmsg);
		// A parse error drops the whole map and scene.
		owner.unloadMap();
	}

	@Override
	public void onSpawn(boolean obstacle, Float x, Float y) {
		// Missing coordinates default to 0; the flag picks the obstacle or waypoint list.
		final Vector2D add = new Vector2D(x == null ? 0 : x, y == null ? 0 : y);
		if (obstacle) {
			obstacles.add(add);
		} else {
			vertices.add(add);
		}
	}
}
