/*
 * Holds rules in the order they were added and reports whether a target passes. One obeyed rule is
 * enough, so an empty book passes nothing.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;

public class RuleBook {

    private Array<Rule> rules;

    public RuleBook() {
        rules = new Array<>();
    }

    public boolean rulesAreObeyed(final Entity target) {
        for (Rule rule : rules) {
            if (rule.isObeyed(target)) {
                return true;
            }
        }

        return false;
    }

    public void addRule(Rule rule) {
        rules.add(rule);
    }

    public void removeRule(Rule rule) {
        // Removal compares by identity, so only the exact instance that was added is removed.
        rules.removeValue(rule, true);
    }

    public void clear() {
        rules.clear();
    }
}
