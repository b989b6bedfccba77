/*
 * Sets an entity's target and tests whether the entity has arrived, snapping it onto the target's
 * location when it has overshot.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.utils.Tools;

public class TargetSystem extends EntitySystem
{
	public static void setTarget(Entity ent, Entity target)
	{
		Mappers.targetComponentMapper.get(ent).target = target;
	}

	/**
	 * An overshoot counts as arrival and moves the entity exactly onto the target through
	 * setLocation, which also refreshes its tile and old location. Otherwise arrival means the two
	 * locations match within Assets.EPSILON. The target must have a transform component.
	 */
	public static boolean reachedTarget(Entity entity)
	{
		boolean hasReachedTarget = false;
		TransformComponent tc = Mappers.transformComponentMapper.get(entity);
		TargetComponent ttc = Mappers.targetComponentMapper.get(entity);

		TransformComponent tttc = Mappers.transformComponentMapper.get(ttc.target);

		if (Tools.hasOvershotItsTarget(entity, ttc.target))
		{
			hasReachedTarget = true;
			TransformSystem.setLocation(entity, tttc.location);
		}else
			hasReachedTarget = Tools.epsilonEquals(tc.location, tttc.location, Assets.EPSILON);
		
		return hasReachedTarget;
	}
}
