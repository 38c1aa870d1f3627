/*
 * Value holder for one pathfinding edge: whether it can be traversed, its cost and weight, its
 * underlying Connection, and the StickmanPathController passed in as owner; every field is set
 * only in the constructor.
 */
package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.pathfinding.connection_pathfinding.Connection;

class PathEdge
{
  private boolean passable;
  private float cost;
  private float weight;
  private Connection connection;
  final StickmanPathController owner;
  
  public PathEdge(StickmanPathController owner, boolean passable, float cost, float weight, Connection connection)
  {
    this.owner = owner;
    this.passable = passable;
    this.cost = cost;
    this.weight = weight;
    this.connection = connection;
  }

  public boolean isPassable()
  {
    return passable;
  }

  public float getCost()
  {
    return cost;
  }

  public float getWeight()
  {
    return weight;
  }

  public Connection getConnection()
  {
    return connection;
  }
}
