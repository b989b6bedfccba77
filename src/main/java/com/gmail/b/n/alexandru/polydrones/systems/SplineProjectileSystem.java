/*
 * Spawns, resolves and removes arcing projectiles that a drone fires at its current target.
 * createProjectile builds an entity with transform, movement, render, projectile, target and agent
 * components, fits a Catmull-Rom spline from the shooter through a raised midpoint to the target,
 * and stores the projectile on the shooter's target component before adding it to the engine.
 * resolveProjectileHit rolls accuracy against evasion, then either runs the effect callbacks and
 * deals damage or shows a miss glyph. Either way it ends the owner's action and removes the
 * projectile, which also clears that back-reference.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.AIUtils.steer.Agent;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.AgentComponent;
import com.gmail.b.n.alexandru.polydrones.components.DroneComponent;
import com.gmail.b.n.alexandru.polydrones.components.MovementComponent;
import com.gmail.b.n.alexandru.polydrones.components.ProjectileComponent;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;
import com.gmail.b.n.alexandru.polydrones.utils.RandomSolver;

import java.util.HashMap;

public class SplineProjectileSystem extends EntitySystem
{
	/**
	 * Reads the owner and target back from the projectile's own components, so both must still
	 * exist when this runs.
	 */
	public static void resolveProjectileHit(Entity projectile)
	{
		ProjectileComponent pc = Mappers.projectileComponentMapper.get(projectile);
		DroneComponent dc = Mappers.droneComponentMapper.get(pc.owner);
		TargetComponent tc = Mappers.targetComponentMapper.get(projectile);
		
		int atkSkill = Mappers.statsComponentMapper.get(pc.owner)
				.parameters
				.get(DroneSpecs.ACCURACY);
		int defSkill = Mappers.statsComponentMapper.get(tc.target)
				.parameters
				.get(DroneSpecs.EVASION);
		
		//Compute chance
		if(RandomSolver.isSuccessful(atkSkill * SkillSystem.PERCENT_SCALE, defSkill * SkillSystem.PERCENT_SCALE))
		{
			AudioSystem.play(AudioSystem.hitSound);
			//Apply Effects
			for(Entity effect : pc.effects.values())
			{
				// Each effect entity attached by SkillSystem.addProjectileEffects gets its
				// PROJECTILE_CALLBACK called with the projectile before damage is dealt.
				Mappers.callbackComponentMapper.get(effect).callbacks.get(SkillSystem.PROJECTILE_CALLBACK).call(projectile);
			}
			DroneSystem.dealDamage(pc.damage, tc.target, dc.team);
		}else
			TextSystem.addRisingGlyph("MISS", tc.target, Glyph.MISS); //TODO: Localize this

		// Runs on a hit and on a miss alike, so the owner's action always finishes once its
		// projectile resolves.
		dc.action.endAction();
		removeProjectile(projectile);
	}

	/**
	 * The shooter must already have a target set: the projectile copies that target, and the
	 * spline and damage are taken from the shooter's state at this moment.
	 */
	public static Entity createProjectile(Entity de)
	{
		//Create projectile
		Entity p = Screens.gameScreen.world.engine.createEntity();

		//Create components
		TransformComponent tc = Screens.gameScreen.world.engine.createComponent(TransformComponent.class);
		MovementComponent mc = Screens.gameScreen.world.engine.createComponent(MovementComponent.class);
		RenderComponent rc = Screens.gameScreen.world.engine.createComponent(RenderComponent.class);
		ProjectileComponent pc = Screens.gameScreen.world.engine.createComponent(ProjectileComponent.class);
		TargetComponent ttc = Screens.gameScreen.world.engine.createComponent(TargetComponent.class);

		AgentComponent agc = Screens.gameScreen.world.engine.createComponent(AgentComponent.class);
		
				
				
		//Initialize components
		tc.location = new Vector3();
		tc.oldLocation = new Vector3();
		tc.transform = new Matrix4();
		tc.oldTransform = new Matrix4();

		mc.locked = false;
		mc.linearAcceleration = new Vector3();
		mc.linearVelocity = new Vector3();
		mc.angularVelocity = 0;

		rc.modelInstance = new ModelInstance(Assets.manager.get(Assets.PROJECTILE_MODEL_PATH, Model.class));

		pc.owner = de;
		pc.t = 0;
		pc.hasHit = false;
		pc.effects = new HashMap<>();
		// Damage is copied at spawn, so stat changes on the shooter after firing do not affect
		// this shot.
		pc.damage = Mappers.statsComponentMapper.get(de).parameters.get(DroneSpecs.DAMAGE);
		
		ttc.target = Mappers.targetComponentMapper.get(de).target;

		//Set waypoint
		Vector3 A = Mappers.transformComponentMapper.get(de).location.cpy();
		Vector3 B = Mappers.transformComponentMapper
				.get(Mappers.targetComponentMapper.get(de).target)
				.location
				.cpy();
		Vector3 AB = new Vector3();
		AB.set(B).sub(A);
		Vector3 midpoint = new Vector3();
		// Worked example: A=(0,0,0) and B=(8,0,6) give AB length 10 and midpoint (4,0,3), which is
		// raised by 0.25*10=2.5 to (4,2.5,3), so longer shots arc higher.
		midpoint.set(AB).scl(0.5f).add(A);

		float m = 0.25f;
		midpoint.y += m * AB.len();

		// A and B are repeated because a non-continuous Catmull-Rom spline uses its first and last
		// points only as control points; with five points the curve has two spans, A to midpoint
		// and midpoint to B, and so starts exactly at A and ends at B.
		Array<Vector3> waypoints = new Array<Vector3>();
		waypoints.add(A);
		waypoints.add(A);
		waypoints.add(midpoint);
		waypoints.add(B);
		waypoints.add(B);

		agc.waypoints = waypoints;
		agc.catmullRomSpline = new CatmullRomSpline<Vector3>();
		agc.catmullRomSpline.set(agc.waypoints.toArray(Vector3.class), false);

		agc.maxLinearSpeed = 1.0f;
		agc.agent = new Agent(p);
		agc.t = 0;

		
		//Add components
		p.add(tc);
		p.add(mc);
		p.add(rc);
		p.add(pc);
		p.add(ttc);
		
		p.add(agc);
		
		// Comes after the components are added because setLocation looks up the transform and
		// render components through the mappers.
		TransformSystem.setLocation(p, Mappers.transformComponentMapper.get(de).location.cpy());

		SkillSystem.addProjectileEffects(p);

		// This reference is cleared again in removeProjectile.
		Mappers.targetComponentMapper.get(de).projectile = p;
		
		//Add projectile
		Screens.gameScreen.world.engine.addEntity(p);
		return p;
	}

	/**
	 * The owner must still have a target component, because its projectile field is reset before
	 * the entity leaves the engine.
	 */
	public static void removeProjectile(Entity p)
	{
		Mappers.targetComponentMapper.get(Mappers.projectileComponentMapper
				.get(p)
				.owner)
				.projectile = null;
		Screens.gameScreen.world.engine.removeEntity(p);
	}

}
