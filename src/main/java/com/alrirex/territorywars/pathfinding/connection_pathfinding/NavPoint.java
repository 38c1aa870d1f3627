/*
 * A serializable grid point with an index and a kind from Type: none, platform, left or right
 * edge, or solo.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import java.io.Serializable;

public class NavPoint implements Serializable {
	static final long serialVersionUID = 1954381581104067555L;

	private int x;
	private int y;
	private int index;
	private Type type;

	public NavPoint() {
	}

	public enum Type {
		NONE,
		PLATFORM,
		LEFT_EDGE,
		RIGHT_EDGE,
		SOLO
	}
}
