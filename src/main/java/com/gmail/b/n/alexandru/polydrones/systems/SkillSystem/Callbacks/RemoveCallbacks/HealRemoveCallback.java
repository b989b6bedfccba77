/*
 * Ends heal on a target by taking the effect entity out of its skill effects map, under the key
 * from getEffectKey, and removing it from the engine, with no title effect or stat change.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class HealRemoveCallback implements Callback {
    @Override
    public void call(Entity target) {
        Entity effect = Mappers.skillComponentMapper.get(target).effects.remove(SkillSystem.getEffectKey(SkillSystem.HEAL));
        Screens.gameScreen.world.engine.removeEntity(effect);
    }
}
