/*
 * A one-way drop between two cells; the pathfinder never reverses falls when it gathers
 * neighbours.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

public class ConnectionFall extends Connection {
	static final long serialVersionUID = -393180760030183154L;

	public ConnectionFall(int x, int y, int ox, int oy) {
		super(x, y, ox, oy);
	}

	@Override
	public Connection reverse() {
		return new ConnectionFall(ox, oy, x, y);
	}
}
