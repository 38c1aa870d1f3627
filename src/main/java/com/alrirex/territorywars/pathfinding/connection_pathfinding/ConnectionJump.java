/*
 * A jump link that carries its JumpConnection data and keeps it when reversed.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import java.io.Serializable;

public class ConnectionJump extends Connection implements Serializable {
	static final long serialVersionUID = -5841199115782407600L;

	private JumpConnection jump;

	public ConnectionJump(int x, int y, int ox, int oy, JumpConnection jump) {
		super(x, y, ox, oy);
		this.jump = jump;
	}

	public JumpConnection getJump() {
		return jump;
	}

	@Override
	public int getDistanceSquared() {
		// Tenfold cost makes the search favour walking; e.g. a jump of squared length 25 costs
		// 250.
		return super.getDistanceSquared() * 10;
	}

	@Override
	public Connection reverse() {
		return new ConnectionJump(ox, oy, x, y, jump);
	}
}
