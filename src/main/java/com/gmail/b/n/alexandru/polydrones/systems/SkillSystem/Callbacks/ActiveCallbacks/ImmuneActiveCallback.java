/*
 * Makes the caster's current target immune by setting the IMMUNE flag in the target's stats
 * booleanParameters. The target must have stats and skill components, and the caster must have a
 * target component.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class ImmuneActiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Entity target = Mappers.targetComponentMapper.get(entity).target;
    Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.IMMUNE, true);

    Entity effect = Mappers.skillComponentMapper.get(target).effects.get(SkillSystem.IMMUNE);
  }
}
