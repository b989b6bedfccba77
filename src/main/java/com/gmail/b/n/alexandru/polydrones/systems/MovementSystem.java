/*
 * Advances each entity with a MovementComponent every frame until it reaches its target, unless
 * the component is locked. A drone that arrives is stopped, snapped to its tile centre and locked,
 * and its current action is ended. A projectile that arrives is handed to SplineProjectileSystem
 * to resolve the hit. The static setters let other code lock an entity or set its velocities,
 * which moveEntity applies on the next update.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.components.MovementComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;

public class MovementSystem extends IteratingSystem {
    public MovementSystem() {
        super(Family.all(MovementComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        // Locked entities are skipped entirely: they neither move nor get checked against their
        // target.
        if (!Mappers.movementComponentMapper.get(entity).locked) {
            if (TargetSystem.reachedTarget(entity)) {
                if (Mappers.droneComponentMapper.get(entity) != null) {
                    stopDrone(entity);
                } else if (Mappers.projectileComponentMapper.get(entity) != null) {
                    SplineProjectileSystem.resolveProjectileHit(entity);
                }
            } else {
                moveEntity(entity, deltaTime);
            }
        }
    }

    private void moveEntity(Entity entity, float deltaTime) {
        // Linear velocity is added once per frame as a displacement, while angular velocity is
        // scaled by deltaTime.
        TransformSystem.translate(entity, Mappers.movementComponentMapper.get(entity).linearVelocity);
        TransformSystem.rotate(entity, Vector3.Y, Mappers.movementComponentMapper.get(entity).angularVelocity * deltaTime);
        //update effect positions
        if (Mappers.droneComponentMapper.get(entity) != null) {
            // Effects attached to a drone are moved to its location so they follow it, while
            // effects without a transform are left as they are.
            for (Entity effect : Mappers.skillComponentMapper.get(entity).effects.values()) {
                if (Mappers.transformComponentMapper.get(effect) != null) {
                    TransformSystem.setLocation(effect, Mappers.transformComponentMapper.get(entity).location);
                }
            }
            Mappers.skillComponentMapper.get(entity).titleEffects.update();
        }
    }

    private void stopDrone(Entity entity) {
        AnimationSystem.setAnimation(entity, AnimationSystem.IDLE);
        // Locking here makes processEntity skip the drone on later frames until something unlocks
        // it.
        lockEntity(entity, true);
        TargetSystem.setTarget(entity, null);

        ArenaSystem.setTileOccupied(Mappers.transformComponentMapper.get(entity).location, true);

        Mappers.movementComponentMapper.get(entity).linearVelocity.set(0, 0, 0);
        Mappers.movementComponentMapper.get(entity).angularVelocity = 0;

        //snap the drone to the center of its tile
        centerDroneOnTile(entity);

        Mappers.droneComponentMapper.get(entity).action.endAction();

        //AUDIO
        AudioSystem.stop(AudioSystem.walkSound);
    }

    private static void centerDroneOnTile(Entity drone) {
        TransformComponent tDrone = Mappers.transformComponentMapper.get(drone);
        Entity tile = ArenaSystem.getTile(tDrone.location);
        TransformComponent tTile = Mappers.transformComponentMapper.get(tile);
        // The drone takes the location of the tile found at its current position, which removes
        // any offset from that tile's centre.
        TransformSystem.setLocation(drone, tTile.location);
    }

    public static void lockEntity(Entity entity, boolean value) {
        Mappers.movementComponentMapper.get(entity).locked = value;
    }

    public static void setLinearVelocity(Entity entity, Vector3 linearVelocity) {
        // The components are copied, so the caller may reuse its vector afterwards.
        Mappers.movementComponentMapper.get(entity).linearVelocity.x = linearVelocity.x;
        Mappers.movementComponentMapper.get(entity).linearVelocity.y = linearVelocity.y;
        Mappers.movementComponentMapper.get(entity).linearVelocity.z = linearVelocity.z;
    }

    public static void setAngularVelocity(Entity entity, float angularVelocity) {
        Mappers.movementComponentMapper.get(entity).angularVelocity = angularVelocity;
    }
}
