/*
 * Holds an entity's skills and active effects, keyed by integer, the selected skill and its title
 * effects.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.TitleEffects;

import java.util.HashMap;
import java.util.Map;

public class SkillComponent implements Component 
{
	/**
	 * CastAction looks up the resist effect here under SkillSystem.RESIST.
	 */
	public Map<Integer, Entity> effects;
	public HashMap<Integer, Entity> skills;
	/**
	 * CastAction builds the effect it applies from this entity.
	 */
	public Entity selectedSkill;
	public TitleEffects titleEffects;
}
