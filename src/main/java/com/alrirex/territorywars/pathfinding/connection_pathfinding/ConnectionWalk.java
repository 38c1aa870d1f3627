/*
 * A walkable link that the pathfinder follows both ways, using reverse to swap the ends.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import java.io.Serializable;

public class ConnectionWalk extends Connection implements Serializable {
	static final long serialVersionUID = 3535370476028334413L;

	public ConnectionWalk(int x, int y, int ox, int oy) {
		super(x, y, ox, oy);
	}

	@Override
	public Connection reverse() {
		return new ConnectionWalk(ox, oy, x, y);
	}
}
