package com.gmail.b.n.alexandru.polydrones.specs;

import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.Items.Item;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.specs.models.ArmySpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SkillSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.utils.FileHandler;

import java.util.HashMap;

/**
 * This class links the menu Specs Items with the actual specs that are to be used in battle. </p>
 * The Army Specs holds Squad Specs, which hold Drone Specs, which hold Skill Specs. </p>
 * This object is responsible for saving the Army Specs object that has the references of all the Specs.
 */
public class SpecsTree {

    /**
     * Type codes used as cache keys. getSpecsType maps each Specs class to one of them.
     */
    public static final int ARMY = 1001;
    public static final int SQUAD = 1002;
    public static final int DRONE = 1003;
    public static final int SKILL = 1004;

    // Keeps the specs currently selected for each type
    public static final HashMap<Integer, Specs> specsCache = new HashMap<Integer, Specs>();

    static {

        specsCache.put(ARMY, new ArmySpecs());
        specsCache.put(SQUAD, new SquadSpecs());
        specsCache.put(DRONE, new DroneSpecs());
        specsCache.put(SKILL, new SkillSpecs(1));

    }

    /**
     * getNewSpecs has no ARMY case, so newSpecs(ARMY) stores null for the army.
     */
    public static void newSpecs(int type) {
        specsCache.put(type, getNewSpecs(type));
    }

    public static void addNewSpecs(Item item, int type) {
        Specs specs = getNewSpecs(type);
        specs.id = item.id;
        item.setSpecs(specs);
        addSpecs(specs);
    }

    /**
     * Menu item 2 maps to SQUAD and 3 to DRONE. Any other value gives -1.
     */
    public static int translateType(int menuItem) {
        int type = -1;
        switch (menuItem) {
            case MenuScreen.Animated.SQUAD_LIST:
                type = SQUAD;
                break;
            case MenuScreen.Animated.DRONE_LIST:
                type = DRONE;
                break;
        }
        return type;
    }

    /**
     * Makes specs the current one of its type and appends it to whatever parent is currently
     * selected one level up. An ARMY or unknown type gets cached but is attached nowhere.
     */
    public static void addSpecs(Specs specs) {
        int type = getSpecsType(specs);
        specsCache.put(type, specs);
        switch (type) {
            case SQUAD:
                // Add new squad
                specsCache.get(ARMY).collection().add(specs);
                break;
            case DRONE:
                // Add new drone
                specsCache.get(SQUAD).collection().add(specs);
                break;
            case SKILL:
                // Add new skill
                specsCache.get(DRONE).collection().add(specs);
                break;
        }
    }

    /**
     * Removes from the currently selected parent, so that parent must be the one holding specs.
     * Deleted specs stop being the current one of their type.
     */
    public static void delete(Specs specs) {
        int type = getSpecsType(specs);
        specsCache.remove(type, specs);
        switch (type) {
            case SQUAD:
                // Delete squad
                specsCache.get(ARMY).collection().remove(specs);
                break;
            case DRONE:
                // Delete drone
                SquadSpecs squad = (SquadSpecs) specsCache.get(SQUAD);
                squad.remove(specs);
                break;
            case SKILL:
                // Delete skill
                DroneSpecs drone = (DroneSpecs) specsCache.get(DRONE);
                drone.remove((SkillSpecs) specs);
                break;
        }
    }

    /**
     * Returns null for ARMY or any unknown type.
     */
    public static Specs getNewSpecs(int type) {
        Specs specs = null;
        switch (type) {
            case SQUAD:
                specs = new SquadSpecs();
                break;
            case DRONE:
                specs = new DroneSpecs();
                break;
            case SKILL:
                specs = new SkillSpecs(1);
                break;
        }
        return specs;
    }

    public static void setSpecs(Specs specs) {
        specsCache.put(getSpecsType(specs), specs);
    }

    public static Specs getSpecs(int type) {
        return specsCache.get(type);
    }

    /**
     * Only the army is published and saved; squads, drones and skills are reached through it.
     */
    public static void saveSpecs() {
        Assets.armySpecs = (ArmySpecs) specsCache.get(ARMY);
        FileHandler.save();
    }

    /**
     * Matches exact classes only, so a subclass yields -1. A null specs throws
     * NullPointerException.
     */
    public static int getSpecsType(Specs specs) {
        return specs.getClass().equals(SkillSpecs.class) ? SKILL :
                specs.getClass().equals(DroneSpecs.class) ? DRONE :
                        specs.getClass().equals(SquadSpecs.class) ? SQUAD :
                                specs.getClass().equals(ArmySpecs.class) ? ARMY :
                                        -1;
    }
}
