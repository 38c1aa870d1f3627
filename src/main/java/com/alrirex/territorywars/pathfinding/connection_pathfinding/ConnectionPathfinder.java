/*
 * Runs an A*-style search whose steps are links between cells rather than single cells. findPath
 * seeds an open queue with the start cell and repeatedly takes the entry with the lowest priority.
 * It stops once a link lands on the goal, then walks parent pointers back to build the route.
 * Neighbours come from scanning every link in the mesh: links that leave the current cell are used
 * as they are, and walks and jumps that enter it are reversed.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import com.alrirex.territorywars.pathfinding.pathfinding.Node;

import java.util.ArrayList;
import java.util.PriorityQueue;

public class ConnectionPathfinder {
	private NavMeshResult navMesh;

	public ConnectionPathfinder(NavMeshResult navMesh) {
		this.navMesh = navMesh;
	}

	public NavMeshResult getNavMesh() {
		return navMesh;
	}

	/**
	 * Returns the links in order from start to goal, or an empty array when either point lies off
	 * the grid or no route exists; the grid is indexed [x][y].
	 */
	public Connection[] findPath(int fromX, int fromY, int toX, int toY) {
		int navMeshWidth = navMesh.getWidth();
		int navMeshHeight = navMesh.getHeight();
		Node[][] nodes = navMesh.getNodes();
		if (fromX < 0 || fromX >= navMeshWidth || fromY < 0 || fromY >= navMeshHeight) {
			return new Connection[0];
		}
		if (toX < 0 || toX >= navMeshWidth || toY < 0 || toY >= navMeshHeight) {
			return new Connection[0];
		}
		Node start = nodes[fromX][fromY];
		Node end = nodes[toX][toY];
		Connection[] connections = new Connection[0];
		// 11 is only the initial capacity; the order comes from NodeCostComparator on priority.
		PriorityQueue<ConnectionSearchNode> opened = new PriorityQueue<ConnectionSearchNode>(11, new NodeCostComparator(this));
		ArrayList<Connection> closed = new ArrayList<Connection>();
		// The seed entry has cost 0, no parent and no link.
		opened.add(new ConnectionSearchNode(start, 0, 0, null, null));
		while (!opened.isEmpty()) {
			ConnectionSearchNode current = opened.remove();
			// The seed has no parent, so it never counts as arrival; when start equals end, the
			// result is a route that leaves and comes back, or nothing.
			if (current.getParent() != null
					&& current.getConnection().getOx() == end.getX() && current.getConnection().getOy() == end.getY()) {
				ArrayList<Connection> results = new ArrayList<Connection>();
				while (current.getParent() != null) {
					// Inserting at the front makes the array run from start to goal.
					results.add(0, current.getConnection());
					current = (ConnectionSearchNode) current.getParent();
				}
				connections = results.toArray(new Connection[results.size()]);
				break;
			}
			// Closed is a list, so each contains check scans it by Connection.equals, and a
			// reversed walk differs from its forward copy.
			closed.add(current.getConnection());
			for (Connection connection : findNeighbors(current)) {
				if (!closed.contains(connection)) {
					// The cost so far plus this link's squared length, so a jump's tenfold cost counts.
					float cost = current.getCost() + connection.getDistanceSquared();
					ConnectionSearchNode searchNode = null;
					// A linear scan of the queue finds an entry that already holds the same link.
					for (ConnectionSearchNode n : opened)
						if (n.getConnection().equals(connection)) {
							searchNode = n;
							break;
						}
					// An entry is only written when its link is new or the new cost is strictly
					// lower.
					if (searchNode == null || !(cost >= searchNode.getCost())) {
						if (searchNode == null) {
							// A new entry sits on the link's landing cell (ox, oy).
							searchNode = new ConnectionSearchNode(nodes[connection.getOx()][connection.getOy()], 0, 0, null, null);
						}
						searchNode.setCost(cost);
						searchNode.setParent(current);
						searchNode.setConnection(connection);
						float h = heuristic(nodes[connection.getOx()][connection.getOy()], end);
						float multiplier = connection instanceof ConnectionJump ? 10 : 1;
						// The estimate is scaled by ten after a jump to match its cost; e.g. cost
						// 25 with a squared distance of 16 left gives 41 after a walk and 185
						// after a jump.
						searchNode.setPriority(cost + (multiplier * h));
						// Removing and re-adding the entry makes the queue reorder it after its
						// priority changed.
						if (opened.contains(searchNode)) {
							opened.remove(searchNode);
						}
						opened.add(searchNode);
					}
				}
			}
		}
		return connections;
	}

	private float heuristic(Node node, Node end) {
		// Squared straight-line distance to the goal, truncated to an int.
		return (int) (Math.pow(end.getX() - node.getX(), 2) + Math.pow(end.getY() - node.getY(), 2));
	}

	private Connection[] findNeighbors(ConnectionSearchNode current) {
		ArrayList<Connection> list = new ArrayList<Connection>();
		int x = current.getNode().getX();
		int y = current.getNode().getY();
		Connection[] connections = navMesh.getConnections();
		for (Connection c : connections) {
			// Every mesh link is checked on each call, so the work grows with the size of the
			// mesh.
			if (c.getX() == x && c.getY() == y) {
				list.add(c);
			} else if (c.getOx() == x && c.getOy() == y
					&& (c instanceof ConnectionJump || c instanceof ConnectionWalk)) {
				list.add(c.reverse());
			}
		}
		return list.toArray(new Connection[list.size()]);
	}
}
