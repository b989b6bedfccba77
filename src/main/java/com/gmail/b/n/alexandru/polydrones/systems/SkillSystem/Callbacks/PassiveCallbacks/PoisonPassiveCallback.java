package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.components.DroneComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class PoisonPassiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    // The effect key is mapped through SkillSystem.getEffectKey; damage is dealt on behalf of the
    // team of the effect's owner. A dead owner is removed from the engine with its components, so
    // the target's last killer stands then.
    Entity effect = Mappers.skillComponentMapper.get(entity).effects.get(SkillSystem.getEffectKey(SkillSystem.POISON));
    DroneComponent owner = Mappers.droneComponentMapper.get(Mappers.parametersComponentMapper.get(effect).owner);
    int killer = owner != null ? owner.team : Mappers.droneComponentMapper.get(entity).killer;
    DroneSystem.dealDamage((int) Mappers.parametersComponentMapper.get(effect).parameters.get(DroneSpecs.VALUE), entity, killer);
  }
}
