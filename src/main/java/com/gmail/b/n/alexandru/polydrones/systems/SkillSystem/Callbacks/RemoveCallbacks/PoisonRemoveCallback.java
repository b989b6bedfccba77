/*
 * Ends poison on a target: the effect entity is taken out of the skill effects map, dropped from
 * the title effects and removed from the engine.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class PoisonRemoveCallback implements Callback {
    @Override
    public void call(Entity target) {
        Entity skillEffect = Mappers.skillComponentMapper.get(target).effects.remove(SkillSystem.getEffectKey(SkillSystem.POISON));
        Mappers.skillComponentMapper.get(target).titleEffects.removeEffect(skillEffect);
        // No boolean stat is reset here, unlike in bash, cripple, immune, silence, stealth and
        // stun.
        Screens.gameScreen.world.engine.removeEntity(skillEffect);
    }
}
