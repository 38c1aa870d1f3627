/*
 * Builds a tiny six-by-three navigation mesh by writing private fields reflectively, then checks
 * ConnectionPathfinder.findPath on it. The checks cover which connections it picks and which ones
 * it may use backwards. They also check that an unreachable or out-of-range cell yields an empty
 * array.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alrirex.territorywars.pathfinding.pathfinding.Node;

import java.lang.reflect.Field;

import org.junit.Test;

public class ConnectionPathfinderTest {
	/**
	 * Looks only at fields declared on the object's own class; unlike Host.field, it does not
	 * search superclasses.
	 */
	static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/**
	 * A ledge (0,2)-(1,2) that falls to (2,0) on a floor (0,0)-(3,0), which a jump also spans, and
	 * a cell (5,2) that nothing reaches.
	 */
	static ConnectionPathfinder mesh() throws Exception {
		// Indexed [x][y]; every cell of the grid gets a node holding its own coordinates.
		Node[][] nodes = new Node[6][3];
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 3; y++) {
				nodes[x][y] = new Node();
				set(nodes[x][y], "x", x);
				set(nodes[x][y], "y", y);
			}
		NavMeshResult mesh = new NavMeshResult();
		set(mesh, "width", 6);
		set(mesh, "height", 3);
		set(mesh, "nodes", nodes);
		set(mesh, "connections", new Connection[] {
				new ConnectionWalk(0, 0, 1, 0), new ConnectionWalk(1, 0, 2, 0), new ConnectionWalk(2, 0, 3, 0),
				new ConnectionJump(0, 0, 3, 0, new JumpConnection()),
				new ConnectionWalk(0, 2, 1, 2), new ConnectionFall(1, 2, 2, 0)});
		return new ConnectionPathfinder(mesh);
	}

	@Test
	public void walksBothWaysAndAreCheaperThanAJump() throws Exception {
		Connection[] walks = {new ConnectionWalk(0, 0, 1, 0), new ConnectionWalk(1, 0, 2, 0), new ConnectionWalk(2, 0, 3, 0)};
		// These are fresh objects, so assertArrayEquals passes only if Connection equality
		// compares endpoints. Three walks win over the single jump across the same span.
		assertArrayEquals(walks, mesh().findPath(0, 0, 3, 0));
		Connection[] back = mesh().findPath(3, 0, 0, 0);
		assertEquals(3, back.length);
		// The reverse path comes back as reversed walks, running from 3 down to 0.
		assertEquals(new ConnectionWalk(3, 0, 2, 0), back[0]);
		assertEquals(new ConnectionWalk(1, 0, 0, 0), back[2]);
	}

	@Test
	public void aFallIsTakenDownButNotUp() throws Exception {
		assertArrayEquals(new Connection[] {new ConnectionWalk(0, 2, 1, 2), new ConnectionFall(1, 2, 2, 0), new ConnectionWalk(2, 0, 3, 0)},
				mesh().findPath(0, 2, 3, 0));
		// There is no way up to the ledge: the fall runs one way and nothing else reaches row 2.
		assertEquals(0, mesh().findPath(3, 0, 0, 2).length);
	}

	@Test
	public void anUnreachableOrOutOfRangeTargetGivesNoPath() throws Exception {
		assertEquals(0, mesh().findPath(0, 0, 5, 2).length);
		// x 6 is one past a width of 6, and -1 below zero for the start; both give an empty path.
		assertEquals(0, mesh().findPath(0, 0, 6, 0).length);
		assertEquals(0, mesh().findPath(-1, 0, 3, 0).length);
	}
}
