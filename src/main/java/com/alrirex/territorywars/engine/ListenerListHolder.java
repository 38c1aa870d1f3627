/*
 * Holds the one ListenerList instance, created when this class first loads.
 */
package com.alrirex.territorywars.engine;

final class ListenerListHolder {
    static final ListenerList instance = new ListenerList();
}
