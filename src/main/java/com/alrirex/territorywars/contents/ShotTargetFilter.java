package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.engine.HasShape;
import com.alrirex.territorywars.engine.ObjectFilter;

/**
 * Accepts every shape except the given shooter, compared by reference, and the hidden stickmen,
 * which are the dead ones, so shots skip the shooter and pass the dead.
 */
class ShotTargetFilter
            implements ObjectFilter
{
    final BattleController battle;
    private final Stickman stickman;

    ShotTargetFilter(BattleController parent, Stickman p_Stickman)
    {
        battle = parent;
        stickman = p_Stickman;
    }
    
    @Override
    public boolean accepts(HasShape p_Target)
    {
        return p_Target != stickman && !(p_Target instanceof Stickman && !((Stickman)p_Target).isVisible());
    }
}
