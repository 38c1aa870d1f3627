package com.alrirex.territorywars.contents;

/**
 * An Updatable that WeaponControls tells of a shot just before calling onRoundEnd.
 */
public interface Resettable extends Updatable{
	void onFire();
}
