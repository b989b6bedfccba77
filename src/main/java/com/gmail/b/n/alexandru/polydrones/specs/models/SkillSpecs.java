package com.gmail.b.n.alexandru.polydrones.specs.models;

import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

import java.util.ArrayList;
import java.util.HashMap;

public class SkillSpecs extends Specs implements KeyValueAble {
    /**
     * Bit flags, combined with | to choose which of VALUE, TURN and CHANCE a skill carries.
     */
    public static final int VALUE_FLAG = 1;
    public static final int TURNS_FLAG = 2;
    public static final int CHANCE_FLAG = 4;
    public int type;
    public HashMap<Integer, Integer> parameters = new HashMap<Integer, Integer>();
    public int flag;
    private ArrayList<Specs> specs = new ArrayList<Specs>();
    public int skillPoints;
    public int dronePoints;
    public int squadPoints;

    public SkillSpecs(int skillID) {
        type = skillID;
        buildNewSkill(skillID);
    }

    private void addComponents(int component, int componentFlag) {

        // flag is overwritten, not merged with an earlier value.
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

        // Only component 1 also receives the five stat keys, each at 0.
        if (component == 1)
            for (int key : DroneSpecs.statsKeys) {
                parameters.put(key, 0);
            }
    }

    /**
     * An unknown skillID leaves parameters empty and flag at 0.
     */
    public void buildNewSkill(int skillID) {
        switch (skillID) {
            case 1: {

                addComponents(1, TURNS_FLAG);
                break;
            }

            case 2: {

                addComponents(2, TURNS_FLAG);
                break;
            }

            case 3: {

                addComponents(3, VALUE_FLAG);
                break;
            }

            case 4: {

                addComponents(4, TURNS_FLAG);
                break;
            }

            case 5: {

                addComponents(5, TURNS_FLAG);
                break;
            }

            case 6: {

                addComponents(6, TURNS_FLAG);
                break;
            }

            case 7: {

                addComponents(7, TURNS_FLAG);
                break;
            }

            case 101: {

                addComponents(101, TURNS_FLAG | CHANCE_FLAG);
                break;
            }

            case 102: {

                addComponents(102, VALUE_FLAG | CHANCE_FLAG);
                break;
            }

            case 103: {

                addComponents(103, VALUE_FLAG);
                break;
            }

            case 104: {

                addComponents(104, VALUE_FLAG);
                break;
            }

            case 105: {

                addComponents(105, VALUE_FLAG | TURNS_FLAG | CHANCE_FLAG);
                break;
            }

            case 106: {

                addComponents(106, CHANCE_FLAG);
                break;
            }
        }
    }

    public static SkillSpecs getSkillSpecs(int skill) {
        return new SkillSpecs(skill);
    }

    /**
     * Rebuilds the default keys for the type, then overwrites them with the source values; the
     * nested specs list is not copied.
     */
    public static SkillSpecs clone(SkillSpecs skillSpecs) {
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
        return SkillSystem.skillsID.get(type);
    }

    @Override
    public void put(int keyID, int value) {
        this.parameters.put(keyID, value);
    }

    @Override
    public int get(int keyID) {
        // Only keys set by addComponents or put exist; any other key unboxes null and throws.
        return this.parameters.get(keyID);
    }
}
