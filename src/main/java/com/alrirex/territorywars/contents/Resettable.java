package com.alrirex.territorywars.contents;

/**
 * An Updatable that WeaponControls resets just before calling onRoundEnd whenever a shot is fired.
 */
public interface Resettable extends Updatable{
	void reset();
}
