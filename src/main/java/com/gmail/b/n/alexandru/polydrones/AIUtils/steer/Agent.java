/*
 * Adapts an Ashley entity to the gdx-ai Steerable interface so steering behaviors can drive it.
 * Nothing is cached: each getter and setter looks up a component through Mappers on every call.
 * Velocities come from the movement component, the tag and the speed and acceleration limits from
 * the agent component, and position from the transform component, so the entity needs all three.
 * Orientation is read and written through TransformSystem as a yaw about the Y axis.
 */
package com.gmail.b.n.alexandru.polydrones.AIUtils.steer;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.systems.TransformSystem;
import com.gmail.b.n.alexandru.polydrones.utils.BulletLocation;
import com.gmail.b.n.alexandru.polydrones.utils.BulletSteeringUtils;

public class Agent implements Steerable<Vector3> {

    private Entity entity;
    /**
     * Scratch quaternion reused by getOrientation, so reading the angle allocates nothing per
     * call.
     */
    private Quaternion q = new Quaternion();

    public Agent(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Vector3 getLinearVelocity() {
        // Returns the component's own vector, so a caller that changes it changes the entity's
        // stored velocity.
        return Mappers.movementComponentMapper.get(entity).linearVelocity;
    }

    @Override
    public float getAngularVelocity() {
        return Mappers.movementComponentMapper.get(entity).angularVelocity;
    }

    @Override
    public float getBoundingRadius() {
        // A fixed radius equal to one tile's width, the same for every agent.
        return Assets.TILE_WIDTH;
    }

    @Override
    public boolean isTagged() {
        // The tag lives in the agent component, so every Agent wrapper built over the same entity
        // sees the same value.
        return Mappers.agentComponentMapper.get(entity).tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        Mappers.agentComponentMapper.get(entity).tagged = tagged;
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        return Mappers.agentComponentMapper.get(entity).zeroLinearSpeedThreshold;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float value) {
        Mappers.agentComponentMapper.get(entity).zeroLinearSpeedThreshold = value;
    }

    @Override
    public float getMaxLinearSpeed() {
        return Mappers.agentComponentMapper.get(entity).maxLinearSpeed;
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {
        Mappers.agentComponentMapper.get(entity).maxLinearSpeed = maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return Mappers.agentComponentMapper.get(entity).maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        Mappers.agentComponentMapper.get(entity).maxLinearAcceleration= maxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {
        return Mappers.agentComponentMapper.get(entity).maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {
        Mappers.agentComponentMapper.get(entity).maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return Mappers.agentComponentMapper.get(entity).maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        Mappers.agentComponentMapper.get(entity).maxAngularAcceleration = maxAngularAcceleration;
    }

    @Override
    public Vector3 getPosition() {
        // Returns the transform's location vector itself, not a copy, so steering code sees moves
        // at once, and writing to it changes the stored location.
        return Mappers.transformComponentMapper.get(entity).location;
    }

    /**
     * Get current angle in radians.
     * @return the yaw angle in radians.
     */
    @Override
    public float getOrientation() {
        // Fills q with the entity's rotation through TransformSystem, then takes its yaw, the
        // rotation about the Y axis.
        return TransformSystem.getRotation(entity, q).getYawRad();
    }

    /**
     * Set current angle in radians.
     * @param orientation the yaw angle in radians.
     */
    @Override
    public void setOrientation(float orientation) {
        // Passes the angle to TransformSystem.rotate with Vector3.Y as the axis, the same axis
        // whose rotation getOrientation reads as yaw.
        TransformSystem.rotate(entity, Vector3.Y, orientation);
    }

    @Override
    public float vectorToAngle(Vector3 vector) {
        // Conversion between vectors and angles is delegated to BulletSteeringUtils, so it follows
        // that helper's convention.
        return BulletSteeringUtils.vectorToAngle(vector);
    }

    @Override
    public Vector3 angleToVector(Vector3 outVector, float angle) {
        return BulletSteeringUtils.angleToVector(outVector, angle);
    }

    @Override
    public Location<Vector3> newLocation() {
        // Returns a new BulletLocation on every call, so callers share nothing.
        return new BulletLocation();
    }

}
