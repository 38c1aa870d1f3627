/*
 * Holds a built navigation mesh: the grid size, a cell grid indexed [x][y], two point grids and
 * the full link list that the pathfinder scans. It has no setters, so its fields keep defaults
 * unless deserialization fills them.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import com.alrirex.territorywars.pathfinding.pathfinding.Node;

import java.io.Serializable;

public class NavMeshResult implements Serializable {
	static final long serialVersionUID = 1217396930221593167L;

	private int width;
	private int height;
	private Node[][] nodes;
	private Point[][] lPath;
	private Point[][] rPath;
	private Connection[] connections;
	// part of the serialized form
	private NavPoint[][] navPoints;

	public NavMeshResult() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Node[][] getNodes() {
		return nodes;
	}

	/**
	 * Returns the lPath grid, while getFlippedJumpPoints returns the rPath grid.
	 */
	public Point[][] getJumpPoints() {
		return lPath;
	}

	public Point[][] getFlippedJumpPoints() {
		return rPath;
	}

	public Connection[] getConnections() {
		return connections;
	}
}
