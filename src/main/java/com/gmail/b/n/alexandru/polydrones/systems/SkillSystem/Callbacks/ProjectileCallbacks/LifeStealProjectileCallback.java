/*
 * Applies life steal with no chance roll. The skill entity comes back from the three-argument
 * transferEffect, which is also given the projectile's owner; it is then added to the engine and
 * its passive callback runs on the projectile.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class LifeStealProjectileCallback implements Callback {
    @Override
    public void call(Entity e) {
        Entity skill = SkillSystem.transferEffect(e, Mappers.projectileComponentMapper.get(e).owner, SkillSystem.LIFE_STEAL);
        Screens.gameScreen.world.engine.addEntity(skill);
        Mappers.callbackComponentMapper.get(skill).callbacks.get(SkillSystem.PASSIVE_CALLBACK).call(e);
    }
}
