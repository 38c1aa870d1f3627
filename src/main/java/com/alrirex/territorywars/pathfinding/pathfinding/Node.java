/*
 * A grid cell with its own x, y and an obstacle flag. SearchNode compares cells by object
 * identity, so each cell must be the same Node object throughout the search.
 */
package com.alrirex.territorywars.pathfinding.pathfinding;

import java.io.Serializable;

public class Node implements Serializable {
	static final long serialVersionUID = 2928936899296807879L;

	private boolean isObstacle;
	private int x;
	private int y;

	public Node() {
	}

	public boolean isObstacle() {
		return isObstacle;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
