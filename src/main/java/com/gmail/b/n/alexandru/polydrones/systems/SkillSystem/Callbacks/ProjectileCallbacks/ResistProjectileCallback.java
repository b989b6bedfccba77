/*
 * Callback for resist projectiles whose call method does nothing with the entity it receives.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

public class ResistProjectileCallback implements Callback {
    @Override
    public void call(Entity e) {
    }
}
