/*
 * Collision filter for each player stickman's physics object. It rejects every Stickman and any
 * hidden Entity and accepts all other shapes, including ones that are not Entities, so those
 * bodies collide with visible non-stickman shapes but not with each other.
 */
package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.engine.Entity;
import com.alrirex.territorywars.engine.HasShape;
import com.alrirex.territorywars.engine.ObjectFilter;

class ProjectileTargetFilter
            implements ObjectFilter
{
    final BattleController battle;

    ProjectileTargetFilter(BattleController parent)
    {
        battle = parent;
    }
    
    @Override
    public boolean accepts(HasShape p_Target)
    {
        // valid targets are any visible object that isn't a stickman
        if(p_Target instanceof Stickman)
            return false;
        if (p_Target instanceof Entity && !((Entity)p_Target).isVisible())
            return false;
        return true;
    }
}
