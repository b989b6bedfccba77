/*
 * Ends stealth on a target. The effect entity is taken out of the skill effects map, the STEALTH
 * boolean stat is cleared and DroneSystem.setStealth(target, false) is called; then the entity is
 * dropped from the title effects and removed from the engine.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class StealthRemoveCallback implements Callback {
    @Override
    public void call(Entity target) {
        Entity skillEffect = Mappers.skillComponentMapper.get(target).effects.remove(SkillSystem.getEffectKey(SkillSystem.STEALTH));
        Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.STEALTH, false);
        // Besides the stat flag, the drone itself is switched out of stealth.
        DroneSystem.setStealth(target, false);
        Mappers.skillComponentMapper.get(target).titleEffects.removeEffect(skillEffect);
        Screens.gameScreen.world.engine.removeEntity(skillEffect);
    }
}
