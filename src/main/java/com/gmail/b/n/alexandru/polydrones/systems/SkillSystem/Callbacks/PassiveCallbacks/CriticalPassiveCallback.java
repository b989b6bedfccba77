/*
 * Applies a critical hit to a projectile. It reads the CRITICAL effect held in the skill effects
 * of the projectile's target and raises the projectile's damage by a share of that damage scaled
 * by the effect's VALUE. It then shows a CRITICAL glyph over the target and runs the effect's
 * REMOVE_CALLBACK on the target.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.components.ProjectileComponent;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.ParametersComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;

public class CriticalPassiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    TargetComponent targetComponent = Mappers.targetComponentMapper.get(entity);
    Entity effect = Mappers.skillComponentMapper.get(targetComponent.target).effects.get(SkillSystem.CRITICAL);
    ProjectileComponent projectileComponent = Mappers.projectileComponentMapper.get(entity);
    ParametersComponent parametersComponent = Mappers.parametersComponentMapper.get(effect);
    // The bonus is VALUE times CRITICAL_SCALE_FACTOR times the current damage, cut down to an int
    // and added to it. For example, if VALUE times the factor is 0.5, damage 10 becomes 10 + 5 =
    // 15; if it is 0.05, damage 10 gains 0 from the truncation.
    projectileComponent.damage = projectileComponent.damage + (int) ((Integer) parametersComponent.parameters.get(DroneSpecs.VALUE) * SkillSystem.CRITICAL_SCALE_FACTOR * projectileComponent.damage);
    TextSystem.addRisingGlyph("CRITICAL", targetComponent.target, Glyph.CRITICAL);

    // The remove callback runs last, after the effect's VALUE has been read into the damage, and
    // it is given the target, not the projectile.
    Callback c = Mappers.callbackComponentMapper.get(effect).callbacks.get(SkillSystem.REMOVE_CALLBACK);
    c.call(targetComponent.target);
  }
}
