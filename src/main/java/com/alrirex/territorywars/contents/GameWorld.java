package com.alrirex.territorywars.contents;

/**
 * This class extends the ActionController for player-controlled game
 * behavior.<br />
 * It implements the callback functions.
 */

public class GameWorld extends ActionController implements Resettable
{
  private WeaponControls touchHandler;
  
  public GameWorld(BattleController battle)
  {
    super(battle);
    touchHandler = new WeaponControls();
    touchHandler.getUpdatables().add(this);
  }

  /**
   * Starts a turn: the stickman begins with no weapon and enabled. The touch controls are pointed
   * at it and its weapon before the round resets.
   */
  protected void activate()
  {
    active = true;
    stickman.setSelectedWeapon(Stickman.SelectedWeapon.NONE);
    stickman.setEnabled(true);
    touchHandler.setStickman(stickman);
    touchHandler.setListener(weapon);
    touchHandler.resetRound();
  }

  public WeaponControls getTouchHandler()
  {
    return touchHandler;
  }

  /**
   * Advances the battle to the next turn.
   */
  @Override
  public void onRoundEnd()
  {
    battle.advanceTurn();
  }

  /**
   * Shot callback, forwarded to the battle.
   */
  @Override
  public void onFire()
  {
    battle.fireWeapon();
  }

  /**
   * Passes the frame time to the touch controls, then checks whether the stickman has fallen.
   */
  public void update(float time, float delta)
  {
    touchHandler.updateFrame(time, delta);
    // a living stickman falling past the threshold is killed and the controls end the round
    if (stickman != null && stickman.getHealth() > 0 && weapon.getVelocity().getY() < -500.0f)
    {
      stickman.setHealth(0.0f);
      touchHandler.endRound();
    }
  }
}
