/*
 * Implemented by a game phase to react to an action at a screen position.
 */
package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.gdx.math.Vector3;

public interface Phase {
    void handleAction(Vector3 screenPos);
}
