/*
 * Drives a computer-controlled stickman through one turn. planPath picks the nearest living player
 * stickman and gets grid connections from the nav mesh pathfinder. planRoute then cuts that route
 * short and chooses a bat swing, a gun shot or a grenade throw by sampling straight lines and
 * thrown arcs across the node grid. updateAi is then called every frame: it moves the stickman
 * along each connection over an estimated time, pauses, fires, and advances the battle turn. The
 * fields path, pathIndex, segmentTime, startTime, holdStartTime and the attack flags carry this
 * plan between calls, so planPath must run before updateAi can do anything useful.
 */
package com.alrirex.territorywars.contents;

import com.alrirex.territorywars.engine.Vector2D;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.Connection;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.ConnectionFall;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.ConnectionJump;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.ConnectionPathfinder;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.ConnectionWalk;
import com.alrirex.territorywars.pathfinding.connection_pathfinding.Point;
import com.alrirex.territorywars.pathfinding.pathfinding.Node;
import com.alrirex.territorywars.renderer.Renderer;

import java.util.ArrayList;

/*
    Stickman AI
    Plans a path to a target and updates the stickman's position over time
    If the player stickmen move, it will not 
    recalculate their position
*/

public class StickmanPathController extends ActionController{

    /**
     * Right-side aim window, in radians. The mirrored bounds are 2π minus these, about [−1.22173,
     * 1.22174], and they are used when the target lies to the other side.
     */
    private static float angleLow=5.06145f;
    private static float angleHigh=7.50492f;
    private static float mirroredAngleHigh = (float)(2*Math.PI) - angleHigh;
    private static float mirroredAngleLow = (float)(2*Math.PI) - angleLow;

    /**
     * Each anchor connection gets a 3 × 3 grid of test throws, so 9 arcs in total.
     */
    private static int sampleCountX=3;
    private static int sampleCountY=3;

    /**
     * The largest velocity tried by findGrenadeTarget. The sampled velocities are 38/3, 76/3 and
     * 38.
     */
    private static int searchRadius = 38;
    
    protected boolean attacking;

    /**
     * The connections to travel this turn. pathIndex is the current one, and segmentTime is its
     * estimated duration, which updateAi compares against elapsed time.
     */
    protected Connection[] path;

    protected int pathIndex;

    protected float segmentTime;

    private boolean usingGun;
    private PathEdge aimTarget;

    private boolean usingBat;

    private boolean throwingGrenade;
    private GrenadeTarget grenadeTarget;

    /**
     * Base jump speed for a jump of size 3. Other jump sizes scale it linearly, for example size 6
     * gives 44.
     */
    private final float jumpSpeed = 22f;

    /**
     * A null value means that phase has not started. updateAi fills each one on its first call in
     * that phase and clears both at the end of the turn.
     */
    protected Float startTime=null;
    protected Float holdStartTime = null;

    public StickmanPathController(BattleController battle){
        super(battle);

    }

    /**
     * True when (x, y) lies inside the grid, is not an obstacle, and the node at y−1 is an
     * obstacle. It returns false for an empty grid or any out-of-range index, including y = 0.
     */
    private boolean isStandable(Node[][] nodes,int x,int y){
        boolean r = false;
        if(nodes.length == 0 || nodes[0].length == 0)
            return false;

        int xblocks = nodes.length;
        int yblocks = nodes[0].length;

        if(x >= 0 && x < xblocks && y >= 0 && y < yblocks){
            if(y-1 >= 0 && nodes[x][y-1].isObstacle() && !nodes[x][y].isObstacle()){
                r = true;

            }
        }
        return r;

    }


