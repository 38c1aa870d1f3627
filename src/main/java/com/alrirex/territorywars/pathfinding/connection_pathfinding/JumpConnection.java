/*
 * Jump data held by a ConnectionJump: an x and y offset, the divison value returned as the size,
 * and a flag returned by isFlipped. No constructor or setter assigns these fields, so they keep
 * defaults unless deserialization fills them.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import java.io.Serializable;

public class JumpConnection implements Serializable {
	static final long serialVersionUID = -4682940367821556252L;

	private int x;
	private int y;
	private int divison;
	private Boolean rPath;

	public int getOffsetX() {
		return x;
	}

	public int getOffsetY() {
		return y;
	}

	public int getSize() {
		return divison;
	}

	/**
	 * The flag is boxed, so it is null when unset.
	 */
	public Boolean isFlipped() {
		return rPath;
	}
}
