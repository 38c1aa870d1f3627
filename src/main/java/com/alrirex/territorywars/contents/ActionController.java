/*
 * Holds the state shared by controls that drive a stickman in a battle: the owning battle, the
 * stickman and weapon object to act on, a target list and an active flag.
 */
package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.engine.PhysicsObject;

import java.util.ArrayList;

public abstract class ActionController
{
    protected PhysicsObject weapon;
    protected BattleController battle;
    protected ArrayList targets;
    protected HealthStickman stickman;
    protected boolean active;
    
    /**
     * Starts inactive with no stickman; one is attached later through setStickman.
     */
    public ActionController(BattleController _parent)
    {
        battle = _parent;
        targets = new ArrayList();
        stickman = null;
        active = false;
    }
    
    public void setStickman(HealthStickman s)
    {
        stickman = s;
    }
    
    public void setWeapon(PhysicsObject w)
    {
        weapon = w;
    }
}