    /**
     * Runs once at the start of the AI turn. It turns positions into grid indices, picks a target
     * and a standable goal cell, and has planRoute fill path and the attack flags. It then either
     * attacks at once or prepares the first segment for updateAi.
     */
    protected void planPath(){

        active=true;
        //Find closest stickman
        Vector2D p1 = stickman.getPosition();
        // World positions are divided by 16 and rounded to grid indices. For example, x = 40 gives
        // 2.5, which Math.round makes 3.
        int startX = Math.round(p1.getX() / 16);
        int startY = Math.round(p1.getY() / 16);

        // Squared lengths are compared, which keeps the same order as real distances without a
        // square root. Dead players are skipped.
        float shortestDistance=Float.POSITIVE_INFINITY;
        Stickman shortestStickman=null;

        //Find closest target
        for(int i=0;i < battle.getPlayerStickmen().length;i++){
            if(battle.getPlayerAlive()[i]){
                Stickman cmp = battle.getPlayerStickmen()[i];
                Vector2D p2 = cmp.getPosition();
                float dist = Vector2D.subtract(p2,p1).lengthSquared();
                if(dist < shortestDistance){
                    shortestDistance = dist;
                    shortestStickman = cmp;

                }

            }

        }

        // This assumes at least one player stickman is alive, so that shortestStickman is set.
        Vector2D p2 = shortestStickman.getPosition();
        int targetX = Math.round(p2.getX() / 16);
        int targetY = Math.round(p2.getY() / 16);

        // Clears the previous turn's attack choice, because planRoute sets only the flags for the
        // attack it picks.
        usingGun = false;
        aimTarget=null;
        usingBat=false;
        throwingGrenade=false;
        grenadeTarget=null;

        ConnectionPathfinder pathfinder = Renderer.getInstance().getMap().getNavMesh();
        Node[][] nodes = Renderer.getInstance().getMap().getNavMesh().getNavMesh().getNodes();
        // If the target's own cell is not standable, it tries y−1, y−2, y+1 and y+2 in that order
        // and takes the first that is standable. If none is, the goal stays unchanged.
        if(!isStandable(nodes,targetX,targetY)){
            if(isStandable(nodes,targetX,targetY-1)){
                targetY -= 1;

            }else if(isStandable(nodes,targetX,targetY-2)){
                targetY -= 2;

            }else if(isStandable(nodes,targetX,targetY+1)){
                targetY += 1;

            }else if(isStandable(nodes,targetX,targetY+2)){
                targetY += 2;

            }
            
        }
        // pathIndex must be reset after planRoute has replaced path. An empty path means the
        // stickman is already where it should attack from.
        planRoute(pathfinder.findPath(startX,startY,targetX,targetY),shortestStickman);
        pathIndex = 0;
        //If it's a zero length path, just attack from the current location
        if(path.length == 0){
            performAttack();

        }else{
            // Sets the duration of the first segment here. startTime is still null, so the first
            // updateAi call only records the start time.
            segmentTime = estimateTravelTime(path[0]);
            
            if(path[0] instanceof ConnectionWalk){
                SoundManager.getInstance().unmuteWalk();

            }

        }

    }

    /**
     * Poses the stickman for the chosen weapon and sets attacking, which makes updateAi wait and
     * then fire. With no weapon flag set, only the walking and sound state is changed.
     */
    private void performAttack(){

        //Set up to shoot
        if(usingGun){
            stickman.setAiming(true);
            stickman.setSelectedWeapon(Stickman.SelectedWeapon.WEAPON);

            stickman.setFacingLeft(!aimTarget.isPassable());

            // When isPassable is true, the weight is reflected inside [angleLow, angleHigh]. For
            // example, a weight of 5.5 gives 7.50492 − 5.5 + 5.06145 ≈ 7.06637. Otherwise 2π is
            // added to the weight.
            stickman.setArmAngle((aimTarget.isPassable())
                ?angleHigh - aimTarget.getWeight() + angleLow
                :aimTarget.getWeight() + (float)(2*Math.PI));
            stickman.updateFootPosition();
        }else if(usingBat){
            stickman.setAiming(true);
            stickman.setSelectedWeapon(Stickman.SelectedWeapon.BASEBALL_BAT);
            stickman.setFacingLeft(!aimTarget.isPassable());
            stickman.setArmAngle((aimTarget.isPassable()) 
                ?angleHigh - aimTarget.getWeight() + angleLow 
                :aimTarget.getWeight() + (float)(2*Math.PI));
            stickman.updateFootPosition();
        }else if(throwingGrenade){
            stickman.setAiming(true);
            stickman.setSelectedWeapon(Stickman.SelectedWeapon.GRENADE);
            stickman.setFacingLeft(!grenadeTarget.isRightSide());

            // The grenade arm angle is the throw angle shifted back by π/2. For the left side it
            // is also shifted by 2π.
            stickman.setArmAngle((grenadeTarget.isRightSide())
                ?grenadeTarget.getAngle()-(float)(Math.PI/2)
                :grenadeTarget.getAngle()+(float)(2*Math.PI)-(float)(Math.PI/2));
            // The sampled grenade power is scaled by 16 before it is handed to the stickman.
            stickman.setPower(16f*grenadeTarget.getPower());
            stickman.updateFootPosition();

        }
        
        // Walking sound and animation stop while the stickman aims and holds.
        SoundManager.getInstance().muteWalk();
        stickman.setWalking(false);

        attacking=true;

    }

