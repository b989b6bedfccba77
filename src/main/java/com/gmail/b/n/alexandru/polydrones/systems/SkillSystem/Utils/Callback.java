/*
 * Single-method callback acting on one entity, implemented by each turn callback shown.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils;

import com.badlogic.ashley.core.Entity;

public interface Callback {
    void call(Entity entity);
}
