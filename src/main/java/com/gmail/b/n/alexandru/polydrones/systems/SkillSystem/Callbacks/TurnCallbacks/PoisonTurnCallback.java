/*
 * Turn callback for poison: it calls SkillSystem.tickEffect and then SkillSystem.applyTurnEffect
 * for SkillSystem.POISON on the target, always in that order, so each poison turn does both.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class PoisonTurnCallback implements Callback {
    @Override
    public void call(Entity target) {
        SkillSystem.tickEffect(target, SkillSystem.POISON);
        SkillSystem.applyTurnEffect(target, SkillSystem.POISON);
    }
}
