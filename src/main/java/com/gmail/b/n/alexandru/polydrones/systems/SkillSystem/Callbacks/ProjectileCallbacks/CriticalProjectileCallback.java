/*
 * Rolls the critical effect carried by a projectile and, on success, adds the critical skill
 * entity to the engine and runs its passive callback.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.utils.RandomSolver;

public class CriticalProjectileCallback implements Callback {
    @Override
    public void call(Entity e) {
        Entity skill = Mappers.projectileComponentMapper.get(e).effects.get(SkillSystem.CRITICAL);

        if (RandomSolver.isSuccessful(skill)) {
            // transferEffect runs before the entity is added to the engine.
            SkillSystem.transferEffect(e, SkillSystem.CRITICAL);
            Screens.gameScreen.world.engine.addEntity(skill);
            // Unlike the bash callback, the passive callback receives the projectile itself, not
            // its target.
            Mappers.callbackComponentMapper.get(skill).callbacks.get(SkillSystem.PASSIVE_CALLBACK).call(e);
        }
    }
}