    /**
     * Estimates the seconds a connection takes, from grid distances. A walk of 5 columns takes 5 /
     * 6.25 = 0.8. A fall of 4 rows takes sqrt(8 / 30.656252) ≈ 0.511. A size-3 jump across 4
     * columns has speed 22, so it takes 4 / (22 · cos π/4) ≈ 0.257.
     */
    private float estimateTravelTime(Connection connection){
        float t;
        if(connection instanceof ConnectionJump){
            
            float speed = ((ConnectionJump)connection).getJump().getSize() / 3f * jumpSpeed;
            t = (float)(Math.abs(connection.getX() - connection.getOx()) / (speed*Math.cos((float)(Math.PI/4f))));

        }else if(connection instanceof ConnectionFall){
            //Calculate free fall time based on height only
            t = (float)Math.sqrt(Math.abs(connection.getY() - connection.getOy()) * 2 / 30.656252f);
        }else{
            //Assume normal walk speed
            t = Math.abs(connection.getX() - connection.getOx()) / 6.25f;
        }
        return t;
    }

    /**
     * This is a per-frame state machine. In order, it handles the attack hold, the segment start,
     * the end of a segment, and otherwise moves the stickman within the current segment. It does
     * nothing while active is false.
     */
    public void updateAi(float time,float delta){

        if(active){
            
            if(attacking){

                // The first attacking frame only records holdStartTime. The weapon fires once more
                // than 1.0 time units have passed. After that the flags and both timers are
                // cleared and the turn advances.
                if(holdStartTime == null){
                    //Hold attack because the stickman should pause before attacking
                    holdStartTime = time;

                }else if(time - holdStartTime > 1.0f){

                    //Pause ended, can attack now
                    battle.fireWeapon();

                    //Reset and end turn
                    stickman.setSelectedWeapon(Stickman.SelectedWeapon.NONE);
                    stickman.setAiming(false);
                    attacking=false;
                    holdStartTime = null;
                    startTime = null;
                    active=false;
                    // Every per-turn flag and timer is cleared before advanceTurn, so a new plan
                    // starts from a null startTime and holdStartTime.
                    battle.advanceTurn();
                   
                }

            }else if(startTime == null){
                  // Nothing moves on this frame; interpolation starts on the next call.
                  startTime=time; 

            }else if(time - startTime > segmentTime){

                //Segment is over, move to the next segment
                stickman.setPosition(new Vector2D(path[pathIndex].getOx() * 16,path[pathIndex].getOy() * 16));

                // The line above snaps the stickman to the segment's exact end cell, times 16.
                // This way, error in the interpolation does not build up from one segment to the
                // next.
                pathIndex++;

                // Equality is enough here, because pathIndex grows by one per finished segment.
                if(pathIndex == path.length){

                    //Reached target, begin attacking
                    performAttack();
                   
                    

                }else{
                    //Update startTime and next segment
                    startTime = time;
                    // The next segment starts from this frame's time. The walk sound is on only
                    // for walk connections.
                    segmentTime = estimateTravelTime(path[pathIndex]);

                    if(path[pathIndex] instanceof ConnectionWalk){
                        SoundManager.getInstance().unmuteWalk();

                    }else{
                        SoundManager.getInstance().muteWalk();

                    }

                }

            }else{
                // Lies in [0, 1] here, because elapsed time above segmentTime is handled by the
                // branch before this one.
                float progress = (time - startTime)/segmentTime;

                //interpolate path segment
                Vector2D p1 = new Vector2D(path[pathIndex].getX() * 16,path[pathIndex].getY() * 16);
                // The segment's start and end, converted from grid cells to world units by
                // multiplying by 16.
                Vector2D p2 = new Vector2D(path[pathIndex].getOx() * 16,path[pathIndex].getOy() * 16);
                
                Vector2D position;
                if(path[pathIndex] instanceof ConnectionJump){

                    //Its a jump, take blended move into account

                    //Interpolate between specific points instead of position
                    ConnectionJump jumpConnection = (ConnectionJump)path[pathIndex];

                    // Jump shapes are stored per size in a normal set and a flipped set, and the
                    // jump's isFlipped chooses between them.
                    Point[][] jumpPoints = jumpConnection.getJump().isFlipped()?
                    Renderer.getInstance().getMap().getNavMesh().getNavMesh().getFlippedJumpPoints():
                    Renderer.getInstance().getMap().getNavMesh().getNavMesh().getJumpPoints();

                    //Get all jump points for a particular jump size
                    Point[] jp = jumpPoints[jumpConnection.getJump().getSize() - 1];
                    
                    //Dynamic sized list, because some of the points may be outside the start and end
                    //bounds of the path connection
                    ArrayList<Point> orderedJp = new ArrayList<Point>();

                    //If the connection starts at the jump's origin keep the stored order,
                    //otherwise reverse it so the points run from start to end of this connection
                    if(jumpConnection.getX() == jumpConnection.getJump().getOffsetX() && jumpConnection.getY() == jumpConnection.getJump().getOffsetY()){
                        // Points are stored relative to the jump offset. Only those whose absolute
                        // x lies between the connection's two x values are kept, in their stored
                        // order.
                        for(Point p : jp){
                            Vector2D jumpPoint = new Vector2D(p.getX()+jumpConnection.getJump().getOffsetX(),
                            p.getY()+jumpConnection.getJump().getOffsetY());

                            //Keep only points within the connection's horizontal range
                            if(!(jumpPoint.getX() < Math.min(jumpConnection.getX(),jumpConnection.getOx())) &&
                            !(jumpPoint.getX() > Math.max(jumpConnection.getX(),jumpConnection.getOx()))){
                                orderedJp.add(p);

                            }

                        }

                    }else{

                        // Inserting at index 0 reverses the order. This makes the kept points run
                        // from this connection's start to its end.
                        for(Point p : jp){
                            Vector2D jumpPoint = new Vector2D(p.getX()+jumpConnection.getJump().getOffsetX(),
                            p.getY()+jumpConnection.getJump().getOffsetY());

                            //Keep only points within the connection's horizontal range
                            if(!(jumpPoint.getX() < Math.min(jumpConnection.getX(),jumpConnection.getOx())) &&
                            !(jumpPoint.getX() > Math.max(jumpConnection.getX(),jumpConnection.getOx()))){
                                orderedJp.add(0,p);

                            }

                        }
                        

                    }

                    //Convert ArrayList to an array
                    Point[] jumpPointList = orderedJp.toArray(new Point[orderedJp.size()]);
                    
                    //Determine last index and distance between samples
                    
                    float jumpTime = progress * (jumpPointList.length-1);

                    //Find index of current point and position between 
                    //points of current segment
                    int jumpIndex = (int)jumpTime;
                    // The progress is spread over the gaps between the points. For example, with 5
                    // points and progress 0.6, jumpTime is 2.4, so it blends points 2 and 3 by a
                    // fraction of 0.4. A list of one point always snaps to that point.
                    float jumpDelta = jumpTime - jumpIndex;

                //If its the last point on the segment, snap to the final position
                    if(jumpIndex == jumpPointList.length-1){
                        // Reached only when progress is exactly 1, where there is no next point to
                        // blend towards.
                        position = new Vector2D((jumpPointList[jumpIndex].getX()+jumpConnection.getJump().getOffsetX()) * 16,
                        (jumpPointList[jumpIndex].getY()+jumpConnection.getJump().getOffsetY()) * 16);
                    }else{

                        //Segments of a curved line

                        //Get rectangular position to the nearest neighbor smaller than the 
                        //interpolation value
                        Vector2D rectLeft = new Vector2D((jumpPointList[jumpIndex].getX()+jumpConnection.getJump().getOffsetX()) * 16,
                        (jumpPointList[jumpIndex].getY()+jumpConnection.getJump().getOffsetY()) * 16);
                        Vector2D rectRight = new Vector2D((jumpPointList[jumpIndex+1].getX()+jumpConnection.getJump().getOffsetX()) * 16,
                        (jumpPointList[jumpIndex+1].getY()+jumpConnection.getJump().getOffsetY()) * 16);
                        // Straight-line blend between consecutive points of the jump arc, scaled
                        // to world units like the walk case.
                        position = Vector2D.lerp(rectRight,rectLeft,jumpDelta);

                    }

                    stickman.setPosition(position);

                }else{

                    // Walks and falls move in a straight line between the segment's end points.
                    stickman.setPosition(Vector2D.lerp(p2,p1,progress));

                }
                
                //Find direction to face and walk in that direction
                Vector2D lerp = Vector2D.subtract(p2,p1);
                // Facing follows the segment's horizontal direction. A purely vertical segment
                // gives a dot product of 0, so the stickman faces right.
                lerp.normalize();
                boolean faceLeft = lerp.dot(Vector2D.UNIT_X) < 0;
                
                stickman.setWalking(true);
                stickman.setFacingLeft(faceLeft);

            }

        }
        
    }

