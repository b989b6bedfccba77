/*
 * Drives each entity's animation through its libGDX AnimationController, using a static table from
 * integer animation IDs to clip names in the model. The static setAnimation picks loop counts per
 * ID and attaches end listeners to some clips: a finished attack spawns a projectile, a finished
 * cast ends the drone's current action and a finished death removes the entity from the engine.
 * Attack and cast queue a looping idle so the entity returns to idle afterwards. getAnimationID
 * converts skill IDs from SkillSystem into the skill animation IDs. The system's per-frame update
 * advances every controller, and that is when the listeners fire.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.gmail.b.n.alexandru.polydrones.components.AnimationComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

import java.util.HashMap;

public class AnimationSystem extends IteratingSystem
{
    /**
     * Action animation IDs; each maps to a clip under the armature prefix below.
     */
    public static final int WALK = 1;
    public static final int ATTACK = 2;
    public static final int CAST = 3;
    public static final int DIE = 4;
    public static final int IDLE = 5;
    public static final int GOT_HIT = 6;
    public static final int ATTACK_RETREAT = 7;

    /**
     * Skill animation IDs start at 101 so they cannot collide with the action IDs. Every one of
     * them maps to the same skill clip name.
     */
    public static final int SKILL_BUFF = 101;
    public static final int SKILL_CRIPPLE = 102;
    public static final int SKILL_HEAL = 103;
    public static final int SKILL_IMMUNE = 104;
    public static final int SKILL_POISON = 105;
    public static final int SKILL_RESIST = 106;
    public static final int SKILL_SILENCE = 107;
    public static final int SKILL_STUN = 108;
    public static final int SKILL_CRITICAL = 109;
    public static final int SKILL_HEALTH_REGEN = 110;
    public static final int SKILL_BASH = 111;
    public static final int SKILL_LIFE_STEAL = 112;
    public static final int SKILL_STEALTH = 113;

    private static final String PREFIX = "Armature|";

    /**
     * A shared static lookup used by all the helpers; an ID with no entry gives null.
     */
    public static HashMap<Integer, String> animationStrings = new HashMap<>();

    static
    {
        animationStrings.put(WALK, PREFIX + "Walk");
        animationStrings.put(ATTACK, PREFIX + "Attack");
        animationStrings.put(CAST, PREFIX + "Cast");
        animationStrings.put(DIE, PREFIX + "Die");
        animationStrings.put(IDLE, PREFIX + "Idle");
        animationStrings.put(GOT_HIT, PREFIX + "GotHit");
        animationStrings.put(ATTACK_RETREAT, PREFIX + "AttackRetreat");

        animationStrings.put(SKILL_BUFF, "Obj|SkillAnimation");
        animationStrings.put(SKILL_CRIPPLE, "Obj|SkillAnimation");
        animationStrings.put(SKILL_HEAL, "Obj|SkillAnimation");
        animationStrings.put(SKILL_IMMUNE, "Obj|SkillAnimation");
        animationStrings.put(SKILL_POISON, "Obj|SkillAnimation");
        animationStrings.put(SKILL_RESIST, "Obj|SkillAnimation");
        animationStrings.put(SKILL_SILENCE, "Obj|SkillAnimation");
        animationStrings.put(SKILL_STUN, "Obj|SkillAnimation");

        animationStrings.put(SKILL_CRITICAL, "Obj|SkillAnimation");
        animationStrings.put(SKILL_HEALTH_REGEN, "Obj|SkillAnimation");
        animationStrings.put(SKILL_BASH, "Obj|SkillAnimation");
        animationStrings.put(SKILL_LIFE_STEAL, "Obj|SkillAnimation");
        animationStrings.put(SKILL_STEALTH, "Obj|SkillAnimation");
    }

    public AnimationSystem()
    {
        super(Family.all(AnimationComponent.class).get());
    }

    /**
     * Plays the clip for animationID with a loop count and listener chosen per ID, where -1 loops
     * forever and 1 plays once. Skill IDs and unknown IDs match no case, so the call does nothing.
     */
    public static void setAnimation(final Entity entity, int animationID)
    {
        switch (animationID)
        {
            case WALK:
                setAnimation(entity, animationID, -1);
                break;
            case ATTACK:
                // The projectile is created only when the attack clip ends, so it leaves at the
                // end of the attack motion.
                setAnimation(entity, animationID, 1, new AnimationController.AnimationListener() {
                    @Override
                    public void onEnd(AnimationController.AnimationDesc animation) {
                        SplineProjectileSystem.createProjectile(entity);
                    }

                    @Override
                    public void onLoop(AnimationController.AnimationDesc animation) {

                    }
                });
                // Queued after the one-shot attack, so the entity drops back into a looping idle
                // once the attack clip ends.
                queueAnimation(entity, IDLE, -1);
                break;
            case CAST:
                setAnimation(entity, animationID, 1, new AnimationController.AnimationListener() {
                    @Override
                    public void onEnd(AnimationController.AnimationDesc animation) {
                        // The drone's current action is ended only after the cast clip has
                        // finished.
                        Mappers.droneComponentMapper.get(entity).action.endAction();
                    }

                    @Override
                    public void onLoop(AnimationController.AnimationDesc animation) {

                    }
                });

                queueAnimation(entity, IDLE, -1);
                break;
            case DIE:
                // No idle is queued, because the entity is removed from the engine as soon as the
                // death clip ends.
                setAnimation(entity, animationID, 1, new AnimationController.AnimationListener() {
                    @Override
                    public void onEnd(AnimationController.AnimationDesc animation) {
                        Screens.gameScreen.world.engine.removeEntity(entity);
                    }

                    @Override
                    public void onLoop(AnimationController.AnimationDesc animation) {

                    }
                });
                break;
            case IDLE:
                setAnimation(entity, animationID, -1);
                break;
            case GOT_HIT:
                // Plays once with no listener and nothing queued after it.
                setAnimation(entity, animationID, 1);
                break;
        }
    }

    /**
     * Returns -1 for a skill ID with no case here; -1 has no entry in animationStrings.
     */
    public static int getAnimationID(int skillSet)
    {
        int animationID = -1;

        // Maps a skill ID to the animation ID of that skill
        switch (skillSet)
        {
            case SkillSystem.CRITICAL:
                animationID = SKILL_CRITICAL;
                break;
            case SkillSystem.HEALTH_REGENERATION:
                animationID = SKILL_HEALTH_REGEN;
                break;
            case SkillSystem.BASH:
                animationID = SKILL_BASH;
                break;
            case SkillSystem.LIFE_STEAL:
                animationID = SKILL_LIFE_STEAL;
                break;
            case SkillSystem.POISON:
                animationID = SKILL_POISON;
                break;
            case SkillSystem.RESIST:
                animationID = SKILL_RESIST;
                break;
            case SkillSystem.SILENCE:
                animationID = SKILL_SILENCE;
                break;
            case SkillSystem.STEALTH:
                animationID = SKILL_STEALTH;
                break;
            case SkillSystem.STUN:
                animationID = SKILL_STUN;
                break;
            case SkillSystem.BUFF:
                animationID = SKILL_BUFF;
                break;
            case SkillSystem.CRIPPLE:
                animationID = SKILL_CRIPPLE;
                break;
            case SkillSystem.HEAL:
                animationID = SKILL_HEAL;
                break;
            case SkillSystem.IMMUNE:
                animationID = SKILL_IMMUNE;
                break;
        }

        return animationID;
    }

    public static void queueAnimation(Entity entity, int animationID, int times)
    {
        String animation = animationStrings.get(animationID);
        AnimationComponent animationComponent = Mappers.animationComponentMapper.get(entity);
        // Queued at normal speed with no listener and no transition time, so it starts after the
        // current animation finishes rather than replacing it.
        animationComponent.animationController.queue(animation, times, 1.0f, null, 0.0f);
    }

    /**
     * Unlike the listener variant below, this one leaves allowSameAnimation as it is.
     */
    public static void setAnimation(final Entity entity, int animationID, int times)
    {
        String animation = animationStrings.get(animationID);
        AnimationComponent animationComponent = Mappers.animationComponentMapper.get(entity);
        animationComponent.animationController.setAnimation(animation, times);
    }

    public static void setAnimation(final Entity entity, int animationID, int times, AnimationController.AnimationListener animationListener)
    {
        String animation = animationStrings.get(animationID);
        AnimationComponent animationComponent = Mappers.animationComponentMapper.get(entity);
        // Lets a request for the clip that is already playing start it again with the new
        // listener, e.g. two attacks in a row. The flag stays set for later calls on this
        // controller.
        animationComponent.animationController.allowSameAnimation = true;
        animationComponent.animationController.setAnimation(animation, times, animationListener);
    }

    /**
     * Advancing the controller is what fires the onEnd listeners, so projectile creation, action
     * ending and entity removal all happen during the engine update.
     */
    protected void processEntity(Entity entity, float deltaTime)
    {
        AnimationComponent animationComponent = Mappers.animationComponentMapper.get(entity);
        animationComponent.animationController.update(deltaTime);
    }
}
