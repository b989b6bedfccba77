/*
 * Builds, installs, ticks and removes skill effects for drones in an Ashley entity engine. Each
 * skill id in a drone's SkillComponent is turned by createEffect into a new effect entity that
 * copies the skill's parameters, reads a duration, and gets a table of Callback objects keyed by
 * slot (active, passive, projectile, turn, remove). Effects live in a per-drone map keyed by
 * getEffectKey, or on a projectile until transferEffect moves them to the struck drone. Per turn,
 * tickEffects runs each effect's TURN callback, tickEffect counts durations down, and
 * removeEffects runs the REMOVE callback of effects whose duration reached 0. registerEffect adds
 * an effect entity to the engine, which createEffect does not do.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.components.ProjectileComponent;
import com.gmail.b.n.alexandru.polydrones.components.SkillComponent;
import com.gmail.b.n.alexandru.polydrones.components.TargetComponent;
import com.gmail.b.n.alexandru.polydrones.components.TextComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks.BuffActiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks.CrippleActiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks.HealActiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks.ImmuneActiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks.SilenceActiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks.StealthActiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ActiveCallbacks.StunActiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks.BashPassiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks.CriticalPassiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks.HealthRegenerationPassiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks.LifeStealPassiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks.PoisonPassiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks.ResistPassiveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks.BashProjectileCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks.CriticalProjectileCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks.LifeStealProjectileCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.ProjectileCallbacks.PoisonProjectileCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.BashRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.BuffRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.CrippleRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.CriticalRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.HealRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.ImmuneRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.LifeStealRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.PoisonRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.SilenceRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.StealthRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.RemoveCallbacks.StunRemoveCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.BashTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.BuffTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.CrippleTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.HealthRegenerationTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.ImmuneTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.PoisonTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.SilenceTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.StealthTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.TurnCallbacks.StunTurnCallback;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.CallbackComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.DurationComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.EffectComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.ParametersComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;
import com.gmail.b.n.alexandru.polydrones.systems.TransformSystem;
import com.gmail.b.n.alexandru.polydrones.utils.Player;
import com.gmail.b.n.alexandru.polydrones.utils.RandomSolver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every member is static, and callers use the class as a utility over the shared
 * Screens.gameScreen engine rather than as a running system.
 */
public class SkillSystem extends EntitySystem {
    /**
     * Active skill ids are 1 to 7, at most this bound; passive and projectile skill ids start at
     * 101, so isSkillActive splits them with one comparison.
     */
    public static final int ACTIVE_MAX_ID = 100;
    public static final float CRITICAL_SCALE_FACTOR = 0.2f;
    public static final int PERCENT_SCALE = 10;
    /**
     * Keys into CallbackComponent.callbacks, one per moment an effect can react to;
     * createCallbacks decides which of these slots each skill fills.
     */
    public static final int REMOVE_CALLBACK = 1001;
    public static final int PROJECTILE_CALLBACK = 1002;
    public static final int TURN_CALLBACK = 1003;
    public static final int ACTIVE_CALLBACK = 1004;
    public static final int PASSIVE_CALLBACK = 1005;
    /**
     * Values for EffectComponent.effectType, chosen by getEffectType; only effects of the non-buff
     * type get text glyphs in createEffect.
     */
    public static final int BUFF_TYPE = 2341;
    public static final int NON_BUFF_TYPE = 2342;
    /**
     * Active skill ids, all at or below ACTIVE_MAX_ID; skillInitial gives each of these a
     * one-letter label.
     */
    public static final int BUFF = 1;
    public static final int CRIPPLE = 2;
    public static final int HEAL = 3;
    public static final int IMMUNE = 4;
    public static final int SILENCE = 5;
    public static final int STEALTH = 6;
    public static final int STUN = 7;
    /**
     * Passive and projectile skill ids, all above ACTIVE_MAX_ID; BASH, CRITICAL, LIFE_STEAL and
     * POISON ride on projectiles, while HEALTH_REGENERATION and RESIST are installed directly on
     * the drone.
     */
    public static final int BASH = 101;
    public static final int CRITICAL = 102;
    public static final int HEALTH_REGENERATION = 103;
    public static final int LIFE_STEAL = 104;
    public static final int POISON = 105;
    public static final int RESIST = 106;
    /**
     * skillsID names every skill; the Skills list is built from it. skillInitial only covers the
     * active ids 1 to 7.
     */
    public static HashMap<Integer, String> skillsID = new HashMap<Integer, String>();
    public static HashMap<Integer, String> skillInitial = new HashMap<Integer, String>();
    static {
        skillsID.put(BUFF, "Buff");
        skillsID.put(CRIPPLE, "Cripple");
        skillsID.put(IMMUNE, "Immune");
        skillsID.put(SILENCE, "Silence");
        skillsID.put(STEALTH, "Stealth");
        skillsID.put(STUN, "Stun");
        skillsID.put(BASH, "Bash");
        skillsID.put(POISON, "Poison");
        skillsID.put(CRITICAL, "Critical");
        skillsID.put(HEALTH_REGENERATION, "Regen");
        skillsID.put(LIFE_STEAL, "Life Steal");
        skillsID.put(RESIST, "Resist");
        skillsID.put(HEAL, "Heal");

        skillInitial.put(BUFF, "B");
        skillInitial.put(CRIPPLE, "C");
        skillInitial.put(HEAL, "H");
        skillInitial.put(IMMUNE, "I");
        skillInitial.put(SILENCE, "X");
        skillInitial.put(STEALTH, "T");
        skillInitial.put(STUN, "S");
    }

