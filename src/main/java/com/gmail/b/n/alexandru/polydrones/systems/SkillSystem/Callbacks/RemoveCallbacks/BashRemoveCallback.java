/*
 * Ends bash on a target: it takes the effect entity out of the target's skill effects map, drops
 * it from the title effects, clears the BASH boolean stat and removes the entity from the engine.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class BashRemoveCallback implements Callback {
    @Override
    public void call(Entity target) {
        // The map key comes from getEffectKey, not from the raw BASH constant used for the boolean
        // stat.
        Entity skillEffect = Mappers.skillComponentMapper.get(target).effects.remove(SkillSystem.getEffectKey(SkillSystem.BASH));
        Mappers.skillComponentMapper.get(target).titleEffects.removeEffect(skillEffect);

        Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.BASH, false);
        Screens.gameScreen.world.engine.removeEntity(skillEffect);
    }
}
