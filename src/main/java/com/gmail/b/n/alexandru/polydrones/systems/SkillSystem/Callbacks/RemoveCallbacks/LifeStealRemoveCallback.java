/*
 * Ends life steal on an entity by removing the effect entity from its skill effects map and from
 * the engine; like the critical and heal removals, it leaves title effects and stats untouched.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class LifeStealRemoveCallback implements Callback {
    @Override
    public void call(Entity e) {
        Entity skillEffect = Mappers.skillComponentMapper.get(e).effects.remove(SkillSystem.getEffectKey(SkillSystem.LIFE_STEAL));
        Screens.gameScreen.world.engine.removeEntity(skillEffect);
    }
}
