/*
 * Describes one skill: its type from the SkillSystem constants and an integer-keyed parameter map
 * whose entries start at zero. The constructor passes the type to buildNewSkill, whose switch
 * picks a bit mask of VALUE, TURNS and CHANCE flags; addComponents turns each set bit into a zero
 * entry under the matching DroneSpecs key. clone rebuilds a skill of the same type, then copies
 * points, id and parameter values into its own map.
 */
package com.gmail.b.n.alexandru.polydrones.specs.models;

import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

import java.util.ArrayList;
import java.util.HashMap;

public class SkillSpecs extends Specs implements KeyValueAble {
    /**
     * Flags combine with |; POISON uses 1 | 2 | 4 = 7 and gets VALUE, TURN and CHANCE entries.
     */
    public static final int VALUE_FLAG = 1;
    public static final int TURNS_FLAG = 2;
    public static final int CHANCE_FLAG = 4;
    public int type;
    public HashMap<Integer, Integer> parameters = new HashMap<Integer, Integer>();
    /**
     * Mask last passed to addComponents; it stays 0 for a type the switch does not list.
     */
    public int flag;
    private ArrayList<Specs> specs = new ArrayList<Specs>();
    public int skillPoints;
    public int dronePoints;
    public int squadPoints;

    public SkillSpecs(int skillID) {
        type = skillID;
        buildNewSkill(skillID);
    }

    /**
     * Overwrites flag rather than merging. Besides the flag keys, only BUFF gets a zero entry for
     * each DroneSpecs.statsKeys entry, so a BUFF skill ends with TURN plus HEALTH, DAMAGE, ARMOR,
     * ACCURACY and EVASION.
     */
    private void addComponents(int component, int componentFlag) {

        flag = componentFlag;

        if ((flag & VALUE_FLAG) == VALUE_FLAG) {
            parameters.put(DroneSpecs.VALUE, 0);
        }

        if ((flag & TURNS_FLAG) == TURNS_FLAG) {
            parameters.put(DroneSpecs.TURN, 0);
        }

        if ((flag & CHANCE_FLAG) == CHANCE_FLAG) {
            parameters.put(DroneSpecs.CHANCE, 0);
        }

        if (component == SkillSystem.BUFF)
            for (int key : DroneSpecs.statsKeys) {
                parameters.put(key, 0);
            }
    }

    public void buildNewSkill(int skillID) {
        // A type with no case here leaves parameters empty.
        switch (skillID) {
            case SkillSystem.BUFF: {

                addComponents(SkillSystem.BUFF, TURNS_FLAG);
                break;
            }

            case SkillSystem.CRIPPLE: {

                addComponents(SkillSystem.CRIPPLE, TURNS_FLAG);
                break;
            }

            case SkillSystem.HEAL: {

                addComponents(SkillSystem.HEAL, VALUE_FLAG);
                break;
            }

            case SkillSystem.IMMUNE: {

                addComponents(SkillSystem.IMMUNE, TURNS_FLAG);
                break;
            }

            case SkillSystem.SILENCE: {

                addComponents(SkillSystem.SILENCE, TURNS_FLAG);
                break;
            }

            case SkillSystem.STEALTH: {

                addComponents(SkillSystem.STEALTH, TURNS_FLAG);
                break;
            }

            case SkillSystem.STUN: {

                addComponents(SkillSystem.STUN, TURNS_FLAG);
                break;
            }

            case SkillSystem.BASH: {

                addComponents(SkillSystem.BASH, TURNS_FLAG | CHANCE_FLAG);
                break;
            }

            case SkillSystem.CRITICAL: {

                addComponents(SkillSystem.CRITICAL, VALUE_FLAG | CHANCE_FLAG);
                break;
            }

            case SkillSystem.HEALTH_REGENERATION: {

                addComponents(SkillSystem.HEALTH_REGENERATION, VALUE_FLAG);
                break;
            }

            case SkillSystem.LIFE_STEAL: {

                addComponents(SkillSystem.LIFE_STEAL, VALUE_FLAG);
                break;
            }

            case SkillSystem.POISON: {

                addComponents(SkillSystem.POISON, VALUE_FLAG | TURNS_FLAG | CHANCE_FLAG);
                break;
            }

            case SkillSystem.RESIST: {

                addComponents(SkillSystem.RESIST, CHANCE_FLAG);
                break;
            }
        }
    }

    public static SkillSpecs getSkillSpecs(int skill) {
        return new SkillSpecs(skill);
    }

    public static SkillSpecs clone(SkillSpecs skillSpecs) {
        // Building from the type recreates flag and the key set; the copied values then overwrite
        // the zeros. The copy's parameter map is its own, and its child list starts empty.
        SkillSpecs skill = new SkillSpecs(skillSpecs.type);

        skill.skillPoints = skillSpecs.skillPoints;
        skill.squadPoints = skillSpecs.squadPoints;
        skill.dronePoints = skillSpecs.dronePoints;
        skill.id = skillSpecs.id;
        for (Integer key : skillSpecs.parameters.keySet()) {
            skill.parameters.put(key, skillSpecs.parameters.get(key));
        }

        return skill;
    }

    public ArrayList<Specs> collection() {
        return specs;
    }

    @Override
    public String toString() {
        // Returns whatever SkillSystem.skillsID holds for this type.
        return SkillSystem.skillsID.get(type);
    }

    @Override
    public void put(int keyID, int value) {
        this.parameters.put(keyID, value);
    }

    @Override
    public int get(int keyID) {
        // A key not added for this type, such as TURN on a HEAL skill, gives null and a
        // NullPointerException on unboxing.
        return this.parameters.get(keyID);
    }
}
