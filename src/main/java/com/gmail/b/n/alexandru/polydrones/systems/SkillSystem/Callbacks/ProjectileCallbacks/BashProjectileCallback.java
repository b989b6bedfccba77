/*
 * Rolls the bash effect carried by a projectile. On success, it adds the bash skill entity to the
 * engine and fires its passive callback on the projectile's target entity rather than on the
 * projectile.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.utils.RandomSolver;

public class BashProjectileCallback implements Callback {
    @Override
    public void call(Entity e) {
        // The skill entity is looked up in the projectile's own effects map under the BASH key.
        Entity skill = Mappers.projectileComponentMapper.get(e).effects.get(SkillSystem.BASH);
        if (RandomSolver.isSuccessful(skill)) {
            SkillSystem.transferEffect(e, SkillSystem.BASH);
            TargetComponent tc = Mappers.targetComponentMapper.get(e);
            // The skill joins the engine before its passive callback runs on tc.target.
            Screens.gameScreen.world.engine.addEntity(skill);
            Mappers.callbackComponentMapper.get(skill).callbacks.get(SkillSystem.PASSIVE_CALLBACK).call(tc.target);
        }
    }
}
