/*
 * Overlap filter that accepts any HealthStickman, on either side and whether shown or hidden, and
 * rejects all other shapes; the grenade blast uses it to choose who takes damage.
 */
package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.engine.HasShape;
import com.alrirex.territorywars.engine.ObjectFilter;

class PlayerStickmanFilter
            implements ObjectFilter
{
    
    final BattleController battle;

    PlayerStickmanFilter(BattleController parent)
    {
        battle = parent;
    }
    
    @Override
    public boolean accepts(HasShape p_Target)
    {
        // valid targets are any stickman with health
        return p_Target instanceof HealthStickman;
    }
}
