/*
 * Applies the buff skill when it activates. It reads each stat amount from the VALUE-style
 * parameters of the caster's BUFF skill entity and adds each one to StatsSystem's static state,
 * which is not tied to any entity. StatsSystem then applies the combined changes to the caster's
 * current target, and the target's health bar is redrawn.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.HealthBarSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.ParametersComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.StatsSystem;

public class BuffActiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Entity skill = Mappers.skillComponentMapper.get(entity).skills.get(SkillSystem.BUFF);
    ParametersComponent parametersComponent = Mappers.parametersComponentMapper.get(skill);
    Entity target = Mappers.targetComponentMapper.get(entity).target;

    for (int i : DroneSpecs.statsKeys){
      // Each key in DroneSpecs.statsKeys needs a numeric parameter on the buff skill, because the
      // cast to int has to unbox a value for every key.
      int amount = (int) parametersComponent.parameters.get(i);
      StatsSystem.add(i, amount);

      // Stat 0 also gets its maximum value raised
      if (i == DroneSpecs.HEALTH)
        StatsSystem.addMax(i, amount);
    }

    // The stats are applied once, after the loop has added every amount. Only then is the health
    // bar refreshed, so it shows the raised health and maximum.
    StatsSystem.apply(target);
    HealthBarSystem.updateValue(target);
  }
}
