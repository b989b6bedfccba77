/*
 * Sets the BASH flag in the stats component of the entity that is passed in, not in that of any
 * target, since no target component is read.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class BashPassiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Mappers.statsComponentMapper.get(entity).booleanParameters.put(SkillSystem.BASH, true);
  }
}
