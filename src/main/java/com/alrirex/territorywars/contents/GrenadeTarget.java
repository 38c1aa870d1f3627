/*
 * Holds one candidate grenade throw. The constructor sets every field and the class has only
 * getters, so a candidate cannot change after it is built. Candidates can be compared by cost, and
 * the chosen one still carries the angle, power and starting connection needed to throw it.
 */
package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.pathfinding.connection_pathfinding.Connection;

/**
 * A planned grenade throw: the side it goes to, its cost (squared distance from landing cell to
 * target), its angle and power, and the connection it is thrown from.
 */
class GrenadeTarget
{
  private boolean rightSide;
  /**
   * Lower is better: the squared distance means a landing 3 cells off costs 9, against 4 for 2
   * cells off.
   */
  private float cost;
  private float angle;
  private float power;
  private Connection connection;
  final StickmanPathController owner;

  public GrenadeTarget(StickmanPathController owner, boolean rightSide, float cost, float angle, float power, Connection connection)
  {
    this.owner = owner;
    this.rightSide = rightSide;
    this.cost = cost;
    this.angle = angle;
    this.power = power;
    this.connection = connection;
  }

  public boolean isRightSide()
  {
    return rightSide;
  }

  public float getCost()
  {
    return cost;
  }

  public float getAngle()
  {
    return angle;
  }

  public float getPower()
  {
    return power;
  }

  public Connection getConnection()
  {
    return connection;
  }
}
