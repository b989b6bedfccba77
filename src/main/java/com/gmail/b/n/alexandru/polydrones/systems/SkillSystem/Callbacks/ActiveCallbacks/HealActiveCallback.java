/*
 * Heals the caster's current target. The amount is the VALUE parameter of the caster's HEAL skill
 * entity, so the caster needs both a skill and a target component.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.ParametersComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;

public class HealActiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    Entity skill = Mappers.skillComponentMapper.get(entity).skills.get(SkillSystem.HEAL);
    ParametersComponent parametersComponent = Mappers.parametersComponentMapper.get(skill);
    Entity target = Mappers.targetComponentMapper.get(entity).target;

    // The parameter has to unbox to an int; for example, a VALUE of 25 gives value 25 for both the
    // heal and the glyph.
    int value = (int) parametersComponent.parameters.get(DroneSpecs.VALUE);

    DroneSystem.heal(target, value);
    // The glyph shows the parameter value, for example "+25", not a figure returned by
    // DroneSystem.heal.
    TextSystem.addRisingGlyph("+" + value, target, Glyph.DAMAGE_HEAL);
  }
}
