/*
 * A search-queue entry that also records the link used to reach its cell. Equality compares links
 * instead of cell identity, and it treats a link and its reverse as the same.
 */
package com.alrirex.territorywars.pathfinding.connection_pathfinding;

import com.alrirex.territorywars.pathfinding.pathfinding.Node;
import com.alrirex.territorywars.pathfinding.pathfinding.SearchNode;

public class ConnectionSearchNode extends SearchNode {
	private Connection connection;

	public ConnectionSearchNode(Node node, float priority, float cost, SearchNode parent, Connection connection) {
		super(node, priority, cost, parent);
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ConnectionSearchNode) {
			Connection c = connection;
			Connection oc = ((ConnectionSearchNode) o).getConnection();
			// E.g. a walk (1,2) to (3,2) matches an entry that holds a walk (3,2) to (1,2).
			return c.equals(oc) || c.reverse().equals(oc);
		}
		return super.equals(o);
	}
}
