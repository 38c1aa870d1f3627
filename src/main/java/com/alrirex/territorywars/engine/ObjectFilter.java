/*
 * Predicate that Scene queries use to decide which shaped objects, the map included, take part.
 */
package com.alrirex.territorywars.engine;

public interface ObjectFilter {
    boolean accepts(HasShape o);
}
