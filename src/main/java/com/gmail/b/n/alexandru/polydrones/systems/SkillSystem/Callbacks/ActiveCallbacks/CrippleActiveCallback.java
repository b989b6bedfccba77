/*
 * Cripples the caster's current target by setting the CRIPPLE flag in its stats component's
 * booleanParameters. No effect animation is started for it.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class CrippleActiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Entity target = Mappers.targetComponentMapper.get(entity).target;
    Mappers.statsComponentMapper.get(target).booleanParameters.put(SkillSystem.CRIPPLE, true);
  }
}
