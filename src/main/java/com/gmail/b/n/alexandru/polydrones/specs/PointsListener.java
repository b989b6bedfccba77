package com.gmail.b.n.alexandru.polydrones.specs;

/**
 * Provides an interface for listening to points value changes
 */
public interface PointsListener {

    /**
     * Takes no arguments, so implementers read the new points value themselves.
     */
    void pointsValueChanged();
}
