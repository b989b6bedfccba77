/*
 * Rolls the poison effect carried by a projectile and, on success, adds the poison skill entity to
 * the engine.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.utils.RandomSolver;

public class PoisonProjectileCallback implements Callback {
    @Override
    public void call(Entity e) {
        Entity skill = Mappers.projectileComponentMapper.get(e).effects.get(SkillSystem.POISON);
        if (RandomSolver.isSuccessful(skill)) {
            // Unlike bash, critical and life steal, no passive callback runs here; after
            // transferEffect the entity only joins the engine.
            SkillSystem.transferEffect(e, SkillSystem.POISON);
            Screens.gameScreen.world.engine.addEntity(skill);
        }
    }
}