    /**
     * Switch-based name lookup that returns an empty string for any unknown id; it differs from
     * skillsID for HEALTH_REGENERATION, giving "Health Regen" where the map holds "Regen".
     */
    public static String getSkillName(int skillID) {
        String result = "";
        switch (skillID) {
            case BUFF:
                result = "Buff";
                break;
            case CRIPPLE:
                result =  "Cripple";
                break;
            case BASH:
                result = "Bash";
                break;
            case HEAL:
                result = "Heal";
                break;
            case IMMUNE:
                result = "Immune";
                break;
            case STUN:
                result = "Stun";
                break;
            case STEALTH:
                result = "Stealth";
                break;
            case SILENCE:
                result = "Silence";
                break;
            case POISON:
                result = "Poison";
                break;
            case CRITICAL:
                result = "Critical";
                break;
            case HEALTH_REGENERATION:
                result = "Health Regen";
                break;
            case LIFE_STEAL:
                result = "Life Steal";
                break;
            case RESIST:
                result = "Resist";
                break;
        }
        return result;
    }


    /**
     * Only a drone holding a RESIST skill can resist; the roll is delegated to RandomSolver with
     * that skill entity, so its parameters drive the chance.
     */
    public static boolean resistedSkill(Entity drone) {
        Entity resistSkill = Mappers.skillComponentMapper.get(drone).skills.get(RESIST);
        if(resistSkill == null) {
            return false;
        } else {
            return RandomSolver.isSuccessful(resistSkill);
        }
    }

    /**
     * Compares the stored id with ACTIVE_MAX_ID, so for example STUN (7) counts as active and BASH
     * (101) does not.
     */
    public static boolean isSkillActive(Entity skill) {
        return Mappers.parametersComponentMapper.get(skill).id <= ACTIVE_MAX_ID;
    }

    /**
     * These four ids are the ones addProjectileEffects copies onto each fired projectile.
     */
    private static boolean isProjectileSkill(int id) {
        return id == BASH || id == CRITICAL || id == LIFE_STEAL || id == POISON;
    }

    /**
     * These two ids are the ones addPassiveEffects installs directly on the drone.
     */
    private static boolean isPassiveSkill(int id) {
        return id == HEALTH_REGENERATION || id == RESIST;
    }

    /**
     * Every active id except HEAL, plus BASH and POISON, is a buff type; HEAL, CRITICAL,
     * HEALTH_REGENERATION, LIFE_STEAL, RESIST and any unknown id fall to the non-buff type.
     */
    private static int getEffectType(int skillID) {
        if(skillID == BUFF || skillID == CRIPPLE || skillID == IMMUNE || skillID == SILENCE || skillID == STEALTH || skillID == STUN || skillID == BASH
        || skillID == POISON ) {
            return BUFF_TYPE;
        } else {
            return NON_BUFF_TYPE;
        }
    }

