/*
 * Ashley component with an id, integer-keyed parameters and an owner entity; TitleEffects picks
 * icon textures by the id.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

import java.util.HashMap;

public class ParametersComponent implements Component {
    public int id;
    public HashMap<Integer, Object> parameters;
    public Entity owner;
}
