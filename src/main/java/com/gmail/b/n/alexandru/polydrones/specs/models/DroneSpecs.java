/*
 * Describes one drone: an integer-keyed stat map, a 7×7 action grid and a list of skill specs. The
 * static tables map key constants to display names and list the stat keys a buff skill carries.
 * Skills use the same key space, so VALUE, TURN and CHANCE sit beside the drone stats. Removing a
 * skill refunds its cost to the squad that SpecsTree.getSpecs returns for SQUAD, with
 * SquadSpecs.addPoints doing the clamping.
 */
package com.gmail.b.n.alexandru.polydrones.specs.models;

import com.badlogic.gdx.utils.Array;
import com.gmail.b.n.alexandru.polydrones.specs.SpecsTree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DroneSpecs extends Specs implements KeyValueAble {
    public static final int DAMAGE = 1;
    public static final int HEALTH = 0;
    public static final int DRONE_NAME = 101;
    public static final int DECREASE = -1;
    public static final int INCREASE = 1;
    public static final int ARMOR = 2;
    public static final int TURN = 11;
    public static final int VALUE = 10;
    public static final int GRID_SIZE = 7;
    public static final int ATTACK_RANGE = 4;
    public static final int CAST_RANGE = 5;
    public static final int WALK_RANGE = 3;
    public static final int ACCURACY = 6;
    public static final int EVASION = 7;
    public static final int POINTS = 102;
    public static final int CHANCE = 12;
    /**
     * SkillSpecs reads this when building a BUFF skill, which gets one zero entry per key listed
     * here.
     */
    public static Array<Integer> statsKeys = new Array<Integer>();
    /**
     * As filled here it has no entry for the three range keys, so getKeyParametersID cannot return
     * WALK_RANGE, ATTACK_RANGE or CAST_RANGE.
     */
    public static HashMap<Integer, Object> parametersID = new HashMap<Integer, Object>();
    public int dronePoints;
    public int squadPoints;
    public boolean[][] actionGrid;
    private ArrayList<Specs> skills;
    private HashMap<Integer, Integer> parameters;

    static {
        parametersID.put(TURN, "Turns");
        parametersID.put(VALUE, "Value");
        parametersID.put(CHANCE, "Chance");
        parametersID.put(DRONE_NAME, "DroneName");
        parametersID.put(POINTS, "DronePoints");
        parametersID.put(HEALTH, "Health");
        parametersID.put(DAMAGE, "Damage");
        parametersID.put(ARMOR, "Armor");
        parametersID.put(ACCURACY, "Accuracy");
        parametersID.put(EVASION, "Evasion");
        statsKeys.add(HEALTH);
        statsKeys.add(DAMAGE);
        statsKeys.add(ARMOR);
        statsKeys.add(ACCURACY);
        statsKeys.add(EVASION);
    }

    public DroneSpecs() {
        actionGrid = new boolean[GRID_SIZE][GRID_SIZE];
        // Only the centre cell starts set; it costs nothing, so SquadSpecs.remove refunds one point
        // per other set cell and a fresh grid counts as 0.
        actionGrid[3][3] = true;
        this.id = new String();
        parameters = new HashMap<Integer, Integer>();
        parameters.put(HEALTH, 0);
        parameters.put(DAMAGE, 0);
        parameters.put(ARMOR, 0);
        parameters.put(WALK_RANGE, 0);
        parameters.put(ATTACK_RANGE, 0);
        parameters.put(CAST_RANGE, 0);
        parameters.put(ACCURACY, 0);
        parameters.put(EVASION, 0);
        skills = new ArrayList<Specs>();
    }

    /**
     * Reverse lookup by linear scan over parametersID: "Health" gives 0, and any unlisted name
     * gives -1.
     */
    public static int getKeyParametersID(String match) {
        for (Map.Entry<Integer, Object> integerObjectEntry : parametersID.entrySet()) {
            if (integerObjectEntry.getValue().equals(match))
                return integerObjectEntry.getKey();
        }

        return -1;
    }

    /**
     * Carries over id, dronePoints, every parameter and a clone of each skill; actionGrid and
     * squadPoints keep what the no-argument constructor gives, so the copy's grid has only the
     * centre set.
     */
    public DroneSpecs(DroneSpecs droneSpecs) {
        this();

        this.id = droneSpecs.id;
        this.dronePoints = droneSpecs.dronePoints;

        for (Integer key : droneSpecs.keySet()) {
            put(key, droneSpecs.get(key));
        }

        for (Specs specs : droneSpecs.collection()) {
            add(SkillSpecs.clone(((SkillSpecs) specs)));
        }
    }

    public void put(int parameterID, int value) {
        parameters.put(parameterID, value);
    }

    /**
     * A key missing from the map yields null, which unboxing turns into a NullPointerException.
     */
    public int get(int parameterID) {
        return parameters.get(parameterID);
    }

    public void set(int index, SkillSpecs entity) {
        skills.set(index, entity);
    }

    public int indexOf(Object o) {
        return skills.indexOf(o);
    }

    /**
     * Returns the first skill whose type equals propertyID, or null if none does; every element
     * must be a SkillSpecs.
     */
    public Specs getSkill(int propertyID) {
        for (Specs skillSpecs : skills) {
            if (((SkillSpecs) skillSpecs).type == propertyID)
                return skillSpecs;
        }

        return null;
    }

    public Set<Integer> keySet() {
        return parameters.keySet();
    }

    public ArrayList<Specs> collection() {
        return skills;
    }

    public boolean contains(Object o) {
        return skills.contains(o);
    }

    public boolean contains(int propertyID) {
        for (Specs skillSpecs : skills) {
            if (((SkillSpecs) skillSpecs).type == propertyID)
                return true;
        }
        return false;
    }


    /**
     * Stores the given list itself, so later changes to it show up in this drone.
     */
    public void setCollection(ArrayList<Specs> specs) {
        this.skills = specs;
    }

    public void add(SkillSpecs specs) {
        skills.add(specs);
    }

    public void remove(SkillSpecs o) {

        // Cost mirrors the per-skill part of SquadSpecs.remove: TURN weighted 5, other parameters
        // 1. TURN 3 and CHANCE 10 refund 15 + 10 = 25.
        int pointsToRemove = 0;
        for (Integer key : o.parameters.keySet()) {
            int flag = (key == TURN) ? 5 : 1;
            pointsToRemove += flag * o.parameters.get(key);
        }

        SquadSpecs squadSpecs = (SquadSpecs) SpecsTree.getSpecs(SpecsTree.SQUAD);
        // Points are subtracted before the list removal and whether or not o is in the list;
        // addPoints stops the total at 0.
        squadSpecs.addPoints(-pointsToRemove);

        skills.remove(o);
    }

    @Override
    public String toString() {return id;}
}
