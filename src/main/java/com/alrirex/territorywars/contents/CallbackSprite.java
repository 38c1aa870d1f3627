/*
 * Shows a small textured sprite that moves by its own PhysicsObject while it is visible. Once it
 * has been visible for more than five time units, it runs each TriggerCallback in its list, in
 * insertion order, and hides itself. Showing it again restarts that timer.
 */
package com.alrirex.territorywars.contents;

import android.graphics.Bitmap;

import com.alrirex.territorywars.engine.BackgroundMap;
import com.alrirex.territorywars.engine.PhysicsObject;
import com.alrirex.territorywars.engine.Shape;
import com.alrirex.territorywars.engine.ShapedSprite;
import com.alrirex.territorywars.engine.Vector2D;

import java.util.ArrayList;

public class CallbackSprite extends ShapedSprite{

    private PhysicsObject movement;
    /**
     * Raw list returned by getCallbacks. Every element must be a TriggerCallback, or
     * notifyCallbacks throws ClassCastException.
     */
    private ArrayList callbacks;
    /**
     * Tells the next update to record visibleSince. It is set on construction and on each change
     * from hidden to visible.
     */
    private boolean firstFrame;
    private float visibleSince;


    public CallbackSprite(BackgroundMap map,String tag, Bitmap texture, Shape shape){
        super(map, tag, texture, shape);
        setScale(new Vector2D(0.1f, 0.1f));

        movement=new PhysicsObject(this);
        callbacks=new ArrayList();
        firstFrame=true;

    }

    public PhysicsObject getMovement(){
        return movement;

    }


    public ArrayList getCallbacks(){
        return callbacks;

    }

    private void notifyCallbacks(){
        for(Object e : callbacks){
            TriggerCallback callback = (TriggerCallback)e;
            callback.trigger();

        }

    }

    @Override
    public void update(float time,float delta){
        //Remember when the sprite became visible
        if(firstFrame){
            visibleSince = time;
            firstFrame=false;

        }

        //Fire the callbacks and hide after five seconds of being visible
        if((time - visibleSince) > 5 && visible){
            // Hiding right after firing stops the callbacks from firing again on later frames.
            notifyCallbacks();
            setVisible(false);

        }

        if(visible)
            movement.step(time, delta);
        super.update(time, delta);
    }

    @Override
    public void setVisible(boolean flag){
        // Only a change from hidden to visible resets the timer, so repeated setVisible(true)
        // calls keep the first start time.
        if(!visible && flag)
            firstFrame=true;

        super.setVisible(flag);


    }


}
