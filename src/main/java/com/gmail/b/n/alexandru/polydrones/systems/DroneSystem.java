/*
 * Static helpers for drone entities: building a drone with its full set of components, reading the
 * status flags in StatsComponent.booleanParameters, applying damage and healing, and killing
 * drones. The flag checks unbox booleanParameters.get, so they depend on buildEmptyDrone having
 * stored all six flags. A key that is missing gives null and throws on unboxing. Damage flows
 * through dealDamage: armor reduces it, health is updated, the health bar is refreshed, the killer
 * is recorded, killDrone runs at zero health, and a glyph is spawned. A built drone enters the
 * engine only when registerDrone is called.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCapsuleShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btPairCachingGhostObject;
import com.badlogic.gdx.physics.bullet.dynamics.btKinematicCharacterController;
import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.AIUtils.steer.Agent;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.AgentComponent;
import com.gmail.b.n.alexandru.polydrones.components.AnimationComponent;
import com.gmail.b.n.alexandru.polydrones.components.CollisionComponent;
import com.gmail.b.n.alexandru.polydrones.components.DroneComponent;
import com.gmail.b.n.alexandru.polydrones.components.HealthBarComponent;
import com.gmail.b.n.alexandru.polydrones.components.KinematicControllerComponent;
import com.gmail.b.n.alexandru.polydrones.components.MovementComponent;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.components.SelectedComponent;
import com.gmail.b.n.alexandru.polydrones.components.SkillComponent;
import com.gmail.b.n.alexandru.polydrones.components.StatsComponent;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.components.TextComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.RenderSystem.RenderSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.TitleEffects;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;
import com.gmail.b.n.alexandru.polydrones.utils.Player;
import com.gmail.b.n.alexandru.polydrones.utils.Tools;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DroneSystem extends EntitySystem {
    /**
     * Modes for DroneComponent.mode; MOVE_MODE and DEAD_MODE are also passed to
     * AnimationSystem.setAnimation as animation ids.
     */
    public static final int STAND_BY_MODE = 0;
    public static final int MOVE_MODE = 1;
    public static final int ATTACK_MODE = 2;
    public static final int CAST_MODE = 3;
    public static final int DEAD_MODE = 4;

    private static final String TEAM_MATERIAL = "Material";
    /**
     * One diffuse attribute per team, shared by every drone built here; the alpha is 0.
     */
    private static ColorAttribute green = new ColorAttribute(ColorAttribute.Diffuse, new Color(0f, 1f, 0f, 0f));
    private static ColorAttribute red = new ColorAttribute(ColorAttribute.Diffuse, new Color(1f, 0f, 0f, 0f));

    /**
     * id must be one of the six flags stored in buildEmptyDrone; any other id gives null, and
     * unboxing it throws.
     */
    public static boolean effectExists(Entity drone, int id) {
        return Mappers.statsComponentMapper.get(drone).booleanParameters.get(id);
    }

    public static boolean isStealth(Entity drone) {
        return Mappers.statsComponentMapper.get(drone).booleanParameters.get(SkillSystem.STEALTH);
    }

    /**
     * removeEffect is called only when the flag is set, so breaking stealth on a visible drone
     * does nothing.
     */
    public static void breakStealth(Entity drone) {
        if (isStealth(drone))
            SkillSystem.removeEffect(drone, SkillSystem.STEALTH);
    }

    /**
     * Only IMMUNE blocks attacks, and canBeCastedUpon checks the same flag.
     */
    public static boolean canBeAttacked(Entity drone) {
        return !Mappers.statsComponentMapper.get(drone).booleanParameters.get(SkillSystem.IMMUNE);
    }

    public static boolean canBeCastedUpon(Entity target) {
        return !Mappers.statsComponentMapper.get(target).booleanParameters.get(SkillSystem.IMMUNE);
    }

    /**
     * IMMUNE also stops movement, although it blocks neither casting nor attacking; SILENCE blocks
     * casting only.
     */
    public static boolean canMove(Entity drone) {
        HashMap<Integer, Boolean> param = Mappers.statsComponentMapper.get(drone).booleanParameters;
        return !param.get(SkillSystem.BASH) && !param.get(SkillSystem.STUN) && !param.get(SkillSystem.IMMUNE);
    }

    public static boolean canCast(Entity drone) {
        HashMap<Integer, Boolean> param = Mappers.statsComponentMapper.get(drone).booleanParameters;
        return !param.get(SkillSystem.BASH) && !param.get(SkillSystem.STUN) && !param.get(SkillSystem.SILENCE);
    }

    public static boolean canAttack(Entity drone) {
        HashMap<Integer, Boolean> param = Mappers.statsComponentMapper.get(drone).booleanParameters;
        return !param.get(SkillSystem.BASH) && !param.get(SkillSystem.STUN);
    }

    /**
     * StatsSystem.add is given no entity; StatsSystem.apply then receives the target, so add must
     * come before apply, and the health bar is refreshed after both.
     */
    public static void heal(Entity target, int heal) {
        StatsSystem.add(DroneSpecs.HEALTH, heal);
        StatsSystem.apply(target);
        HealthBarSystem.updateValue(target);
    }

    public static void dealDamage(int damage, Entity target, int possibleKiller) {
        StatsComponent targetStatsComponent = Mappers.statsComponentMapper.get(target);
        int health = targetStatsComponent.parameters.get(DroneSpecs.HEALTH);
        int armor = targetStatsComponent.parameters.get(DroneSpecs.ARMOR);
        // The raw damage is scaled by armor; for example, 50 damage against 30 armor gives 50 * 70
        // / 100 = 35.
        int damageAfterArmor = computeDamageWithArmor(damage, armor);
        // 0 is passed as the limit, and isDead treats any health at or below 0 as dead.
        int healthAfterDamage = Tools.subtractWithinLimit(health, damageAfterArmor, 0);

        targetStatsComponent.parameters.put(DroneSpecs.HEALTH, healthAfterDamage);

        // The bar value is computed from the stored current health and max health.
        float value = HealthBarSystem.computeValue(
                targetStatsComponent.parameters.get(DroneSpecs.HEALTH),
                targetStatsComponent.maxParameters.get(DroneSpecs.HEALTH)
        );

        HealthBarSystem.setValue(target, value);

        // This is overwritten on every hit, so the killer is the source of the last damage taken.
        Mappers.droneComponentMapper.get(target).killer = possibleKiller;

        if (DroneSystem.isDead(target))
            DroneSystem.killDrone(target);

        // The glyph shows the post-armor amount even when it exceeds the remaining health; 35
        // damage at 10 health still shows "-35".
        TextSystem.addRisingGlyph("-" + damageAfterArmor, target, Glyph.DAMAGE_HEAL);
    }

    /**
     * Armor is capped at 100, so armor of 150 gives 0 damage; negative armor raises damage (armor
     * -20 gives 120%). Integer division truncates: 7 damage against 30 armor gives 490 / 100 = 4.
     */
    private static int computeDamageWithArmor(int damage, int armor) {
        return damage * (100 - (armor > 100 ? 100 : armor)) / 100;
    }

    /**
     * Uses the attacker's DAMAGE stat; the killer is passed separately and need not be the
     * attacker.
     */
    public static void dealDamage(Entity attacker, Entity target, int possibleKiller) {
        StatsComponent attackerStatsComponent = Mappers.statsComponentMapper.get(attacker);

        int damage = attackerStatsComponent.parameters.get(DroneSpecs.DAMAGE);

        dealDamage(damage, target, possibleKiller);
    }

    /**
     * HEALTH must be present in parameters; a missing key unboxes null and throws.
     */
    public static boolean isDead(Entity drone) {
        return Mappers.statsComponentMapper.get(drone).parameters.get(DroneSpecs.HEALTH) <= 0;
    }

    /**
     * Kills the drones at 0 health that are not already flagged dead; killed drones stay in the
     * engine.
     */
    public static void checkDeadDrones() {
        Family dronesFamily = Family.all(DroneComponent.class).get();
        ImmutableArray<Entity> drones = Screens.gameScreen.world.engine.getEntitiesFor(dronesFamily);

        // The dead flag keeps this loop from calling killDrone again for a drone that was already
        // killed.
        for (Entity drone : drones)
            if (isDead(drone) && !Mappers.droneComponentMapper.get(drone).dead)
                killDrone(drone);
    }

    public static void killDrone(Entity drone) {
        DroneComponent droneComponent = Mappers.droneComponentMapper.get(drone);
        // The players collection is read with droneComponent.team as the key.
        Player player = Screens.gameScreen.world.players.get(droneComponent.team);

        // The dead flag and the tile release come before checkEndGame, so the end-game check sees
        // the drone already gone.
        player.removeDrone(drone);
        AnimationSystem.setAnimation(drone, DEAD_MODE);
        droneComponent.dead = true;

        // Frees the tile through the entity overload; confirmDronePath uses the location overload
        // instead.
        ArenaSystem.setTileOccupied(drone, false);

        Screens.gameScreen.world.checkEndGame();
    }

    public static boolean droneIsCrippled(Entity drone) {
        return Mappers.statsComponentMapper.get(drone).booleanParameters.get(SkillSystem.CRIPPLE);
    }

    /**
     * Linear scan over all drones; returns the first live drone whose location is within
     * Assets.EPSILON of the tile's location on each axis, or null if none is.
     */
    public static Entity getDrone(Entity tile) {
        Family family = Family.all(DroneComponent.class).get();
        ImmutableArray<Entity> entities = Screens.gameScreen.world.engine.getEntitiesFor(family);
        for (Entity entity : entities)
            if (!Mappers.droneComponentMapper.get(entity).dead)
                if (Tools.epsilonEquals(Mappers.transformComponentMapper.get(entity).location, Mappers.transformComponentMapper.get(tile).location, Assets.EPSILON))
                    return entity;

        return null;
    }

    public static void setDronePath(Entity drone, Entity tile) {
        // The drone stays locked while the path is only proposed; confirmDronePath unlocks it.
        Mappers.movementComponentMapper.get(drone).locked = true;
        PathFindingSystem.setPath(drone, tile);
        ArenaSystem.activatePath(drone, true);
    }

    public static void confirmDronePath(Entity drone, Entity tile) {
        // Before the target is set, the tile at the drone's current location is marked free, since
        // the drone is leaving it.
        MovementSystem.lockEntity(drone, false);
        TargetSystem.setTarget(drone, tile);
        ArenaSystem.setTileOccupied(Mappers.transformComponentMapper.get(drone).location, false);
        AnimationSystem.setAnimation(drone, MOVE_MODE);
    }

    public static void removeDronePath(Entity drone) {
        Mappers.movementComponentMapper.get(drone).locked = false;
        // Passes the drone as both start and destination, and uses HierarchicalPathFindingSystem
        // rather than the PathFindingSystem used in setDronePath.
        HierarchicalPathFindingSystem.setPath(drone, drone);
    }

    public static void setStealth(Entity entity, boolean value) {
        // Changes only the rendering; the STEALTH flag in booleanParameters is not touched here.
        RenderSystem.makeTransparent(entity, value);
    }

    /**
     * Returns an entity that has not yet been added to the engine; pass it to registerDrone for it
     * to appear in families. parameters and maxParameters start empty, so HEALTH, ARMOR and DAMAGE
     * must be filled before dealDamage or isDead is used.
     */
    public static Entity buildEmptyDrone(Model model, int team) {
        Entity droneEntity = Screens.gameScreen.world.engine.createEntity();

        StatsComponent statsComponent = Screens.gameScreen.world.engine.createComponent(StatsComponent.class);
        statsComponent.parameters = new HashMap<>();
        statsComponent.maxParameters = new HashMap<>();
        statsComponent.booleanParameters = new HashMap<>();

        // Every flag read by the checks above gets a stored value here, so those checks never
        // unbox null.
        statsComponent.booleanParameters.put(SkillSystem.STEALTH, false);
        statsComponent.booleanParameters.put(SkillSystem.STUN, false);
        statsComponent.booleanParameters.put(SkillSystem.BASH, false);
        statsComponent.booleanParameters.put(SkillSystem.IMMUNE, false);
        statsComponent.booleanParameters.put(SkillSystem.SILENCE, false);
        statsComponent.booleanParameters.put(SkillSystem.CRIPPLE, false);

        SkillComponent skillComponent = Screens.gameScreen.world.engine.createComponent(SkillComponent.class);
        skillComponent.skills = new HashMap<>();
        skillComponent.effects = new ConcurrentHashMap<>();
        // TitleEffects receives the entity before any component has been added to it.
        skillComponent.titleEffects = new TitleEffects(droneEntity);

        RenderComponent renderComponent = Screens.gameScreen.world.engine.createComponent(RenderComponent.class);
        renderComponent.modelInstance = new ModelInstance(model);
        setMaterialColor(renderComponent.modelInstance, team);

        AnimationComponent animationComponent = Screens.gameScreen.world.engine.createComponent(AnimationComponent.class);
        animationComponent.animationController = new AnimationController(renderComponent.modelInstance);

        TransformComponent transformComponent = Screens.gameScreen.world.engine.createComponent(TransformComponent.class);
        transformComponent.oldTransform = new Matrix4();
        transformComponent.transform = new Matrix4();
        transformComponent.location = new Vector3();
        transformComponent.oldLocation = new Vector3();

        MovementComponent movementComponent = Screens.gameScreen.world.engine.createComponent(MovementComponent.class);
        // New drones start locked, so they do not move until a path is confirmed.
        movementComponent.locked = true;
        movementComponent.linearVelocity = new Vector3(0, 0, 0);
        movementComponent.linearAcceleration = new Vector3(0, 0, 0);
        movementComponent.angularAcceleration = 0f;
        movementComponent.angularVelocity = 0f;

        CollisionComponent collisionComponent = Screens.gameScreen.world.engine.createComponent(CollisionComponent.class);
        collisionComponent.body = new btPairCachingGhostObject();
        // A capsule of radius 0.1 and height 0.2; the controller below uses the same shape.
        btCapsuleShape shape = new btCapsuleShape(0.1f, 0.2f);
        collisionComponent.body.setCollisionShape(shape);
        collisionComponent.body.setCollisionFlags(btCollisionObject.CollisionFlags.CF_CHARACTER_OBJECT);

        KinematicControllerComponent kinematicControllerComponent = Screens.gameScreen.world.engine.createComponent(KinematicControllerComponent.class);
        // The controller wraps the same ghost object that is held in CollisionComponent, so the
        // two share position and collision state.
        kinematicControllerComponent.controller = new btKinematicCharacterController((btPairCachingGhostObject) collisionComponent.body, shape, Assets.STEP_HEIGHT);

        SelectedComponent selectedComponent = Screens.gameScreen.world.engine.createComponent(SelectedComponent.class);

        DroneComponent droneComponent = Screens.gameScreen.world.engine.createComponent(DroneComponent.class);
        droneComponent.mode = STAND_BY_MODE;
        droneComponent.team = team;
        // 0 stays here until the drone first takes damage.
        droneComponent.killer = 0;
        droneComponent.dead = false;

        HealthBarComponent healthBarComponent = Screens.gameScreen.world.engine.createComponent(HealthBarComponent.class);
        HealthBarSystem.construct(healthBarComponent, team);

        TargetComponent targetComponent = Screens.gameScreen.world.engine.createComponent(TargetComponent.class);

        TextComponent textComponent = Screens.gameScreen.world.engine.createComponent(TextComponent.class);
        textComponent.glyphs = new ConcurrentHashMap<>();

        droneEntity.add(statsComponent);
        droneEntity.add(skillComponent);
        droneEntity.add(renderComponent);
        droneEntity.add(animationComponent);
        droneEntity.add(transformComponent);
        droneEntity.add(movementComponent);
        droneEntity.add(collisionComponent);
        droneEntity.add(kinematicControllerComponent);
        droneEntity.add(selectedComponent);
        droneEntity.add(droneComponent);
        droneEntity.add(healthBarComponent);
        droneEntity.add(targetComponent);
        droneEntity.add(textComponent);

        AgentComponent agentComponent = Screens.gameScreen.world.engine.createComponent(AgentComponent.class);
        agentComponent.waypoints = new Array<>();
        // The Agent is built from the entity, so it can reach the components already added.
        agentComponent.agent = new Agent(droneEntity);
        agentComponent.catmullRomSpline = new CatmullRomSpline<>();
        agentComponent.t = 0f;

        // Steering limits: linear speed 0.1 and acceleration 6.4, angular speed 20 and
        // acceleration 40; speeds below 0.0001 are treated as zero.
        agentComponent.maxLinearAcceleration = 6.4f;
        agentComponent.maxLinearSpeed = 0.1f;

        agentComponent.maxAngularSpeed = 20f;
        agentComponent.maxAngularAcceleration = 40f;

        agentComponent.zeroLinearSpeedThreshold = 0.0001f;

        droneEntity.add(agentComponent);

        return droneEntity;
    }

    private static void setMaterialColor(ModelInstance modelInstance, int team) {
        // Any team other than Assets.GREEN is colored red.
        final ColorAttribute attribute = team == Assets.GREEN ? green : red;
        // The model must have a material with id "Material"; otherwise getMaterial returns null
        // and set throws.
        modelInstance.getMaterial(TEAM_MATERIAL).set(attribute);
    }

    public void registerDrone(Entity droneEntity) {
        // Once added here, the drone is picked up by the engine's families, such as those used by
        // checkDeadDrones and CollisionSystem.addCollisionObjects.
        Screens.gameScreen.world.engine.addEntity(droneEntity);
    }
}
