/*
 * Holds one shared Ashley ComponentMapper per component type, each built once by
 * ComponentMapper.getFor when the class is first loaded. Systems and phases call get(entity) on
 * these fields to read a component by its type index instead of searching by class on every
 * access. In this document the phases use the tile, camera and transform mappers. Ashley's get
 * returns null when the entity lacks that component, so callers such as the phases, which read
 * fields straight off the result, rely on the touched entity really being a tile with a transform.
 */
package com.gmail.b.n.alexandru.polydrones.mappers;

import com.badlogic.ashley.core.ComponentMapper;
import com.gmail.b.n.alexandru.polydrones.components.AgentComponent;
import com.gmail.b.n.alexandru.polydrones.components.AnimationComponent;
import com.gmail.b.n.alexandru.polydrones.components.ArenaComponent;
import com.gmail.b.n.alexandru.polydrones.components.CameraComponent;
import com.gmail.b.n.alexandru.polydrones.components.CollisionComponent;
import com.gmail.b.n.alexandru.polydrones.components.DroneComponent;
import com.gmail.b.n.alexandru.polydrones.components.HealthBarComponent;
import com.gmail.b.n.alexandru.polydrones.components.KinematicControllerComponent;
import com.gmail.b.n.alexandru.polydrones.components.MovementComponent;
import com.gmail.b.n.alexandru.polydrones.components.ProjectileComponent;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.components.SelectedComponent;
import com.gmail.b.n.alexandru.polydrones.components.SkillComponent;
import com.gmail.b.n.alexandru.polydrones.components.StatsComponent;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.components.TextComponent;
import com.gmail.b.n.alexandru.polydrones.components.TileComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.CallbackComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.DurationComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.EffectComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.ParametersComponent;

/**
 * Has only static final fields and no instance state, so it is used through the class name.
 */
public class Mappers {
    /**
     * Mapper types come from class-wide component indices, so one mapper works for entities of any
     * engine.
     */
    public static final ComponentMapper<AgentComponent> agentComponentMapper = ComponentMapper.getFor(AgentComponent.class);
    public static final ComponentMapper<AnimationComponent> animationComponentMapper = ComponentMapper.getFor(AnimationComponent.class);
    public static final ComponentMapper<CollisionComponent> collisionComponentMapper = ComponentMapper.getFor(CollisionComponent.class);
    /**
     * Phases call this on the entity held in CameraSystem.camera and read its camera field to
     * project world points to the screen.
     */
    public static final ComponentMapper<CameraComponent> cameraComponentMapper = ComponentMapper.getFor(CameraComponent.class);
    public static final ComponentMapper<DroneComponent> droneComponentMapper = ComponentMapper.getFor(DroneComponent.class);
    public static final ComponentMapper<KinematicControllerComponent> kinematicControllerComponentMapper = ComponentMapper.getFor(KinematicControllerComponent.class);
    public static final ComponentMapper<MovementComponent> movementComponentMapper = ComponentMapper.getFor(MovementComponent.class);
    public static final ComponentMapper<ProjectileComponent> projectileComponentMapper = ComponentMapper.getFor(ProjectileComponent.class);
    public static final ComponentMapper<RenderComponent> renderComponentMapper = ComponentMapper.getFor(RenderComponent.class);
    public static final ComponentMapper<SelectedComponent> selectedComponentMapper = ComponentMapper.getFor(SelectedComponent.class);
    public static final ComponentMapper<SkillComponent> skillComponentMapper = ComponentMapper.getFor(SkillComponent.class);
    public static final ComponentMapper<StatsComponent> statsComponentMapper = ComponentMapper.getFor(StatsComponent.class);
    public static final ComponentMapper<TargetComponent> targetComponentMapper = ComponentMapper.getFor(TargetComponent.class);
    /**
     * Phases read the active flag through this mapper to decide whether a touched tile is a valid
     * target.
     */
    public static final ComponentMapper<TileComponent> tileComponentMapper = ComponentMapper.getFor(TileComponent.class);
    /**
     * Phases read location from this component as the tile's world position; callers copy it
     * before projecting so the stored vector stays unchanged.
     */
    public static final ComponentMapper<TransformComponent> transformComponentMapper = ComponentMapper.getFor(TransformComponent.class);
    public static final ComponentMapper<HealthBarComponent> healthBarComponentMapper = ComponentMapper.getFor(HealthBarComponent.class);
    public static final ComponentMapper<ArenaComponent> arenaComponentMapper = ComponentMapper.getFor(ArenaComponent.class);
    /**
     * This and the next three mappers serve component types nested in SkillSystem.Components, not
     * the components package.
     */
    public static final ComponentMapper<DurationComponent> durationComponentMapper = ComponentMapper.getFor(DurationComponent.class);
    public static final ComponentMapper<CallbackComponent> callbackComponentMapper = ComponentMapper.getFor(CallbackComponent.class);
    public static final ComponentMapper<EffectComponent> effectComponentMapper = ComponentMapper.getFor(EffectComponent.class);
    public static final ComponentMapper<ParametersComponent> parametersComponentMapper = ComponentMapper.getFor(ParametersComponent.class);
    /**
     * Each mapper is fixed once set, so adding a component type needs a new field here rather than
     * a later assignment.
     */
    public static final ComponentMapper<TextComponent> textComponentMapper = ComponentMapper.getFor(TextComponent.class);
}
