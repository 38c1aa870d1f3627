/*
 * Describes a directed link in the nav mesh from cell (x, y) to cell (ox, oy), and each subclass
 * sets the kind of move and how to reverse it. Equality compares only the four coordinates, so a
 * walk and a fall over the same cells count as equal.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import java.io.Serializable;

public abstract class Connection implements Serializable {
	static final long serialVersionUID = 8538127453466742759L;

	protected int x;
	protected int y;
	protected int ox;
	protected int oy;

	public Connection(int x, int y, int ox, int oy) {
		this.x = x;
		this.y = y;
		this.ox = ox;
		this.oy = oy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getOx() {
		return ox;
	}

	public int getOy() {
		return oy;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Connection) {
			Connection c = (Connection) o;
			return c.getX() == x && c.getY() == y && c.getOx() == ox && c.getOy() == oy;
		}
		return super.equals(o);
	}

	/**
	 * Squared straight-line length, used by the pathfinder as a step cost; e.g. (1,2) to (4,6)
	 * gives 9 + 16 = 25.
	 */
	public int getDistanceSquared() {
		return (int) (Math.pow(ox - x, 2) + Math.pow(oy - y, 2));
	}

	public abstract Connection reverse();
}
