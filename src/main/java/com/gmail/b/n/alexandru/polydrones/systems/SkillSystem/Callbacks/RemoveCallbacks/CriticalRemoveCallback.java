/*
 * Ends critical on an entity by taking the effect entity out of its skill effects map and removing
 * it from the engine; no title effect or boolean stat is touched here.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class CriticalRemoveCallback implements Callback {
    @Override
    public void call(Entity e) {
        Entity skillEffect = Mappers.skillComponentMapper.get(e).effects.remove(SkillSystem.getEffectKey(SkillSystem.CRITICAL));
        Screens.gameScreen.world.engine.removeEntity(skillEffect);
    }
}