    /**
     * Identity mapping, so an effect is stored under its own skill id; all lookups go through this
     * method, keeping the key scheme in one place.
     */
    public static int getEffectKey(int skillID) {
        return skillID;
    }


    /**
     * Replaces any effect with the same id on the drone, so a drone holds at most one effect per
     * skill id.
     */
    public static void addEffect(Entity drone, Entity effect) {
        SkillComponent skillComponent = Mappers.skillComponentMapper.get(drone);
        int effect_id = Mappers.parametersComponentMapper.get(effect).id;
        // Runs the old effect's REMOVE callback and drops it from the title effects before the new
        // one is shown; the old map entry is overwritten by the put below.
        removeEffect(drone, effect_id);
        // HEAL effects are stored but never shown among the title effects.
        if(effect_id != HEAL) {
            Mappers.skillComponentMapper.get(drone).titleEffects.addEffect(effect);
        }
        skillComponent.effects.put(effect_id, effect);
    }

    /**
     * Builds a detached effect entity from a skill entity; the caller must later add it to the
     * engine, for instance through registerEffect.
     */
    public static Entity createEffect(Entity effect_param, Entity target)  {
        Entity effect = Screens.gameScreen.world.engine.createEntity();
        EffectComponent effectComponent =  Screens.gameScreen.world.engine.createComponent(EffectComponent.class);
        DurationComponent durationComponent = Screens.gameScreen.world.engine.createComponent(DurationComponent.class);
        CallbackComponent callbackComponent = Screens.gameScreen.world.engine.createComponent(CallbackComponent.class);
        ParametersComponent parametersComponent = Screens.gameScreen.world.engine.createComponent(ParametersComponent.class);
        // The owner comes from the skill entity, not from target, so an effect fired at an enemy
        // still records the drone that owns the skill.
        Entity drone = Mappers.parametersComponentMapper.get(effect_param).owner;

        // Fresh vectors and matrices are assigned by hand, since components from createComponent
        // are not given them here.
        TransformComponent transformComponent = Screens.gameScreen.world.engine.createComponent(TransformComponent.class);
        transformComponent.location = new Vector3();
        transformComponent.oldLocation = new Vector3();
        transformComponent.oldTransform = new Matrix4();
        transformComponent.transform = new Matrix4();
        effect.add(transformComponent);
        TextComponent textComponent = Screens.gameScreen.world.engine.createComponent(TextComponent.class);
        textComponent.glyphs = new HashMap<>();
        int effect_id = Mappers.parametersComponentMapper.get(effect_param).id;
        // Text glyphs are set up only for non-buff types; buff effects keep an empty glyph map.
        if(getEffectType(effect_id) != BUFF_TYPE) {
            TextSystem.addGlyphs(textComponent, effect_id);
        }
        effectComponent.effectType = getEffectType(effect_id);

        // Placed at the target first; registerEffect later moves the effect to its owner's
        // location when it is added to the engine.
        TransformSystem.setLocation(effect,  Mappers.transformComponentMapper.get(target).location);


        parametersComponent.id = Mappers.parametersComponentMapper.get(effect_param).id;
        parametersComponent.owner = drone;
        // A new map is filled entry by entry, so later changes to the effect's map do not alter
        // the skill's map, though the value objects are shared.
        parametersComponent.parameters = new HashMap<>();
        for(int key: Mappers.parametersComponentMapper.get(effect_param).parameters.keySet()) {
            parametersComponent.parameters.put(key, Mappers.parametersComponentMapper.get(effect_param).parameters.get(key));
        }
        // parameter 11 holds the effect duration
        Integer duration = (Integer)Mappers.parametersComponentMapper.get(effect_param).parameters.get(DroneSpecs.TURN);


        // A missing turn parameter gives -1, which tickEffect never counts down and which never
        // equals 0 in removeEffects, so such an effect does not expire there; for example 2 goes
        // to 1, then 0, and is then removed.
        durationComponent.duration = duration == null? -1 : duration;

        callbackComponent.callbacks = new HashMap<Integer, Callback>();
        // An id that createCallbacks does not know leaves the map empty, so the effect reacts to
        // no slot.
        createCallbacks(Mappers.parametersComponentMapper.get(effect_param).id, callbackComponent.callbacks);

        // Components are added only after they are filled, so the entity carries them complete.
        effect.add(textComponent);
        effect.add(effectComponent);
        effect.add(durationComponent);
        effect.add(callbackComponent);
        effect.add(parametersComponent);
        return effect;
    }



