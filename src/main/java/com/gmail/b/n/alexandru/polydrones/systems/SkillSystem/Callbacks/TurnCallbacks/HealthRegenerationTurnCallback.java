/*
 * Turn callback for health regeneration: it finds the owner's HEALTH_REGENERATION effect entity in
 * its skill component and runs that effect's PASSIVE_CALLBACK on the owner. Neither lookup is
 * checked, so the effect and its callback must already exist.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class HealthRegenerationTurnCallback implements Callback {
    @Override
    public void call(Entity owner) {
        Entity effect = Mappers.skillComponentMapper.get(owner).effects.get(SkillSystem.HEALTH_REGENERATION);
        Mappers.callbackComponentMapper.get(effect).callbacks.get(SkillSystem.PASSIVE_CALLBACK).call(owner);
    }
}
