/*
 * Silences the caster's current target: its SILENCE stats flag is set and the silence animation
 * starts on the target's own SILENCE effect entity, taken from its skill component's effects.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.AnimationSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class SilenceActiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Entity target = Mappers.targetComponentMapper.get(entity).target;
    Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.SILENCE, true);

    Entity effect = Mappers.skillComponentMapper.get(target).effects.get(SkillSystem.SILENCE);
    // One SILENCE key picks the flag, the effect entity and the animation id.
    AnimationSystem.setAnimation(effect, AnimationSystem.getAnimationID(SkillSystem.SILENCE));
  }
}
