/*
 * Ashley component carrying one integer effect type for its entity.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components;

import com.badlogic.ashley.core.Component;

public class EffectComponent implements Component {
    public int effectType;
}
