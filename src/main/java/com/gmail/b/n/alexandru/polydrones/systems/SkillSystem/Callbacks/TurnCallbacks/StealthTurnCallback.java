/*
 * Turn callback for the stealth effect: it only passes the entity it is called with and
 * SkillSystem.STEALTH to SkillSystem.tickEffect.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class StealthTurnCallback implements Callback {
    @Override
    public void call(Entity target) {
        SkillSystem.tickEffect(target, SkillSystem.STEALTH);
    }
}
