/*
 * Heals the given entity by the VALUE parameter of its HEALTH_REGENERATION entry and shows that
 * amount as a rising heal glyph over the same entity.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;

public class HealthRegenerationPassiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    // The entry comes from the skills map, not the effects map, even though the local is named
    // effect.
    Entity effect = Mappers.skillComponentMapper.get(entity).skills.get(SkillSystem.HEALTH_REGENERATION);
    int val = (int) Mappers.parametersComponentMapper.get(effect).parameters.get(DroneSpecs.VALUE);
    DroneSystem.heal(entity, val);
    // The glyph always shows the parameter, for example "+3" for VALUE 3, not a figure returned by
    // heal.
    TextSystem.addRisingGlyph("+" + val, entity, Glyph.DAMAGE_HEAL);
  }
}