    /**
     * Turns the raw pathfinder route into this turn's path and picks a weapon. Within 100 units of
     * the target it swings the bat on the spot. If the reachable part covers the whole route, it
     * tries a grenade when another player is close to the target, and otherwise the bat or the
     * gun. If the route is only partly reachable, it tries a grenade from far away, and near the
     * target it tries the gun and then a grenade.
     */
    private void planRoute(Connection[] connections,Stickman closestStickman){

        Connection maxReach = null;
        Vector2D maxReachPosition = null;

        if(connections.length > 0){
            // Reach is measured in a straight line from the first connection's start cell, not
            // along the route.
            Vector2D p1Absolute = new Vector2D(connections[0].getX() * 16,connections[0].getY() * 16);
            //The characters max walking reach
            float maxDistance_squared = 700 * 700;
         
            //find max reachable point
            for(Connection c : connections){
                Vector2D p2Absolute = new Vector2D(c.getOx() * 16,c.getOy() * 16);
                // Stops at the first connection that ends beyond 700 units. For example, with ends
                // at 300, 650 and 720, maxReach is the second connection.
                if(Vector2D.subtract(p2Absolute,p1Absolute).lengthSquared() > maxDistance_squared)
                    break;
                
                maxReach = c;
                maxReachPosition = p2Absolute;
            }

        }else{
            maxReachPosition = null;
            maxReach = null;

        }

        boolean maxReachIsEnd;
        if(connections.length > 0){
            // With an empty route this is true, so an empty route goes through the whole-route
            // branch.
            maxReachIsEnd = (connections[connections.length-1] == maxReach);

        }else{
            maxReachIsEnd = true;

        }

        boolean rightSide = Vector2D.subtract(closestStickman.getPosition(),stickman.getPosition()).dot(Vector2D.UNIT_NEG_X) < 0;
        float lortRight;
        float hortRight;
        // The target's side picks which angle window is searched. The window mirrored about 2π is
        // used when rightSide is false.
        if(rightSide){
            lortRight = angleLow;
            hortRight = angleHigh;

        }else{
            lortRight = mirroredAngleHigh;
            hortRight = mirroredAngleLow;

        }
        

        //Find bat aim target
        if(closestStickman.getPosition().distanceSquared(stickman.getPosition()) < 10000){
            // A squared distance under 10000 means within 100 units. The path becomes empty, so
            // planPath attacks at once.
            path = new Connection[0];
            usingBat = true;
            Vector2D p1Relative = stickman.getPosition();
            Vector2D p2Relative = closestStickman.getPosition();
            Vector2D r = Vector2D.subtract(p2Relative,p1Relative);
            r.normalize();
            // atan of the slope gives values in (−π/2, π/2). Adding 2π for the right side moves
            // the angle into the window around [5.06, 7.50].
            float rotation = (float)Math.atan(r.getY() / r.getX());

            if(rightSide)   
                rotation += (float)(2*Math.PI);
            aimTarget = new PathEdge(this, rightSide, closestStickman.getPosition().distanceSquared(stickman.getPosition()),rotation, null);

        }
        else if(maxReachIsEnd){
            //Max reach point is the end point
            //Check optimal aim angle
            
            boolean stickmanInExplosionRadius=false;
            // Looks for a second living player within 100 units of the target. If there is one, a
            // grenade is worth trying.
            for(int i=0;i < battle.getPlayerStickmen().length;i++){
                if(battle.getPlayerAlive()[i]){
                    Stickman p2 = battle.getPlayerStickmen()[i];
                    if(!(p2 == closestStickman) && closestStickman.getPosition().distanceSquared(p2.getPosition()) < 10000){
                        stickmanInExplosionRadius=true;
                    }

                }

            }

            if(stickmanInExplosionRadius){
                // Cost is the squared distance from the grenade's landing point to the target. Any
                // cost above 180000, about 424 units, keeps the full walk instead.
                GrenadeTarget grenadeAim = findGrenadeTarget(connections, maxReach, closestStickman,rightSide,lortRight,hortRight);
                if(grenadeAim != null){
                    //Grenade found
                    //Check if cost is within range
                    if(grenadeAim.getCost() > 180000){
                        //Too far off, stick to plan
                        path = connections;

                    }else{
                        //Good enough, truncate path to before target tile
                        ArrayList<Connection> tempPath=new ArrayList<Connection>();
                        // Keeps connections up to and including the chosen one, compared by
                        // reference.
                        for(Connection c : connections){
                            tempPath.add(c);
                            if(c == grenadeAim.getConnection())
                                break;

                        }
                        path = tempPath.toArray(new Connection[tempPath.size()]);
                        throwingGrenade=true;
                        grenadeTarget=grenadeAim;

                    }

                }else{
                    //End of plan
                    path = connections;

                }

            }else{

                // A shooting spot whose end point is within 100 units of the target, a squared
                // cost under 10000, gets the bat. Any other spot gets the gun.
                PathEdge aiming = findAimTarget(connections, maxReach, closestStickman,rightSide,lortRight,hortRight);
                if(aiming != null){
                    if(aiming.getCost() < 10000){
                        //Close enough for the bat
                        //Truncate path to before target point
                        ArrayList<Connection> tempPath=new ArrayList<Connection>();
                        for(Connection c : connections){
                            tempPath.add(c);
                            if(c == aiming.getConnection())
                                break;

                        }
                        path = tempPath.toArray(new Connection[tempPath.size()]);
                        //Bat their target
                        usingBat=true;
                        aimTarget=aiming;

                    }else{
                        //Too far for the bat, use the gun
                        //Truncate the path to the aiming connection
                        ArrayList<Connection> tempPath=new ArrayList<Connection>();
                        for(Connection c : connections){
                            tempPath.add(c);
                            if(c == aiming.getConnection())
                                break;

                        }
                        path = tempPath.toArray(new Connection[tempPath.size()]);
                        usingGun=true;
                        aimTarget=aiming;

                    }

                }else{
                //Dont aim gun
                path = connections;

            }

            }
            
            

        }else{

            // Cuts the route after maxReach. If maxReach is null, no element matches and the whole
            // route is kept.
            ArrayList<Connection> tempPath=new ArrayList<Connection>();
            for(Connection c : connections){
                tempPath.add(c);
                if(c == maxReach)
                    break;

            }

            Connection[] truncatedPath = tempPath.toArray(new Connection[tempPath.size()]);

            //Max reach point is an intermediary
            //Try a grenade if the truncated path end is at least 350 px away from the target
            float distanceDelta_squared=(maxReachPosition == null)?0: 
                (maxReachPosition.distanceSquared(closestStickman.getPosition()));

            // 350² = 122500. If the reachable end is at least that far from the target, the
            // grenade is tried first. A null maxReachPosition counts as distance 0.
            if(distanceDelta_squared >= 350 * 350){
                //Try to find a grenade aim target
                GrenadeTarget grenadeAim = findGrenadeTarget(truncatedPath, maxReach, closestStickman,rightSide,lortRight,hortRight);
                if(grenadeAim != null){
                    //Grenade found
                    //Check if cost is within range
                    if(grenadeAim.getCost() > 180000){
                        //Too far off, stick to plan
                        path = truncatedPath;

                    }else{
                        //Good enough, truncate path to before target tile
                        ArrayList<Connection> tempPath2=new ArrayList<Connection>();
                        // This scans the full route, but the chosen connection comes from
                        // truncatedPath. So the result is a prefix no longer than truncatedPath.
                        for(Connection c : connections){
                            tempPath2.add(c);
                            if(c == grenadeAim.getConnection())
                                break;

                        }
                        path = tempPath2.toArray(new Connection[tempPath2.size()]);
                        throwingGrenade=true;
                        grenadeTarget=grenadeAim;

                    }


                }else{

                    //Didn't find grenade aim target, settle for the current maxReach

                    path = truncatedPath;

                } 

            }else{
                //Truncated path end is close to the target, try to aim gun
                PathEdge aiming = findAimTarget(truncatedPath, maxReach, closestStickman,rightSide,lortRight,hortRight);
                // A gun spot found within the reachable part wins. Only when there is none is a
                // grenade tried with the same limits.
                if(aiming != null){
                    //Hit target
                    //Truncate the path to the aiming connection
                    ArrayList<Connection> tempPath2=new ArrayList<Connection>();
                    for(Connection c : connections){
                        tempPath2.add(c);
                        if(c == aiming.getConnection())
                            break;

                    }
                    path = tempPath2.toArray(new Connection[tempPath2.size()]);
                    usingGun=true;
                    aimTarget=aiming;

                }else{
                    //Didn't find gun aim target, ditch the aim attempt and try the grenade again
                    GrenadeTarget grenadeAim = findGrenadeTarget(truncatedPath, maxReach, closestStickman,rightSide,lortRight,hortRight);
                    if(grenadeAim != null){
                        //Grenade found
                        //Check if cost is within range
                        if(grenadeAim.getCost() > 180000){
                            //Too far off, stick to plan
                            path = truncatedPath;

                        }else{
                            //Good enough, truncate path to before target tile
                            ArrayList<Connection> tempPath2=new ArrayList<Connection>();
                            for(Connection c : connections){
                                tempPath2.add(c);
                                if(c == grenadeAim.getConnection())
                                    break;

                            }
                            path = tempPath2.toArray(new Connection[tempPath2.size()]);
                            throwingGrenade=true;
                            grenadeTarget=grenadeAim;

                        }


                    }else{

                        //Didn't find grenade aim target, settle for the current maxReach

                        path = truncatedPath;

                    }


                }

            }
            
        }

    }

