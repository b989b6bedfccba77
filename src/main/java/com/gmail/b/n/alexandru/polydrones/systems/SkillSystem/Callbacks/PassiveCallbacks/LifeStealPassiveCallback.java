/*
 * Runs for a projectile: it reads the LIFE_STEAL effect from the projectile's own effects map and
 * heals the projectile's owner by that effect's VALUE. A rising heal glyph appears over the owner.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.components.ProjectileComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;

public class LifeStealPassiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    ProjectileComponent projectileComponent = Mappers.projectileComponentMapper.get(entity);
    Entity effect = projectileComponent.effects.get(SkillSystem.LIFE_STEAL);
    int val = (int) Mappers.parametersComponentMapper.get(effect).parameters.get(DroneSpecs.VALUE);
    // The heal goes to the owner, not to the entity that was hit, and it is the fixed VALUE, for
    // example 5, whatever damage the projectile dealt.
    DroneSystem.heal(projectileComponent.owner, val);
    TextSystem.addRisingGlyph("+" + val, projectileComponent.owner, Glyph.DAMAGE_HEAL);
  }
}
