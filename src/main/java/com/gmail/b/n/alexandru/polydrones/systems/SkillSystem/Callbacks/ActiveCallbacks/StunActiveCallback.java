/*
 * Stuns the caster's current target by setting its STUN flag in stats booleanParameters. It then
 * starts the stun animation on the target's existing STUN effect entity.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.AnimationSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class StunActiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Entity target = Mappers.targetComponentMapper.get(entity).target;
    Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.STUN, true);

    Entity effect = Mappers.skillComponentMapper.get(target).effects.get(SkillSystem.STUN);
    // The animation id comes from the same STUN key that picked the flag and the effect.
    AnimationSystem.setAnimation(effect, AnimationSystem.getAnimationID(SkillSystem.STUN));
  }
}
