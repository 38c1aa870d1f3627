/*
 * Ray filter that accepts every shape except the given stickman, compared by reference; unlike
 * ShotTargetFilter, it keeps hidden stickmen.
 */
package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.engine.HasShape;
import com.alrirex.territorywars.engine.ObjectFilter;

class JumpTargetFilter
            implements ObjectFilter
{
    final BattleController battle;
    private final Stickman stickman;

    JumpTargetFilter(BattleController parent, Stickman p_Stickman)
    {
        battle = parent;
        stickman = p_Stickman;
    }
    
    @Override
    public boolean accepts(HasShape p_Target)
    {
        return p_Target != stickman;
    }
}
