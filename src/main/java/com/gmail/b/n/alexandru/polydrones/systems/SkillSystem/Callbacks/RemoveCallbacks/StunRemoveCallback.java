/*
 * Ends stun on a target: the effect entity leaves the skill effects map, the title effects and the
 * engine, and the STUN boolean stat is set back to false.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class StunRemoveCallback implements Callback {
    @Override
    public void call(Entity target) {
        Entity skillEffect = Mappers.skillComponentMapper.get(target).effects.remove(SkillSystem.getEffectKey(SkillSystem.STUN));
        Mappers.skillComponentMapper.get(target).titleEffects.removeEffect(skillEffect);
        Screens.gameScreen.world.engine.removeEntity(skillEffect);
        // The flag is reset after the engine removal, in the same order as cripple, immune and
        // silence, whereas bash clears its flag before removing the entity.
        Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.STUN, false);
    }
}
