/*
 * Puts the caster's current target into stealth in three steps: it sets the STEALTH stats flag,
 * passes stealth to DroneSystem, and starts the stealth animation on the target's STEALTH effect
 * entity.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.AnimationSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class StealthActiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Entity target = Mappers.targetComponentMapper.get(entity).target;
    Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.STEALTH, true);
    // Unlike the flag-only callbacks, stealth is recorded twice, both as the stats flag and
    // through DroneSystem.setStealth.
    DroneSystem.setStealth(target, true);

    Entity effect = Mappers.skillComponentMapper.get(target).effects.get(SkillSystem.STEALTH);
    AnimationSystem.setAnimation(effect, AnimationSystem.getAnimationID(SkillSystem.STEALTH));
  }
}
