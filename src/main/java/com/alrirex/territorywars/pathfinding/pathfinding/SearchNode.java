/*
 * An entry in a best-first search: a cell, the cost paid so far, the priority used for ordering
 * and the parent entry used to walk back. Subclasses may replace the cell-based equality.
 */
package com.alrirex.territorywars.pathfinding.pathfinding;

public class SearchNode {
	private Node node;
	private float priority;
	private SearchNode parent;
	private float cost;

	public SearchNode(Node node, float priority, float cost, SearchNode parent) {
		this.node = node;
		this.priority = priority;
		this.cost = cost;
		this.parent = parent;
	}

	public float getPriority() {
		return priority;
	}

	public void setPriority(float priority) {
		this.priority = priority;
	}

	public Node getNode() {
		return node;
	}

	public float getCost() {
		return cost;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public SearchNode getParent() {
		return parent;
	}

	public void setParent(SearchNode parent) {
		this.parent = parent;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SearchNode) {
			// The check uses ==, so two Node objects with equal coordinates still differ.
			return ((SearchNode) o).getNode() == this.node;
		}
		return super.equals(o);
	}
}
