/*
 * Ignores every touch; other phases switch to it while a confirmation menu waits for an answer.
 */
package com.gmail.b.n.alexandru.polydrones.phases;

import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.utils.Phase;

public class IdlePhase implements Phase {


    @Override
    public void handleAction(Vector3 touch) {
        return;
    }
}
