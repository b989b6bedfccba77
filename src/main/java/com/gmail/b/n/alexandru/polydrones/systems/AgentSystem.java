/*
 * Moves agent entities along a Catmull-Rom spline at a constant speed and turns them towards the
 * spline's tangent, skipping any entity whose movement is locked. Each frame processEntity calls
 * computeSteeringForSpline, which advances the spline parameter, sets linear velocity towards the
 * new spline point and sets angular velocity from reachOrientation's clamped angular acceleration.
 * The scratch vector, quaternion and steering output are fields shared by every entity the system
 * processes. applySteering, computeSteering and the static getSteeringBehavior offer a gdx-ai
 * steering route, here built as FollowPath over a LinePath.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.AgentComponent;
import com.gmail.b.n.alexandru.polydrones.components.MovementComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.utils.BulletSteeringUtils;

public class AgentSystem extends IteratingSystem
{
    /**
     * Reused scratch objects, so per-entity processing allocates nothing; they are only valid
     * within one call.
     */
    private Vector3 derivative = new Vector3();
    private Quaternion q = new Quaternion();
    private SteeringAcceleration<Vector3> steeringOutput = new SteeringAcceleration<>(new Vector3());

    public AgentSystem()
    {
        super(Family.all(AgentComponent.class).get());
    }

    protected void processEntity(Entity entity, float deltaTime)
    {
        if(Mappers.movementComponentMapper.get(entity).locked == false)
            computeSteeringForSpline(entity, deltaTime);
    }

    public void computeSteeringForSpline(Entity entity, float deltaTime)
    {
        // Get all the components common to all spline followers
        AgentComponent agentComponent = Mappers.agentComponentMapper.get(entity);
        MovementComponent movementComponent = Mappers.movementComponentMapper.get(entity);
        TransformComponent transformComponent = Mappers.transformComponentMapper.get(entity);

        // The derivative approximates the direction which we must face
        agentComponent.catmullRomSpline.derivativeAt(derivative, agentComponent.t);

        // Now we simulate a Seek behavior with a constant speed of maxLinearSpeed
        agentComponent.t += agentComponent.maxLinearSpeed * deltaTime / agentComponent.catmullRomSpline.approxLength(agentComponent.waypoints.size);
        // Linear velocity briefly holds the target point on the spline; the next step turns it
        // into a displacement. For example, with maxLinearSpeed 2, deltaTime 0.5 and an
        // approximate length of 10, t grows by 0.1. The waypoint count is passed as the sample
        // count of the length estimate.
        agentComponent.catmullRomSpline.valueAt(movementComponent.linearVelocity, agentComponent.t);

        // Velocity points from the current location to the next point on the spline
        movementComponent.linearVelocity.sub(transformComponent.location);

        float desiredAngle = BulletSteeringUtils.vectorToAngle(derivative);
        // reachOrientation returns an angular acceleration, and multiplying it by deltaTime gives
        // the angular velocity to apply this frame.
        movementComponent.angularVelocity = reachOrientation(entity, desiredAngle) * deltaTime;
    }

    /**
     * Returns the angular acceleration that turns the entity's yaw towards targetOrientation and
     * stores it in the movement component. Within 0.1 rad it is zero. Otherwise the wanted turn
     * speed is the agent's maximum, scaled down linearly below 1 rad and signed by the turn
     * direction. The acceleration needed to reach that speed in 0.02 s is then clamped to the
     * agent's maximum angular acceleration, keeping its sign.
     */
    protected float reachOrientation(Entity entity, float targetOrientation)
    {
        TransformComponent component = Mappers.transformComponentMapper.get(entity);
        AgentComponent agentComponent = Mappers.agentComponentMapper.get(entity);
        MovementComponent movementComponent = Mappers.movementComponentMapper.get(entity);

        // Java's % keeps the sign of the dividend, so the result lies in (-2π, 2π) and the two
        // checks below bring it into [-π, π]. For example, target 3.0 and yaw -3.0 give 6.0, which
        // becomes about -0.283, a short turn the other way.
        float rotation = (targetOrientation - TransformSystem.getRotation(entity, q).getYawRad()) % 6.2831855f;
        float rotationSize = 0.0f;

        // Wrap the rotation into the [-PI, PI] range
        if(rotation > 3.1415927f)
            rotation -= 6.2831855f;

        if(rotation < -3.1415927f)
            rotation += 6.2831855f;

        rotationSize = rotation < 0.0f ? -rotation : rotation;

        if(rotationSize < 0.1f)
        {
            movementComponent.angularAcceleration = 0;
            return movementComponent.angularAcceleration;
        }
        else
        {
            float targetRotation = agentComponent.agent.getMaxAngularSpeed();

            // Below 1 rad the wanted speed falls in proportion to the remaining angle, e.g. 0.283
            // rad gives 28.3% of the maximum, so the agent slows as it lines up.
            if(rotationSize <= 1.0f)
                targetRotation *= rotationSize / 1.0f;

            targetRotation *= rotation / rotationSize;
            movementComponent.angularAcceleration = (targetRotation - agentComponent.agent.getAngularVelocity()) / 0.02f;

            float angularAcceleration = movementComponent.angularAcceleration < 0.0f ? -movementComponent.angularAcceleration : movementComponent.angularAcceleration;

            // Scaling by max/|acceleration| keeps the direction but caps the magnitude at exactly
            // the maximum.
            if(angularAcceleration > agentComponent.agent.getMaxAngularAcceleration())
                movementComponent.angularAcceleration *= agentComponent.agent.getMaxAngularAcceleration() / angularAcceleration;
        }

        return movementComponent.angularAcceleration;
    }

    /**
     * Fills the shared steeringOutput from the entity's steering behavior and clears angular
     * velocity when the behavior asks for no rotation; the linear output is not applied here.
     */
    public void computeSteering(Entity entity)
    {
        Mappers.agentComponentMapper.get(entity).steeringBehavior.calculateSteering(steeringOutput);

        if(steeringOutput.angular == 0.0f)
            Mappers.movementComponentMapper.get(entity).angularVelocity = 0;
    }

    /**
     * Integrates the acceleration over deltaTime, then caps speed at maxLinearSpeed. For example,
     * velocity (3,0,0) plus linear (4,0,0) times 0.5 gives (5,0,0), which is limited to (4,0,0).
     */
    public void applySteering(Entity entity, SteeringAcceleration<Vector3> steering, float deltaTime)
    {
        MovementComponent m = Mappers.movementComponentMapper.get(entity);
        AgentComponent a = Mappers.agentComponentMapper.get(entity);

        // Update linear velocity.
        m.linearVelocity.mulAdd(steering.linear, deltaTime).limit(a.maxLinearSpeed);

        // Update angular velocity.
        m.angularVelocity += steering.angular * deltaTime;
    }

    /**
     * Builds a gdx-ai FollowPath with a path offset of 0.02 and arrival enabled. A zero time to
     * target and zero deceleration radius make it arrive without slowing, stopping within
     * Assets.EPSILON. A zero prediction time makes it work from the current position rather than a
     * predicted one.
     */
    public static SteeringBehavior<Vector3> getSteeringBehavior(Steerable<Vector3> steerable, LinePath<Vector3> linePath)
    {
        return new FollowPath<>(steerable, linePath, 0.02f)
                .setTimeToTarget(0.0f)
                .setDecelerationRadius(0.0f)
                .setArriveEnabled(true)
                .setArrivalTolerance(Assets.EPSILON)
                .setPredictionTime(0.f);
    }
}
