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
    public void panBy(float x, float y) {
        // If a listener adds or removes listeners during dispatch, the iteration stops. The
        // remaining listeners miss this call and no error is reported. The same applies to zoomBy,
        // setBounds and setCenter.
        try {
            Iterator iter = this.listeners.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                ((Viewport) obj).panBy(x, y);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void zoomBy(float factor, float zoomCenterOffsetX) {
        try {
            Iterator iter = this.listeners.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                ((Viewport) obj).zoomBy(factor, zoomCenterOffsetX);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void setBounds(float minX, float minY, float maxX, float maxY) {
        try {
            Iterator iter = this.listeners.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                ((Viewport) obj).setBounds(minX, minY, maxX, maxY);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void setCenter(float x, float y) {
        try {
            Iterator iter = this.listeners.iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                ((Viewport) obj).setCenter(x, y);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }
}
