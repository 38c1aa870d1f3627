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
        // Dispatch walks a copy, so a listener may add or remove listeners meanwhile: the others
        // still get this call, except those removed by then, and those added get the next one.
        // The same applies to zoomBy, setBounds and setCenter.
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).panBy(x, y);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void zoomBy(float factor, float zoomCenterOffsetX) {
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).zoomBy(factor, zoomCenterOffsetX);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void setBounds(float minX, float minY, float maxX, float maxY) {
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).setBounds(minX, minY, maxX, maxY);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }

    @Override
    public void setCenter(float x, float y) {
        try {
            Iterator iter = new ArrayList(this.listeners).iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (this.listeners.contains(obj)) ((Viewport) obj).setCenter(x, y);
            }
        }
        catch (ConcurrentModificationException ex) {
            // empty catch intentional
        }
    }
}