    /**
     * Fills the slot table for one skill: actives get ACTIVE, REMOVE and TURN (HEAL has no TURN);
     * projectile skills get PASSIVE, PROJECTILE and REMOVE, with TURN added for BASH and POISON.
     */
    private static void createCallbacks(int skill_id, HashMap<Integer, Callback> callbackMap) {

        switch (skill_id) {
            case BASH: {

                callbackMap.put(PASSIVE_CALLBACK, new BashPassiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new BashRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new BashTurnCallback());
                callbackMap.put(PROJECTILE_CALLBACK, new BashProjectileCallback());
                break;
            }
            case BUFF: {
                callbackMap.put(ACTIVE_CALLBACK, new BuffActiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new BuffRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new BuffTurnCallback());
                break;
            }
            case CRITICAL: {
                callbackMap.put(PASSIVE_CALLBACK, new CriticalPassiveCallback());
                callbackMap.put(PROJECTILE_CALLBACK, new CriticalProjectileCallback());
                callbackMap.put(REMOVE_CALLBACK, new CriticalRemoveCallback());
                break;
            }
            case CRIPPLE: {
                callbackMap.put(ACTIVE_CALLBACK, new CrippleActiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new CrippleRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new CrippleTurnCallback());
                break;
            }
            // Health regeneration gets no REMOVE callback, only the passive and per-turn ones.
            case HEALTH_REGENERATION: {
                callbackMap.put(PASSIVE_CALLBACK, new HealthRegenerationPassiveCallback());
                callbackMap.put(TURN_CALLBACK, new HealthRegenerationTurnCallback());
                break;
            }
            case HEAL: {
                callbackMap.put(ACTIVE_CALLBACK, new HealActiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new HealRemoveCallback());
                break;
            }
            case IMMUNE: {
                callbackMap.put(ACTIVE_CALLBACK, new ImmuneActiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new ImmuneRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new ImmuneTurnCallback());
                break;
            }
            case LIFE_STEAL: {
                callbackMap.put(PASSIVE_CALLBACK, new LifeStealPassiveCallback());
                callbackMap.put(PROJECTILE_CALLBACK, new LifeStealProjectileCallback());
                callbackMap.put(REMOVE_CALLBACK, new LifeStealRemoveCallback());
                break;
            }
            case POISON: {
                callbackMap.put(PASSIVE_CALLBACK, new PoisonPassiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new PoisonRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new PoisonTurnCallback());
                callbackMap.put(PROJECTILE_CALLBACK, new PoisonProjectileCallback());
                break;
            }
            // Resist has only a passive callback.
            case RESIST: {
                callbackMap.put(PASSIVE_CALLBACK, new ResistPassiveCallback());
                break;
            }
            case SILENCE: {
                callbackMap.put(ACTIVE_CALLBACK, new SilenceActiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new SilenceRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new SilenceTurnCallback());
                break;
            }
            case STEALTH: {
                callbackMap.put(ACTIVE_CALLBACK, new StealthActiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new StealthRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new StealthTurnCallback());
                break;
            }
            case STUN: {
                callbackMap.put(ACTIVE_CALLBACK, new StunActiveCallback());
                callbackMap.put(REMOVE_CALLBACK, new StunRemoveCallback());
                callbackMap.put(TURN_CALLBACK, new StunTurnCallback());
                break;
            }
            default: {
                break;
            }
        }

    }


    /**
     * Installs an effect on a drone, first running the REMOVE callback of any effect already held
     * under the same key, so at most one effect per id is held.
     */
    public static void addPassiveEffect(Entity target, Entity passive_effect) {

        ParametersComponent parametersComponent = Mappers.parametersComponentMapper.get(passive_effect);
        SkillComponent skillComponent = Mappers.skillComponentMapper.get(target);

        if(skillComponent.effects.get(getEffectKey(parametersComponent.id)) != null ) {
            removeEffect(target, getEffectKey(parametersComponent.id));
        }
        skillComponent.effects.put(getEffectKey(parametersComponent.id), passive_effect);

        int effect_id = Mappers.parametersComponentMapper.get(passive_effect).id;

        // Of the passive and projectile effects, only POISON and BASH show among the title
        // effects.
        if(effect_id == POISON || effect_id == BASH) {
            skillComponent.titleEffects.addEffect(passive_effect);
        }
    }

