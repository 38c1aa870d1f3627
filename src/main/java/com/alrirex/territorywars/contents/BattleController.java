/*
 * Runs a turn-based fight between player-controlled and AI-controlled stickmen on one terrain map.
 * The constructor spawns both sides, a physics object per player stickman and a hidden grenade
 * sprite. updateCamera is the per-frame entry point: it updates both inputs, steps player physics,
 * points the camera and, while a turn end is pending, retries advanceTurn. advanceTurn checks for
 * a result, waits on isTurnReady until motion has settled, then hands the next living stickman to
 * the player input or the AI planner. fireWeapon resolves a shot by raycasts or throws the
 * grenade, and trigger applies blast damage shaped by exponentialEase.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.Entity;
import com.alrirex.territorywars.engine.LineCollisionResult;
import com.alrirex.territorywars.engine.OverlapResult;
import com.alrirex.territorywars.engine.OrientedRect;
import com.alrirex.territorywars.engine.PhysicsObject;
import com.alrirex.territorywars.engine.PickResult;
import com.alrirex.territorywars.engine.Scene;
import com.alrirex.territorywars.engine.Shape;
import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.renderer.Renderer;

import java.io.IOException;
import java.util.Arrays;

public class BattleController
         implements TriggerCallback
{
    
    /**
     * Parallel arrays: index i of playerStickmen, playerWeapons and playerAlive all refer to the
     * same player stickman, and aiStickmen and aiAlive pair up the same way.
     */
    private HealthStickman playerStickmen[];
    private PhysicsObject playerWeapons[];
    private boolean playerAlive[];
    private HealthStickman aiStickmen[];
    private boolean aiAlive[];
    
    private GameWorld playerInput;
    private StickmanPathController aiInput;
    private GameHud hud;
    
    private int playerCount;
    private int aiCount;
    
    private CallbackSprite grenade;
    private BackgroundMap camera;
    /**
     * Tells which side acts now. playerTurnIndex and aiTurnIndex start at 0, and each keeps its
     * side's position between turns.
     */
    private boolean playerTurn;
    private int playerTurnIndex;
    private int aiTurnIndex;
    /**
     * Set once the result has been reported, so the end callback and menu run a single time even
     * though updateCamera keeps calling advanceTurn.
     */
    private boolean gameOver;
    private EndGameListener endListener;
    private LevelInfo gameMode;
    /**
     * Set when a turn should end but cannot yet; while it is true, updateCamera calls advanceTurn
     * every frame.
     */
    private boolean pendingTurnEnd;
    /**
     * Makes the first advanceTurn keep player stickman 0 instead of stepping past it.
     */
    private boolean skipFirstTurn;
    
    /**
     * Maps a in 0..1 to (base^a - 1) / (base - 1), which is 0 at a = 0 and 1 at a = 1; a base of 1
     * divides by zero. With base 0.1 the curve climbs fast: a = 0.25 gives (0.562 - 1) / -0.9 ≈
     * 0.49.
     */
    public static final float exponentialEase(float a_L, float a_Base)
    {
        double temp = Math.pow(a_Base, a_L);
        double result = (temp - 1) / (a_Base - 1);
        return (float)result;
    }
    
    public BattleController(BackgroundMap p_TerrainMap, LevelScreen parent,
                            int playerCount, int aiCount,
                            EndGameListener p_Listener, LevelInfo p_PlayMode)
    {
        camera = p_TerrainMap;
        playerTurn = true;
        gameOver = false;
        
        // Zero on either side is rejected up front, because turn selection later takes indexes
        // modulo each side's count.
        if(playerCount == 0)
            throw new IllegalArgumentException("count of playerControlledStickmen cannot be 0");
        if(aiCount == 0)
            throw new IllegalArgumentException("count of aiControlledStickmen cannot be 0");
        
        Vector2D playerSpawnPoints[];
        Vector2D aiSpawnPoints[];
        
        // Player spawns come from the map's waypoints and AI spawns from its obstacle vertices,
        // one point per stickman in index order, so each side's count is capped by the length of
        // its list.
        playerSpawnPoints = p_TerrainMap.getWaypoints();
        aiSpawnPoints = p_TerrainMap.getObstacleVertices();
        
        if(playerCount > playerSpawnPoints.length)
            throw new IllegalArgumentException("count of playerControlledStickmen cannot be greater than num playerSpawnPoints");
        if(aiCount > aiSpawnPoints.length)
            throw new IllegalArgumentException("count of aiControlledStickmen cannot be greater than num aiSpawnPoints");
        
        endListener = p_Listener;
        gameMode = p_PlayMode;
        
        this.playerCount = playerCount;
        this.aiCount = aiCount;
        
        playerStickmen = new HealthStickman[playerCount];
        playerWeapons = new PhysicsObject[playerCount];
        playerAlive = new boolean[playerCount];
        
        aiStickmen = new HealthStickman[aiCount];
        aiAlive = new boolean[aiCount];
        
        for (int i = 0; i < playerStickmen.length; ++i)
        {
            playerStickmen[i] = new HealthStickman(p_TerrainMap, "player" + (i + 1), playerSpawnPoints[i], 0, new Vector2D(1, 1), false);
            // Each player stickman gets its own physics object with a ProjectileTargetFilter. AI
            // stickmen get none, so updateCamera does not step them.
            playerWeapons[i] = new PhysicsObject(playerStickmen[i], new ProjectileTargetFilter(this));
            playerAlive[i] = true;
            
            Renderer.getInstance().getScene().addObjectAtLayer(playerStickmen[i], 10);
        }
        
        for (int i = 0; i < aiStickmen.length; ++i)
        {
            aiStickmen[i] = new HealthStickman(p_TerrainMap, "ai_player" + (i + 1), aiSpawnPoints[i], 0, new Vector2D(1, 1), true);
            aiAlive[i] = true;
            
            Renderer.getInstance().getScene().addObjectAtLayer(aiStickmen[i], 10);
        }
        
        playerInput = new GameWorld(this);
        aiInput = new StickmanPathController(this);
        // The HUD receives the player input's touch handler, so HUD controls and player input
        // share it.
        hud = new GameHud(Renderer.getInstance(), playerInput.getTouchHandler());
        Shape grenadeShape = null;
        // If the grenade's collision shape cannot be read, the error is only printed and the
        // sprite is built with a null shape.
        try
        {
            grenadeShape = new Shape(Renderer.getInstance().openStream("grenade.col"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        grenade = new CallbackSprite(p_TerrainMap, "thrown_grenade", ((BitmapDrawable)Renderer.getInstance().loadDrawable("grenade")).getBitmap(), grenadeShape);
        // The grenade stays hidden until fireWeapon throws it, and isTurnReady and updateCamera
        // read its visibility as "in flight". Registering this object as its callback routes the
        // sprite's callback to trigger.
        Renderer.getInstance().getScene().addObject(grenade);
        grenade.setVisible(false);
        grenade.getCallbacks().add(this);
        
        pendingTurnEnd = false;
        skipFirstTurn = true;
    }
    
    public GameHud getHud()
    {
        return hud;
    }

    // returns true while both sides still have living stickmen
    public boolean checkWinCondition()
    {
        // Each stickman is retired once. A living one whose health has dropped to 0 or below is
        // hidden and marked dead, and only those still alive are counted.
        int numPlayerAlive = 0;
        int numAIAlive = 0;
        
        for (int i = 0; i < playerStickmen.length; ++i)
        {
            if(playerAlive[i])
            {
                if(playerStickmen[i].getHealth() <= 0)
                {
                    playerStickmen[i].setVisible(false);
                    playerAlive[i] = false;
                }
                else
                {
                    numPlayerAlive++;
                }
            }
        }
        
        for (int i = 0; i < aiStickmen.length; ++i)
        {
            if(aiAlive[i])
            {
                if(aiStickmen[i].getHealth() <= 0)
                {
                    aiStickmen[i].setVisible(false);
                    aiAlive[i] = false;
                }
                else
                {
                    numAIAlive++;
                }
            }
        }
        
        updateHud(numPlayerAlive, numAIAlive);
        
        return numPlayerAlive != 0 && numAIAlive != 0;
    }
    
    public void updateHud(int numPlayerAlive, int numAIAlive)
    {
        // Each bar shows its side's summed health against 100 per stickman, dead ones included.
        // For example, player stickmen at 100 and 40 fill the left bar to 140 / 200 = 0.7.
        float totalPlayerHealth = 0;
        for(HealthStickman stickman : playerStickmen)
            totalPlayerHealth += stickman.getHealth();
        float totalAIHealth = 0;
        for(HealthStickman stickman : aiStickmen)
            totalAIHealth += stickman.getHealth();
        
        hud.getLeftHealthBar().setProgress(totalPlayerHealth / (playerStickmen.length * 100));
        hud.getRightHealthBar().setProgress(totalAIHealth / (aiStickmen.length * 100));
        hud.setLeftCount(Integer.toString(numPlayerAlive));
        hud.setRightCount(Integer.toString(numAIAlive));
    }

    @Override
    public void trigger()
    {
        // outerRadius makes the blast square 600 by 600. The 424.26 used below equals 300·√2, half
        // the diagonal of that square.
        final float outerRadius = 300, exponent = 0.1f;
        
        // This is the centre of the grenade sprite: its scaled bitmap size, halved, plus its
        // position. For example, a 32 by 32 bitmap at scale 1 positioned at (100, 50) explodes at
        // (116, 66).
        Vector2D explosion = new Vector2D(grenade.getBitmap().getWidth(), grenade.getBitmap().getHeight());
        explosion.setX(explosion.getX() * grenade.getScale().getX());
        explosion.setY(explosion.getY() * grenade.getScale().getY());
        explosion.scaleInPlace(0.5f);
        explosion.addInPlace(grenade.getPosition());
        
        // The overlap query places its shape with this matrix, which only translates to the blast
        // centre.
        Matrix sourceTransform = new Matrix();
        sourceTransform.postTranslate(explosion.getX(), explosion.getY());
        
        // find all objects in the blast radius
        OverlapResult hits = Renderer.getInstance().getScene().findOverlapsWith(new Shape(new OrientedRect[] {new OrientedRect(outerRadius * 2, outerRadius * 2)}), sourceTransform, new PlayerStickmanFilter(this));
        
        // damage all stickmen in blast radius depending on distance from
        // point of detonation
        for (Entity obj : hits.getObjects())
        {
            Vector2D objectLocation = new Vector2D(obj.getPosition().getX() * obj.getScale().getX(), obj.getPosition().getY() * obj.getScale().getY());
            float distance = explosion.distance(objectLocation);
            // Relative damage is 1 at the centre and 0 at 424.26 away or more. At about 212 away it
            // is about 0.76, which is roughly 22.8 of the 30 maximum.
            float relativeDamage = exponentialEase(Math.max(0, 1 - (distance / 424.26f)), exponent);
            HealthStickman stickman = (HealthStickman)obj;
            boolean isPlayer = Arrays.asList(playerStickmen).contains(stickman);
            if(!isPlayer)
                Arrays.asList(aiStickmen).contains(stickman);
            // Damage peaks at 30 at the centre and is scaled by relativeDamage. Every
            // HealthStickman in range is hit, on either side and including the thrower.
            stickman.damage(relativeDamage * 30f);
        }
        
        SoundManager.getInstance().playGrenadeExplode();
    }
    
    public void fireWeapon()
    {
        // The acting stickman is the current index of whichever side holds the turn. With no
        // weapon selected nothing happens, not even a sound.
        Stickman stickman;
        if(playerTurn)
            stickman = playerStickmen[playerTurnIndex];
        else stickman = aiStickmen[aiTurnIndex];
        if(stickman.getSelectedWeapon() == Stickman.SelectedWeapon.NONE)
            return;
        
        // fire a ray along the stickman's arm angle
        Vector2D origin = stickman.getFootPosition();
        float theta = stickman.getArmAngle();
        Vector2D direction = Vector2D.UNIT_X;
        // y is negated and facing left mirrors x. So θ = π/2 gives (0, -1), and θ = 0 facing left
        // gives (-1, 0).
        direction = new Vector2D((float)Math.cos(theta) * (stickman.getFacingLeft() ? -1 : 1), -(float)Math.sin(theta));
        
        if(stickman.getSelectedWeapon() == Stickman.SelectedWeapon.GRENADE)
        {
            // The throw velocity is the unit direction times the stickman's stored power, which is
            // cleared right after. The grenade starts at the thrower's feet and becomes visible,
            // which marks it as in flight.
            Vector2D correctedDirection = (Vector2D)direction.clone();
            correctedDirection.scaleInPlace(stickman.getPower());
            stickman.setPower(null);
            grenade.setPosition(origin);
            grenade.getMovement().setVelocity(correctedDirection);
            grenade.setVisible(true);
            
            SoundManager.getInstance().playGrenadeThrow();
        }
        else
        {
            PickResult closestResult;
            LineCollisionResult firstResult;
            Scene curScene = Renderer.getInstance().getScene();
            
            // here we use ShotTargetFilter so that we can ignore collisions with
            // the shooting stickman
            closestResult = curScene.raycastClosest(origin, direction, new ShotTargetFilter(this, stickman));
            // This ray skips only the shooter, and any hit it reports is treated as terrain below.
            // The closest-object ray also skips hidden stickmen.
            firstResult = curScene.raycast(origin, direction, new JumpTargetFilter(this, stickman));
            
            boolean hitTerrain = false;
            float distanceSquared = 0f;
            Entity hitObject = null;
            // Squared lengths are compared to avoid square roots; they order the same way as real
            // distances.
            if(firstResult.isHit())
            {
                // this line collided with the terrain
                hitTerrain = true;
                distanceSquared = Vector2D.subtract(firstResult.getPoint(), origin).lengthSquared();
                // see if it collided with any other objects
                if(closestResult.getObjects().length == 1)
                {
                    LineCollisionResult hitResult = closestResult.getHits()[0];
                    float distanceToObject = Vector2D.subtract(hitResult.getPoint(), origin).lengthSquared();
                    // it collided with an object and also with the terrain,
                    // see which one is closest
                    if(distanceToObject < distanceSquared)
                    {
                        hitTerrain = false;
                        distanceSquared = distanceToObject;
                        hitObject = closestResult.getObjects()[0];
                    }
                }
            }
            else
            {
                // With no terrain hit, a single object hit decides the shot outright.
                if(closestResult.getObjects().length == 1)
                {
                    LineCollisionResult hitResult = closestResult.getHits()[0];
                    distanceSquared = Vector2D.subtract(hitResult.getPoint(), origin).lengthSquared();
                    hitObject = closestResult.getObjects()[0];
                }
                else
                {
                    // it didn't hit anything, use default distance
                    distanceSquared = Float.POSITIVE_INFINITY;
                }
            }
            
            // Only an object that is closer than any terrain hit, and is a HealthStickman, takes
            // damage.
            if(!hitTerrain && hitObject == null)
            {
                // it didn't hit anything
            }
            else if(hitTerrain)
            {
                // the terrain was hit first, nobody takes damage
            }
            else if(hitObject instanceof HealthStickman)
            {
                HealthStickman hasStickman = (HealthStickman)hitObject;
                boolean isPlayer = Arrays.asList(playerStickmen).contains(hasStickman);
                if(!isPlayer)
                    Arrays.asList(aiStickmen).contains(hasStickman);
                if(stickman.getSelectedWeapon() == Stickman.SelectedWeapon.BASEBALL_BAT)
                {
                    // The bat reaches 100 units, compared squared. A hit 80 away gives 6400 <
                    // 10000 and deals 20; one at 120 gives 14400 and deals nothing. The other
                    // weapon deals 10 at any range.
                    float maxDistance = 100f;
                    float maxDistanceSquared = maxDistance * maxDistance;
                    if(distanceSquared < maxDistanceSquared)
                        hasStickman.damage(20f);
                }
                else if(stickman.getSelectedWeapon() == Stickman.SelectedWeapon.WEAPON)
                {
                    hasStickman.damage(10f);
                }
            }
            
            // The sound plays whether or not anything was hit.
            if(stickman.getSelectedWeapon() == Stickman.SelectedWeapon.WEAPON)
                SoundManager.getInstance().playWeapon();
            else if(stickman.getSelectedWeapon() == Stickman.SelectedWeapon.BASEBALL_BAT)
                SoundManager.getInstance().playBat();
        }
    }
    
    public void advanceTurn()
    {
        if(!checkWinCondition())
        {
            // Living stickmen are counted again to decide the result below.
            int numPlayerAlive = 0;
            int numAIAlive = 0;
            
            for (int i = 0; i < playerStickmen.length; ++i)
            {
                if(playerAlive[i])
                {
                    if(playerStickmen[i].getHealth() <= 0)
                    {
                        playerStickmen[i].setVisible(false);
                        playerAlive[i] = true;
                    }
                    else
                    {
                        numPlayerAlive++;
                    }
                }
            }
            
            for (int i = 0; i < aiStickmen.length; ++i)
            {
                if(aiAlive[i])
                {
                    if(aiStickmen[i].getHealth() <= 0)
                    {
                        aiStickmen[i].setVisible(false);
                        aiAlive[i] = true;
                    }
                    else
                    {
                        numAIAlive++;
                    }
                }
            }
            
            // The end is shown from the next frame's call, so that the touch that ended the turn
            // does not also press the end panel's Back button, which lies under the controls.
            if(!pendingTurnEnd)
            {
                pendingTurnEnd = true;
                return;
            }
            
            // Because updateCamera keeps calling this while pendingTurnEnd is true, gameOver
            // limits the listener call and the end menu to one time. If both sides reach zero
            // together, both flags are false and the menu shows Tie.
            if(!gameOver)
            {
                // the game is over
                boolean playerWon = numPlayerAlive != 0 && numAIAlive == 0;
                boolean aiWon = numPlayerAlive == 0 && numAIAlive != 0;
                endListener.onGameEnd(gameMode, playerCount, aiCount, playerWon, aiWon);
                
                hud.showEndMenu(numPlayerAlive == 0 && numAIAlive != 0 ? "Lost" : numPlayerAlive != 0 && numAIAlive == 0 ? "Won" : "Tie");
                gameOver = true;
            }
            
            // don't select the next stickman
            return;
        }
        
        if(!isTurnReady())
        {
            // if current stickman is still falling, moving, or the grenade is
            // in the air wait for it to stop.  updateCamera calls
            // advanceTurn to see if the turn is ready to be advanced.
            pendingTurnEnd = true;
            return;
        }
        // Clearing the flag stops updateCamera from retrying until the next turn end is requested.
        pendingTurnEnd = false;
        
        if(skipFirstTurn)
        {
            // the first turn keeps the initially selected stickman
            skipFirstTurn = false;
        }
        else
        {
            // The side whose turn just ended moves to its next living stickman, wrapping around.
            // For example, with 3 player stickmen, index 2 and only index 1 dead, the search lands
            // on 0. The loop ends because checkWinCondition has just confirmed that both sides
            // have someone alive.
            if (playerTurn)
            {
                do
                    playerTurnIndex = (playerTurnIndex + 1) % playerStickmen.length;
                while(!playerAlive[playerTurnIndex]);
            }
            else
            {
                do
                    aiTurnIndex = (aiTurnIndex + 1) % aiStickmen.length;
                while(!aiAlive[aiTurnIndex]);
            }
            playerTurn = !playerTurn;
        }
        // On a player turn, the stickman and its physics object go to the player input, its
        // position is saved and input is activated. On an AI turn, no weapon object is given and
        // path planning starts.
        if (playerTurn)
        {
            playerInput.setStickman(playerStickmen[playerTurnIndex]);
            playerInput.setWeapon(playerWeapons[playerTurnIndex]);
            playerStickmen[playerTurnIndex].saveLastPosition();
            playerInput.activate();
        }
        else
        {
            aiInput.setStickman(aiStickmen[aiTurnIndex]);
            aiInput.setWeapon(null);
            aiInput.planPath();
        }
    }

    /**
     * A turn may end only when the grenade is hidden and the HUD is not paused. On player turns
     * the player's weapon object must also be grounded, unless its stickman is dead (a hidden body
     * is no longer simulated); AI turns skip that check.
     */
    protected boolean isTurnReady()
    {
        // On AI turns this stays true, so only the grenade and the pause state can hold the turn.
        boolean currentStickmanGrounded = true;
        if (playerTurn)
        {
            // the player controlled stickman has to be grounded
            currentStickmanGrounded = playerWeapons[playerTurnIndex].isGrounded() || !playerAlive[playerTurnIndex];
        }
        // a visible grenade is still in play
        if (grenade.isVisible() || hud.isPaused() || !currentStickmanGrounded)
            return false;
        return true;
    }

    public void updateCamera(float time, float delta)
    {

        playerInput.update(time, delta);
        aiInput.updateAi(time, delta);

        // Every player's physics object is stepped each frame, not only the active one's.
        for (int i = 0; i < playerWeapons.length; ++i)
            playerWeapons[i].step(time, delta);

        // The camera follows the grenade while it is visible, otherwise the acting stickman.
        // Horizontal scroll takes the target's x, and the extra margin takes its y minus 300.
        if(grenade.isVisible())
        {
            // the grenade was just thrown, lock the camera to the grenade instead
            camera.setScrollX(grenade.getPosition().getX());
            camera.setExtraMargin(grenade.getPosition().getY() - 300f);
        }
        else
        {
            // lock camera to current stickman
            Stickman stickman;
            if(playerTurn)
                stickman = playerStickmen[playerTurnIndex];
            else stickman = aiStickmen[aiTurnIndex];
            camera.setScrollX(stickman.getPosition().getX());
            camera.setExtraMargin(stickman.getPosition().getY() - 300f);
        }
        
        // Retries a deferred turn end once per frame. After the game ends the flag stays set, and
        // each call returns early.
        if(pendingTurnEnd)
            advanceTurn();
    }

    /**
     * Returns the live array, so changes made by callers affect the battle.
     */
    public HealthStickman[] getPlayerStickmen()
    {
        return playerStickmen;
    }
    
    public boolean[] getPlayerAlive()
    {
        return playerAlive;
    }
}