    /**
     * Returns a PathEdge for the anchor whose end cell is nearest the target, among those from
     * which a straight line at the target's slope meets an obstacle. The cost is measured to the
     * anchor's end point; the surface hit only decides whether the anchor counts. It returns null
     * if the angle is outside the window or if no line hits.
     */
    private PathEdge findAimTarget(Connection[] connections,Connection max_connection,Stickman p2,boolean rightSide,float lortRight,float hortRight){
        if(connections.length == 0)
            return null;

        Vector2D p1Relative = stickman.getPosition();
        Vector2D p2Relative = p2.getPosition();
        Vector2D r = Vector2D.subtract(p2Relative,p1Relative);
        r.normalize();
        // The line is cast in grid cells, with this slope as the change in row per column.
        float slope = r.getY() / r.getX();
        float rotation = (float)Math.atan(slope);

        if(rightSide)   
            rotation += (float)(2*Math.PI);


        // For example, when rightSide is false, a rotation of 1.3 is outside the mirrored upper
        // bound of about 1.22174, so null is returned.
        if(rotation < lortRight || rotation > hortRight)
            //Not within valid range 
            return null;

        float minWeight = Float.POSITIVE_INFINITY;
        Connection best = null;

        // Anchors run from the first connection up to, but not including, max_connection. The
        // first connection is tested even when it is max_connection.
        Connection anchor = connections[0];
        int i = 0;

        while(true){
            //Cast a straight line from the end of the anchor connection
            Point p = findSurface(rightSide, slope, anchor.getOx(), anchor.getOy());
            if(p != null){

                Vector2D surface =  new Vector2D(anchor.getOx() * 16,anchor.getOy() * 16);
                float d = p2.getPosition().distanceSquared(surface);

                if(d < minWeight){
                    minWeight= d;
                    best=anchor;

                }

            }

            i++;
            if(i >= connections.length || connections[i] == max_connection)
                break;

            anchor=connections[i];

        }

        // Ties keep the earlier anchor, because only a strictly smaller distance replaces the best
        // one.
        if(minWeight != Float.POSITIVE_INFINITY)
            return new PathEdge(this, rightSide,minWeight,rotation, best);

        return null;
    }