    /**
     * A second effect with the same id on one projectile overwrites the first; the stored effect
     * waits here until transferEffect moves it to a drone.
     */
    public static void addProjectileEffect(Entity projectile, Entity projectile_effect) {

        ParametersComponent parametersComponent = Mappers.parametersComponentMapper.get(projectile_effect);
        ProjectileComponent projectileComponent = Mappers.projectileComponentMapper.get(projectile);
        projectileComponent.effects.put(parametersComponent.id, projectile_effect);
    }

    /**
     * Creates one effect per HEALTH_REGENERATION or RESIST skill, targeted at the drone itself,
     * and installs it on that drone.
     */
    public static void addPassiveEffects(Entity drone) {

        SkillComponent skillComponent = Mappers.skillComponentMapper.get(drone);
        for(int skill_id: skillComponent.skills.keySet()) {
            if(isPassiveSkill(skill_id)) {
                addPassiveEffect(drone, createEffect(skillComponent.skills.get(skill_id), drone));
            }
        }
    }

    /**
     * Copies the owner's projectile skills onto a newly fired projectile; each effect is first
     * placed at the entity chosen by getTargetForSkill.
     */
    public static void addProjectileEffects(Entity projectile) {
        ProjectileComponent projectileComponent = Mappers.projectileComponentMapper.get(projectile);
        SkillComponent skillComponent = Mappers.skillComponentMapper.get(projectileComponent.owner);

        for(int skill_id: skillComponent.skills.keySet()) {
            if(isProjectileSkill(skill_id)) {
                addProjectileEffect(projectile, createEffect(skillComponent.skills.get(skill_id), getTargetForSkill(skill_id, projectile)));
            }
        }
    }

    /**
     * BASH, CRITICAL and POISON point at the projectile's target, LIFE_STEAL at the drone that
     * fired it; every other id, known or not, yields null.
     */
    public static Entity getTargetForSkill(int skill_id, Entity projectile) {
        Entity target = null;
        switch (skill_id) {
            case BASH: {
                target = Mappers.targetComponentMapper.get(projectile).target;
                break;
            }
            case BUFF: {
                break;
            }
            case CRITICAL: {
                target = Mappers.targetComponentMapper.get(projectile).target;
                break;
            }
            case CRIPPLE: {
                break;
            }
            case HEALTH_REGENERATION: {
                break;
            }
            case HEAL: {
                break;
            }
            case IMMUNE: {
                break;
            }
            case LIFE_STEAL: {
                target = Mappers.projectileComponentMapper.get(projectile).owner;
                break;
            }
            case POISON: {
                target = Mappers.targetComponentMapper.get(projectile).target;
                break;
            }
            case RESIST: {
                break;
            }
            case SILENCE: {
                break;
            }
            case STEALTH: {
                break;
            }
            case STUN: {
                break;
            }

        }
        return target;
    }
    /**
     * Runs the TURN callback of each effect on each drone in the player's squad; effects without
     * one (HEAL, CRITICAL, LIFE_STEAL, RESIST) are passed over.
     */
    public static void tickEffects(Player player) {
        // A copy, since a tick that kills a drone removes it from the squad's list.
        for(Entity drone: new ArrayList<>(player.getSquad().collection())) {
            SkillComponent skillComponent = Mappers.skillComponentMapper.get(drone);
            for(int effect_key: skillComponent.effects.keySet()) {
                Entity effect = skillComponent.effects.get(effect_key);
                CallbackComponent callbackComponent = Mappers.callbackComponentMapper.get(effect);
                if(callbackComponent.callbacks.get(TURN_CALLBACK) != null) {
                    callbackComponent.callbacks.get(TURN_CALLBACK).call(drone);
                }
            }
        }
    }

