/*
 * Turns a SquadSpecs into ready-made Ashley drone entities at construction. The drones are built
 * in spec order, so index i in drones is the i-th spec and also the order in which Player places
 * them. Each drone receives copies of its stats, their maximums, the spec's action grid, one
 * parameter entity per skill, its points and name, and then its passive effects. Building requires
 * the cube model to be loaded in Assets.manager and Screens.gameScreen.world.engine to exist.
 */
package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g3d.Model;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.components.DroneComponent;
import com.gmail.b.n.alexandru.polydrones.components.SkillComponent;
import com.gmail.b.n.alexandru.polydrones.components.StatsComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SkillSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components.ParametersComponent;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

import java.util.ArrayList;
import java.util.HashMap;

public class Squad {
    public ArrayList<Entity> drones;
    public String id;

    public Squad(SquadSpecs squadSpecs, int team) {
        drones = new ArrayList<Entity>();
        id = squadSpecs.id;
        for (Specs drone : squadSpecs.collection()) {
            drones.add(buildDrone((DroneSpecs) drone, team));
        }
    }

    /**
     * Throws for an index outside 0 up to one less than the number of drones.
     */
    public Entity getDrone(int counter) {
        return drones.get(counter);
    }

    /**
     * Returns the live list, not a copy, so removals made through it change the squad.
     */
    public ArrayList<Entity> collection() {
        return drones;
    }

    private Entity buildDrone(DroneSpecs droneSpecs, int team){
        Entity newDrone = DroneSystem.buildEmptyDrone(Assets.manager.get(Assets.CUBE_MODEL_PATH, Model.class), team);
        StatsComponent stats = Mappers.statsComponentMapper.get(newDrone);
        SkillComponent skillComponent = Mappers.skillComponentMapper.get(newDrone);
        DroneComponent droneComponent = Mappers.droneComponentMapper.get(newDrone);
        for(int id: DroneSpecs.statsKeys){
            stats.parameters.put(id, droneSpecs.get(id));
            // stat 0 keeps its own maximum, the others are capped at 100
            if(id == DroneSpecs.HEALTH) {
                stats.maxParameters.put(id, droneSpecs.get(id));
            } else {
                stats.maxParameters.put(id, Assets.MAX_STATS);
            }
        }
        // The array is shared by reference rather than copied, so later edits to the spec's grid
        // also show up in this drone's stats.
        stats.actionGrid = droneSpecs.actionGrid;
        for(Specs skillSpecs: droneSpecs.collection()){
            skillComponent.skills.put(((SkillSpecs) skillSpecs).type, buildSkill(newDrone, (SkillSpecs) skillSpecs));
        }
        droneComponent.points = droneSpecs.dronePoints;
        droneComponent.name = droneSpecs.id;
        // Passive effects are added last, after stats and the skill map are filled in.
        SkillSystem.addPassiveEffects(newDrone);
        return newDrone;
    }

    /**
     * The skill entity is created by the engine but not added to it here. Parameters are copied
     * into a new HashMap, so changing the spec afterwards does not alter the built skill.
     */
    private Entity buildSkill(Entity drone, SkillSpecs skillSpecs){
        Entity skill = Screens.gameScreen.world.engine.createEntity();
        ParametersComponent skillComponent = new ParametersComponent();
        skillComponent.parameters = new HashMap<>();
        skillComponent.id = skillSpecs.type;
        skillComponent.owner = drone;
        for (int id : skillSpecs.parameters.keySet()) {
            skillComponent.parameters.put(id, skillSpecs.parameters.get(id));
        }
        skill.add(skillComponent);
        return skill;
    }
}
