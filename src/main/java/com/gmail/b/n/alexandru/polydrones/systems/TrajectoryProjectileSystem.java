/*
 * Drives projectiles along a ballistic-looking path from owner to target. createProjectile works
 * out a launch angle once, from distance, height difference, speed and gravity, and places the
 * projectile at the owner. Every frame, processEntity advances the projectile's elapsed time. It
 * then sets the linear velocity to the vector from the projectile's current location to the curve
 * point for that time: the owner's location plus horizontal progress along the owner-to-target
 * direction and a vertical offset. This system writes only the velocity, not the position.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.MovementComponent;
import com.gmail.b.n.alexandru.polydrones.components.ProjectileComponent;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;

public class TrajectoryProjectileSystem extends IteratingSystem
{

	/**
	 * Static scratch vector created by the constructor; getTheta, and so createProjectile, needs
	 * an instance to have been constructed first.
	 */
	private static Vector3 vAux;

	public TrajectoryProjectileSystem()
	{
		// Matches every entity that has a projectile component.
		super(Family.all(ProjectileComponent.class)
				.get());

		vAux = new Vector3();
	}

	@Override
	protected void processEntity(Entity entity, float deltaTime)
	{
		computeProjectileVelocity(entity, deltaTime);
	}

	public void computeProjectileVelocity(Entity entity, float deltaTime)
	{
		MovementComponent mc = Mappers.movementComponentMapper.get(entity);
		getVelocity(entity, deltaTime, mc.linearVelocity);
	}

	/**
	 * Result is owner + dir*x + (0,y,0) - current location, with dir recomputed each frame from
	 * the current owner and target positions. x and y are read before pc.t grows, so on the first
	 * frame, at t=0, the curve point is the owner's location and the velocity is zero.
	 */
	private static Vector3 getVelocity(Entity projectile, float deltaTime, Vector3 out)
	{
		//This is not really how projectiles work, but it looks cool
		float x = getX(projectile);
		float y = getY(projectile);

		ProjectileComponent pc = Mappers.projectileComponentMapper.get(projectile);
		pc.t += deltaTime;

		getOwnerTargetVector(projectile, out);
		out.nor();
		out.scl(x);
		out.y += y;

		Vector3 projectilePos = Mappers.transformComponentMapper.get(
				Mappers.projectileComponentMapper.get(projectile).owner)
				.location;
		out.add(projectilePos);

		Vector3 targetPos = Mappers.transformComponentMapper.get(projectile).location;

		out.sub(targetPos);

		return out;
	}

	private static Vector3 getOwnerTargetVector(Entity projectile, Vector3 out)
	{
		return getOwnerTargetVector(Mappers.projectileComponentMapper.get(projectile).owner,
				Mappers.targetComponentMapper.get(projectile).target, out);
	}

	private static Vector3 getOwnerTargetVector(Entity owner, Entity target, Vector3 out)
	{
		TransformComponent tc = Mappers.transformComponentMapper.get(owner);
		TransformComponent ttc = Mappers.transformComponentMapper.get(target);

		out.set(ttc.location);
		out.sub(tc.location);

		return out;
	}

	private static float getX(Entity projectile)
	{
		ProjectileComponent pc = Mappers.projectileComponentMapper.get(projectile);
		return Assets.PROJECTILE_SPEED * pc.t * (float) Math.cos(pc.theta);
	}

	private static float getY(Entity projectile)
	{
		ProjectileComponent pc = Mappers.projectileComponentMapper.get(projectile);
		// Vertical height is v*t*sin(theta) minus a quadratic term whose coefficient is fixed
		// here, not taken from the GRAVITATIONAL_ACCELERATION that getTheta uses, so changing one
		// does not change the other.
		return Assets.PROJECTILE_SPEED * pc.t * (float) Math.sin(pc.theta) - 0.049f * pc.t * pc.t;
	}

	/**
	 * Lower-angle solution of the projectile range equation, theta = atan((v^2 - sqrt(v^4 -
	 * g(g*x^2 + 2*y*v^2))) / (g*x)). Example: v=10, g=10, x=5, y=0 gives sqrt(7500)=86.6, so
	 * (100-86.6)/50 = 0.268 and theta is about 0.262 rad; check: 100*sin(0.524)/10 = 5. If the
	 * target is out of range, Math.sqrt of a negative value yields NaN and theta becomes NaN.
	 */
	private static float getTheta(Entity owner, Entity target)
	{
		getOwnerTargetVector(owner, target, vAux);
		// x is the full 3D length of the owner-to-target vector, including its vertical part.
		float x = vAux.len(); //Distance to the target
		float y = vAux.y; //Height difference to the target
		float v = Assets.PROJECTILE_SPEED; //Projectile initial velocity
		float g = Assets.GRAVITATIONAL_ACCELERATION; //Gravity

		float sqrt = v*v*v*v - (g*x*x + 2*y*v*v) * g;

		float num = v*v - (float)Math.sqrt(sqrt);
		float denum = g;

		float theta = (float) Math.atan(num / (denum * x));
		return theta;
	}

	/**
	 * Theta is fixed at spawn, while the direction in getVelocity follows later movement; unlike
	 * the spline version, the projectile is not stored on the owner's target component.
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

		//Initialize components
		tc.location = new Vector3();

		mc.locked = false;
		mc.linearAcceleration = new Vector3();
		mc.linearVelocity = new Vector3();
		mc.angularVelocity = 0;

		rc.modelInstance = new ModelInstance(Assets.manager.get(Assets.PROJECTILE_MODEL_PATH, Model.class));

		pc.owner = de;
		pc.t = 0;
		pc.theta = getTheta(de, Mappers.targetComponentMapper.get(de).target);
		pc.hasHit = false;

		ttc.target = Mappers.targetComponentMapper.get(de).target;

		//Add components
		p.add(tc);
		p.add(mc);
		p.add(rc);
		p.add(pc);
		p.add(ttc);

		TransformSystem.setLocation(p, Mappers.transformComponentMapper.get(de).location.cpy());

		//Add projectile
		Screens.gameScreen.world.engine.addEntity(p);
		return p;
	}

	public static void removeProjectile(Entity p)
	{
		Screens.gameScreen.world.engine.removeEntity(p);
	}
}