    /**
     * Shortcut that takes the recipient from the projectile's TargetComponent.
     */
    public static Entity transferEffect(Entity effect_projectile, int effect_id) {
        TargetComponent targetComponent = Mappers.targetComponentMapper.get(effect_projectile);
        return transferEffect(effect_projectile, targetComponent.target, effect_id);
    }

    /**
     * Moves an effect from the projectile onto the given drone through addPassiveEffect, which
     * first removes any effect the drone already holds with that id.
     */
    public static  Entity transferEffect(Entity effect_projectile,Entity target, int effect_id) {
        ProjectileComponent projectileComponent = Mappers.projectileComponentMapper.get(effect_projectile);
        SkillComponent skillComponent = Mappers.skillComponentMapper.get(target);
        int effect_id_translated = SkillSystem.getEffectKey(effect_id);

        SkillSystem.addPassiveEffect(target, projectileComponent.effects.get(effect_id));
        // Looks up the drone's map after the install, so it returns the same entity that was taken
        // from the projectile.
        return skillComponent.effects.get(effect_id_translated);
    }

    /**
     * Calls the PASSIVE callback of the drone's effect with this id; the drone must already hold
     * that effect, and only the passive and projectile ids have such a callback.
     */
    public static void applyTurnEffect(Entity target, int skillID) {
        Entity effect = Mappers.skillComponentMapper.get(target).effects.get(getEffectKey(skillID));
        Mappers.callbackComponentMapper.get(effect).callbacks.get(PASSIVE_CALLBACK).call(target);
    }

    /**
     * Counts a held effect's duration down by one turn, stopping at 0; a duration of -1 stays
     * unchanged.
     */
    public static void tickEffect(Entity drone, int effect_id) {
        Entity effect = Mappers.skillComponentMapper.get(drone).effects.get(getEffectKey(effect_id));
        if(Mappers.durationComponentMapper.get(effect).duration > 0) {
            Mappers.durationComponentMapper.get(effect).duration--;
        }
    }

    /**
     * The effect is left in the effects map; addEffect and addPassiveEffect overwrite that entry
     * right after the call, and the found effect must carry a REMOVE callback since it is called
     * unchecked.
     */
    public static void removeEffect(Entity drone, int effect_id) { //call the remove callback of the effect matching this id and drop it from the title effects
        SkillComponent skillComponent = Mappers.skillComponentMapper.get(drone);
        Entity effect = skillComponent.effects.get(getEffectKey(effect_id));
        if (effect != null) {
            CallbackComponent callbackComponent = Mappers.callbackComponentMapper.get(effect);
            callbackComponent.callbacks.get(REMOVE_CALLBACK).call(drone);
            Mappers.skillComponentMapper.get(drone).titleEffects.removeEffect(effect);
        }
    }


    /**
     * Runs the REMOVE callback of every squad effect whose duration is exactly 0; this method
     * itself leaves the effects map as it is.
     */
    public static void removeEffects(Player player) {
        for(Entity drone: player.getSquad().collection()) {
            SkillComponent skillComponent = Mappers.skillComponentMapper.get(drone);
            for(int effect_key: skillComponent.effects.keySet()) {
                Entity effect = skillComponent.effects.get(effect_key);
                DurationComponent durationComponent = Mappers.durationComponentMapper.get(effect);
                // Effects without a duration component are passed over.
                if(durationComponent != null) {
                    if(durationComponent.duration == 0) {
                        CallbackComponent callbackComponent = Mappers.callbackComponentMapper.get(effect);
                        if(callbackComponent.callbacks.get(REMOVE_CALLBACK) != null) {
                            callbackComponent.callbacks.get(REMOVE_CALLBACK).call(drone);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the effect to its owner's location, then adds it to the engine so engine systems can
     * see it.
     */
    public static void registerEffect(Entity effect) {
        Entity drone = Mappers.parametersComponentMapper.get(effect).owner;
        TransformSystem.setLocation(effect, Mappers.transformComponentMapper.get(drone).location);
        Screens.gameScreen.world.engine.addEntity(effect);
    }

    /**
     * Registers every effect the drone holds, whatever its kind.
     */
    public static void registerEffects(Entity drone) {
        for(Entity effect: Mappers.skillComponentMapper.get(drone).effects.values()) {
            registerEffect(effect);
        }
    }
}
