/*
 * Carousel calls onSelectionChanged whenever its rounded centred item index changes.
 */
package com.alrirex.territorywars.engine;

public interface SelectionListener {
    void onSelectionChanged();
}