    /**
     * The row of the line y = x·rotation + yi through (0, yi) at column x, e.g. slope 0.5, x = 4,
     * yi = 10 → 12.
     */
    public static float lineY(int x,float rotation,int yi){
        return x * rotation + yi;

    }

    /**
     * Steps column by column away from (xi, yi) along lineY. It returns the last open column
     * paired with the obstacle's row, or null once the line leaves the grid.
     */
    private Point findSurface(boolean rightSide,float rotation,int xi,int yi){
        Node[][] nodes = Renderer.getInstance().getMap().getNavMesh().getNavMesh().getNodes();

        if(rightSide){
            int x = 1;
            while(true){

                // For example, with slope 0.5 and yi = 5, step x = 1 gives Math.round(5.5) = 6, so
                // node [xi+1][6] is tested.
                int y = Math.round(lineY(x,rotation,yi));
                //Error Check
                if(x+xi < 0 || x+xi >= nodes.length || y < 0 || y >= nodes[0].length)
                    return null;

                if(nodes[x+xi][y].isObstacle()){
                    // The x is one column back towards the start, while y is the row of the
                    // obstacle hit.
                    return new Point(x-1 + xi,y);

                }
                



                x++;
            }
        }else{

            int x = -1;
            while(true){

                int y = Math.round(lineY(x,rotation,yi));
                //Error Check
                if(x+xi < 0 || x+xi >= nodes.length || y < 0 || y >= nodes[0].length)
                    return null;

                if(nodes[x+xi][y].isObstacle()){
                    // On the left side the step is negative, so adding 1 moves one column back
                    // towards the start.
                    return new Point(x+1 + xi,y);

                }
                
                

                x--;
            }

        }
    }

