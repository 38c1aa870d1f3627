/*
 * Orders search entries by priority, lowest first, so the PriorityQueue in ConnectionPathfinder
 * gives out the cheapest estimate next.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import com.alrirex.territorywars.pathfinding.pathfinding.SearchNode;

import java.util.Comparator;

class NodeCostComparator implements Comparator {
	final ConnectionPathfinder pathfinder;

	NodeCostComparator(ConnectionPathfinder pathfinder) {
		this.pathfinder = pathfinder;
	}

	@Override
	public int compare(Object a1, Object a2) {
		return this.compareCost((SearchNode) a1, (SearchNode) a2);
	}

	/**
	 * Equal priorities return 0, and the queue returns ties in no set order; e.g. 41 comes out
	 * before 185.
	 */
	public int compareCost(SearchNode a1, SearchNode a2) {
		float p1 = a1.getPriority();
		float p2 = a2.getPriority();
		if (p1 < p2)
			return -1;
		if (p1 > p2) {
			return 1;
		}
		return 0;
	}
}
