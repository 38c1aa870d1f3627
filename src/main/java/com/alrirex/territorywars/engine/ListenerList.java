package com.alrirex.territorywars.engine;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import com.alrirex.territorywars.renderer.Viewport;

/**
 * Singleton reached through getInstance. Forwards each Viewport call to every registered listener
 * in the order they were added. A listener added twice is called twice.
 */
public class ListenerList implements Viewport {
    public static ListenerList getInstance() {
        return ListenerListHolder.instance;
    }
    
    protected ArrayList listeners = new ArrayList();
    
    protected ListenerList() {}

    public boolean addListener(Viewport listener) {
        return this.listeners.add(listener);
    }
    public void clearListeners() {
        this.listeners.clear();
    }
    public boolean removeListener(Object listener) {
        // Removes only the first equal entry.
        return this.listeners.remove(listener);
    }

    @Override
    public void onTouchDown(float x, float y) {
        // Dispatch walks a copy, so a listener may add or remove listeners meanwhile: the others
        // still get this call, except those removed by then, and those added get the next one.
        // The same applies to onTouchUp, onTouchMove and onTouchCancel.
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).onTouchDown(x, y);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).onTouchUp(x, y);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void onTouchMove(float startX, float startY, float endX, float endY) {
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).onTouchMove(startX, startY, endX, endY);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void onTouchCancel(float x, float y) {
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).onTouchCancel(x, y);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }
}