    /**
     * For each anchor, from the first connection up to but not including max_connection, tries the
     * 3 × 3 grid of velocities and angles. It keeps the throw whose landing point is nearest the
     * target. With an empty list or a null max_connection, no anchor is tried and it returns null.
     */
    private GrenadeTarget findGrenadeTarget(Connection[] connections,Connection max_connection,Stickman p2,boolean rightSide,float lortRight,float hortRight){
        float minWeight = Float.POSITIVE_INFINITY;
        float baseVelocity,baseRotation;
        baseVelocity=baseRotation=Float.NaN;

        int anchorIndex = 0;
        Connection anchor=null;
        Connection excluded=null;
        Connection baseConnection=null;
        if(connections.length == 0 || max_connection == null){
            excluded=null;
            anchor=null;

        }else{
            excluded = max_connection;
            anchor = connections[0];

        }

        while(anchor != null){
            //Sample throw velocities and angles from the end of the anchor connection

            for(int i=1;i <= sampleCountX;i++){
                // i = 1..3 gives velocities of 12.667, 25.333 and 38. Zero is never tried.
                float testVelocity = i / (float)sampleCountX * searchRadius;
                for(int e=1;e <= sampleCountY;e++){
                    float rotationRange = hortRight - lortRight;
                    // e = 1..3 places the angles one third, two thirds and all the way up the
                    // window. The low bound itself is never sampled.
                    float testRotation = (float)e / sampleCountY * rotationRange + lortRight;

                    Point p = findProjectileHit(rightSide, testVelocity, testRotation, anchor.getOx(), anchor.getOy());
                    if(p != null){
                        Vector2D hit = new Vector2D(p.getX() * 16,p.getY() * 16);
                        float d = p2.getPosition().distanceSquared(hit);
                        // Squared distance from the target to the landing cell, scaled to world
                        // units by multiplying by 16. Ties keep the first sample found.
                        if(d < minWeight){
                            minWeight = d;
                            baseVelocity = testVelocity; 
                            baseRotation = testRotation;
                            baseConnection = anchor;

                        }

                    }

                }

            }

            //Move anchor to next connection
            

            anchorIndex++;
            if(anchorIndex >= connections.length){
                anchor=null;
            }else{
                Connection next = connections[anchorIndex];
                // Reaching max_connection ends the search before that connection is used as an
                // anchor.
                if(next == excluded){
                    anchor=null;
                }else{
                    anchor = next;
                }

                
            }
            

        }

        //Construct new GrenadeTarget if an optimal one was found
        return (minWeight != Float.POSITIVE_INFINITY)
            ?new GrenadeTarget(this, rightSide, minWeight, baseRotation, baseVelocity, baseConnection)
            :null;

    }

