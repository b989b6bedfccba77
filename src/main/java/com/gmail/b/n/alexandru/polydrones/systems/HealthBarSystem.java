/*
 * Draws a three-part health bar as camera-facing decals above each entity that has a
 * HealthBarComponent. construct builds the decals once per component, and setValue and updateValue
 * resize them when health changes. Each frame, processEntity moves the decals over the entity's
 * transform and queues them in the shared DecalBatch, and update flushes that batch after every
 * entity has been handled. Widths are laid out left to right: health, then a damage segment that
 * shrinks over time, then a background that fills the rest. After setValue the three widths sum to
 * Assets.DECAL_WIDTH.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.World;
import com.gmail.b.n.alexandru.polydrones.components.CameraComponent;
import com.gmail.b.n.alexandru.polydrones.components.HealthBarComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;

public class HealthBarSystem extends IteratingSystem {
    /**
     * This is the shrink rate of the damage segment in width units per second, because update
     * multiplies it by deltaTime; at 60 fps each frame trims about 0.05 / 60 ≈ 0.00083.
     */
    private static final float SPEED_DAMAGE_DECAL = 0.05f;

    public DecalBatch decalBatch;

    public HealthBarSystem() {
        super(Family.all(HealthBarComponent.class).get());
        // The batch sorts and draws against the camera stored on CameraSystem.camera, so that
        // entity and its CameraComponent must exist before this system is constructed.
        decalBatch = new DecalBatch(new CameraGroupStrategy(Mappers.cameraComponentMapper.get(CameraSystem.camera).camera));
    }

    @Override
    public void update(float deltaTime) {
        // Iterating first queues the decals of every entity, so the single flush afterwards draws
        // them all together.
        super.update(deltaTime);
        decalBatch.flush();
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        update(entity, deltaTime);
        HealthBarComponent healthBarComponent = Mappers.healthBarComponentMapper.get(entity);
        decalBatch.add(healthBarComponent.backgroundDecal);
        decalBatch.add(healthBarComponent.damageDecal);
        decalBatch.add(healthBarComponent.healthDecal);
    }

    public static void construct(HealthBarComponent healthBarComponent, int teamId) {
        int health = teamId == Assets.GREEN ? Assets.GREEN_DECAL : Assets.RED_DECAL;
        healthBarComponent.healthDecal = Decal.newDecal(Assets.DECAL_WIDTH, Assets.DECAL_HEIGHT, new TextureRegion(Assets.getHealthBarTexture(health)), true);
        // Background and damage start at zero width because a new bar is full: the health decal
        // alone spans DECAL_WIDTH, which matches the value of 1 set below.
        healthBarComponent.backgroundDecal = Decal.newDecal(0, Assets.DECAL_HEIGHT, new TextureRegion(Assets.getHealthBarTexture(Assets.BACKGROUND_DECAL)));
        healthBarComponent.damageDecal = Decal.newDecal(0, Assets.DECAL_HEIGHT, new TextureRegion(Assets.getHealthBarTexture(Assets.DAMAGE_DECAL)));
        healthBarComponent.backgroundDecal.transformationOffset = new Vector2(0, 0);
        healthBarComponent.healthDecal.transformationOffset = new Vector2(0, 0);
        healthBarComponent.damageDecal.transformationOffset = new Vector2(0, 0);
        healthBarComponent.tempV1 = new Vector3();
        healthBarComponent.tempV2 = new Vector3();
        healthBarComponent.tempV3 = new Vector3();
        healthBarComponent.healthOffset = new Vector3();
        healthBarComponent.backgroundOffset = new Vector3();
        healthBarComponent.damageOffset = new Vector3();
        healthBarComponent.value = 1;
    }

    public void updateTemps(HealthBarComponent healthBarComponent, Vector3 droneLocation) {
        // Each temp is reset to the raw location every frame; without this the add calls in update
        // would pile the offsets up from one frame to the next.
        healthBarComponent.tempV1.set(droneLocation.x, droneLocation.y, droneLocation.z);
        healthBarComponent.tempV2.set(droneLocation.x, droneLocation.y, droneLocation.z);
        healthBarComponent.tempV3.set(droneLocation.x, droneLocation.y, droneLocation.z);
    }

    public void update(Entity drone, float deltaTime) {
        HealthBarComponent healthBarComponent = Mappers.healthBarComponentMapper.get(drone);
        Entity camera = CameraSystem.camera;
        CameraComponent cameraComponent = Mappers.cameraComponentMapper.get(camera);
        updateTemps(healthBarComponent, Mappers.transformComponentMapper.get(drone).location);

        //damage decal update
        if (healthBarComponent.damageDecal.getWidth() > 0) {
            updateDamageDecalAndBackgroundDecal(drone, SPEED_DAMAGE_DECAL * deltaTime);
        }

        healthBarComponent.healthDecal.setPosition(healthBarComponent.tempV1.add(World.HEALTH_BAR_OFFSET).add(healthBarComponent.healthOffset));
        healthBarComponent.healthDecal.lookAt(cameraComponent.camera.position, cameraComponent.camera.up);
        // Only the pitch from lookAt is kept and yaw and roll are zeroed, so the bar tilts toward
        // the camera without turning around with it.
        healthBarComponent.healthDecal.setRotation(0, healthBarComponent.healthDecal.getRotation().getPitch(), 0);
        healthBarComponent.backgroundDecal.setPosition(healthBarComponent.tempV2.add(World.HEALTH_BAR_OFFSET).add(healthBarComponent.backgroundOffset));
        healthBarComponent.backgroundDecal.setRotation(healthBarComponent.healthDecal.getRotation());
        healthBarComponent.damageDecal.setPosition(healthBarComponent.tempV3.add(World.HEALTH_BAR_OFFSET).add(healthBarComponent.damageOffset));
        healthBarComponent.damageDecal.setRotation(healthBarComponent.healthDecal.getRotation());
    }

    public void updateDamageDecalAndBackgroundDecal(Entity entity, float delta) {
        HealthBarComponent healthBarComponent = Mappers.healthBarComponentMapper.get(entity);
        // For example, a width of 0.3 with a delta of 0.0008 becomes 0.2992; a result below zero
        // is clamped, so the decal never gets a negative width.
        healthBarComponent.newDecalDamageWidth = healthBarComponent.damageDecal.getWidth() - delta;
        if (healthBarComponent.newDecalDamageWidth < 0) {
            healthBarComponent.newDecalDamageWidth = 0;
        }
        healthBarComponent.damageDecal.setWidth(healthBarComponent.newDecalDamageWidth);
        // Moving the centre left by half the shrink keeps the damage segment's left edge fixed
        // against the health segment while its right edge retracts.
        healthBarComponent.damageOffset.set(healthBarComponent.damageOffset.x - delta / 2f, 0, 0);

        // The background grows by whatever the damage lost and is re-centred just right of the
        // damage segment, so the bar keeps its full width.
        healthBarComponent.backgroundDecal.setWidth(Assets.DECAL_WIDTH - (healthBarComponent.damageDecal.getWidth() + healthBarComponent.healthDecal.getWidth()));
        healthBarComponent.backgroundOffset.set(healthBarComponent.damageOffset.x + (healthBarComponent.damageDecal.getWidth() + healthBarComponent.backgroundDecal.getWidth()) / 2f, 0, 0);
    }

    public static void setValue(Entity entity, float value) {
        HealthBarComponent healthBarComponent = Mappers.healthBarComponentMapper.get(entity);
        if (value < 0) {
            value = 0;
        }
        // Damage is only the drop since the previous call, and it replaces any segment still
        // shrinking rather than adding to it.
        healthBarComponent.damage = healthBarComponent.value - value;
        // A rise leaves no damage segment.
        if (healthBarComponent.damage < 0) {
            healthBarComponent.damage = 0;
        }
        healthBarComponent.value = value;
        healthBarComponent.healthDecal.setWidth(Assets.DECAL_WIDTH * value);
        // Example for a value going from 1 to 0.7: the health width is 0.7W, centred at -0.15W, so
        // its left edge sits at -W/2, the bar's left end.
        healthBarComponent.healthOffset.set(-((Assets.DECAL_WIDTH - healthBarComponent.healthDecal.getWidth()) / 2), 0, 0);

        //set damage width
        healthBarComponent.damageDecal.setWidth(healthBarComponent.damage * Assets.DECAL_WIDTH);
        // Continuing the example, damage gets width 0.3W centred at -0.15W + 0.5W = 0.35W,
        // starting where health ends; the background then gets width 0, centred at 0.5W.
        healthBarComponent.damageOffset.set(healthBarComponent.healthOffset.x + (healthBarComponent.healthDecal.getWidth() + healthBarComponent.damageDecal.getWidth()) / 2f, 0, 0);

        // The background fills what health and damage leave.
        healthBarComponent.backgroundDecal.setWidth(Assets.DECAL_WIDTH - (healthBarComponent.damageDecal.getWidth() + healthBarComponent.healthDecal.getWidth()));
        healthBarComponent.backgroundOffset.set(healthBarComponent.damageOffset.x + (healthBarComponent.damageDecal.getWidth() + healthBarComponent.backgroundDecal.getWidth()) / 2f, 0, 0);
    }

    public static float computeValue(float parameter, float maxParameter) {
        // A zero maxParameter yields Infinity or NaN under float division rather than throwing an
        // exception.
        return parameter / maxParameter;
    }

    /**
     * Changes the length of the health bar by adjusting the decal widths according to the current & max health of the drone
     */
    public static void updateValue(Entity entity) {
        // intValue drops any fraction before the division, so health of 7.9 out of 10 shows as
        // 0.7.
        float parameter = Mappers.statsComponentMapper.get(entity).parameters.get(DroneSpecs.HEALTH).intValue();
        float maxParameter = Mappers.statsComponentMapper.get(entity).maxParameters.get(DroneSpecs.HEALTH).intValue();
        float value = computeValue(parameter, maxParameter);
        setValue(entity, value);
    }

    public void reset(Entity entity) {
        HealthBarComponent healthBarComponent = Mappers.healthBarComponentMapper.get(entity);
        // The health segment returns to full width, and the explicit zero widths below then clear
        // damage and background whatever the previous value was.
        setValue(entity, 1);
        healthBarComponent.backgroundDecal.setWidth(0);
        healthBarComponent.damageDecal.setWidth(0);
    }
}
