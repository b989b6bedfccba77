/*
 * A single check that RuleBook runs against a candidate selection target.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem;

import com.badlogic.ashley.core.Entity;

public interface Rule {

    boolean isObeyed(Entity target);
}
