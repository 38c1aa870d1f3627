/*
 * An immutable pair of integer coordinates that can be serialized as part of the tables that hold
 * it.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import java.io.Serializable;

/**
 * A nav-mesh cell; the jump point tables hold these as offsets from the jump's origin.
 */
public class Point implements Serializable {
	/**
	 * Fixed, so that data written earlier still deserializes while the two int fields stay the
	 * same; changing it makes old data fail to load.
	 */
	static final long serialVersionUID = 5462275468254170342L;

	private int x;
	private int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