    /**
     * Height of an arc after x columns, starting from row y: y + x·tan(angle) − 30.656252·x² /
     * (2·v²·cos²(angle)). For example, with angle 0, v = 38, x = 10 and y = 20, the result is
     * about 18.94.
     */
    public static float projectileY(int x,float velocity,float angle,float y){
        return (float)(y - 30.656252f / (2*velocity*velocity*Math.cos(angle)*Math.cos(angle)) * x * x + x * Math.tan(angle));

    }

    /**
     * Follows the arc one column at a time until it meets an obstacle or leaves the grid. It
     * reports the last open column with the obstacle's row, or null if it leaves the grid.
     */
    private Point findProjectileHit(boolean rightSide,float velocity,float angle,int xi,int yi){
        Node[][] nodes = Renderer.getInstance().getMap().getNavMesh().getNavMesh().getNodes();

        if(rightSide){
            int x = 1;
            while(true){
                int y = Math.round(projectileY(x,velocity,angle,yi));
                //Error Check
                if(x + xi < 0 || x + xi >= nodes.length || y < 0 || y >= nodes[0].length)
                    return null;
                
                if(nodes[x + xi][y].isObstacle()){
                    return new Point(x - 1 + xi,y);

                }
                
                x++;

            }

        }else{

            int x = -1;
            while(true){
                // Passing −x gives the arc the same shape when it is traced to the left.
                int y = Math.round(projectileY(-x,velocity,angle,yi));
                //Error Check
                if(x + xi < 0 || x + xi >= nodes.length || y < 0 || y >= nodes[0].length)
                    return null;
                
                if(nodes[x + xi][y].isObstacle()){
                    return new Point(x + 1 + xi,y);

                    
                }
                
                x--;

            }

        }
    }
}
