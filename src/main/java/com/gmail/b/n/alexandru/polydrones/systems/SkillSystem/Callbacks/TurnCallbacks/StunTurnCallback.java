/*
 * Turn callback for the stun effect: it only passes the entity it is called with and
 * SkillSystem.STUN to SkillSystem.tickEffect.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class StunTurnCallback implements Callback {
    @Override
    public void call(Entity target) {
        SkillSystem.tickEffect(target, SkillSystem.STUN);
    }
}
