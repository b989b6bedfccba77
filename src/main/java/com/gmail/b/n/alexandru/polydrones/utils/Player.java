/*
 * Holds one team's squad, score and drone-placing progress, and turns requests into queued game
 * actions. placeDrone hands out drones in squad order, using placingCounter to add each one to the
 * engine, place it and occupy its tile. finishedPlacing reports when the counter reaches the squad
 * size. moveDrone, castSkill and attackDrone check DroneSystem preconditions and, if they pass,
 * queue the matching action on the world's action manager; otherwise they do nothing. All world
 * access goes through Screens.gameScreen, which must exist first.
 */
package com.gmail.b.n.alexandru.polydrones.utils;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.actions.Action;
import com.gmail.b.n.alexandru.polydrones.actions.types.AttackAction;
import com.gmail.b.n.alexandru.polydrones.actions.types.CastAction;
import com.gmail.b.n.alexandru.polydrones.actions.types.MoveAction;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.AnimationSystem;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;
import com.gmail.b.n.alexandru.polydrones.systems.TransformSystem;

public class Player {
    private Squad squad;
    public int team;
    private int score;
    /**
     * Index of the next drone to place, and also how many drones have been placed so far.
     */
    public int placingCounter;

    public Player(Squad squad, int team) {
        this.squad = squad;
        this.team = team;
    }

    public Squad getSquad() {
        return squad;
    }

    /**
     * Resets the action manager's counter and re-enables the end turn button so the new turn can
     * be ended.
     */
    public void startTurn() {
        Screens.gameScreen.world.actionManager.resetCounter();
        Screens.gameScreen.setDisabledEndTurnButton(false);
    }

    public void placeDrone(Vector3 target) {
        // Calls made after every drone is placed are ignored.
        if(placingCounter < squad.collection().size()) {
            // The post-increment fetches the drone at the current index, then advances the
            // counter. For example, a counter of 0 places drone 0 and leaves the counter at 1.
            Entity nextDrone = squad.getDrone(placingCounter++);
            Screens.gameScreen.world.engine.addEntity(nextDrone);
            TransformSystem.setLocation(nextDrone, target);
            TransformComponent transform = Mappers.transformComponentMapper.get(nextDrone);
            // Setting oldLocation to the placed tile means distance checks that start from
            // oldLocation, such as Tools.hasOvershotItsTarget, begin at this position.
            transform.oldLocation.set(target);
            SkillSystem.registerEffects(nextDrone);
            ArenaSystem.occupyTile(ArenaSystem.getTile(target), true);
            AnimationSystem.setAnimation(nextDrone, AnimationSystem.IDLE);
        }
    }

    public boolean finishedPlacing(){
        return placingCounter == squad.collection().size();
    }

    public void moveDrone(Entity drone, Entity tile){
        if(DroneSystem.canMove(drone)) {
            Action action = new MoveAction(Screens.gameScreen.world.actionManager, drone);
            action.addParam("drone", drone);
            action.addParam("tile", tile);
            Screens.gameScreen.world.actionManager.add(action);
        }
    }

    public void castSkill(Entity castingDrone, Entity targetDrone) {
        if(DroneSystem.canCast(castingDrone) && DroneSystem.canBeCastedUpon(targetDrone)) {
            Action action = new CastAction(Screens.gameScreen.world.actionManager, castingDrone);
            action.addParam("caster", castingDrone);
            action.addParam("target", targetDrone);
            Screens.gameScreen.world.actionManager.add(action);
        }
    }

    public void attackDrone(Entity attackingDrone, Entity targetDrone){
        if(DroneSystem.canAttack(attackingDrone) && DroneSystem.canBeAttacked(targetDrone)) {
            Action action = new AttackAction(Screens.gameScreen.world.actionManager, attackingDrone);
            action.addParam("attacker", attackingDrone);
            action.addParam("target", targetDrone);
            Screens.gameScreen.world.actionManager.add(action);
        }
    }

    /**
     * Points are credited only for drones of another team. Destroying one of this player's own
     * drones leaves the score unchanged.
     */
    public void addScore(Entity drone) {
        if(!droneIsMine(drone)) {
            score += Mappers.droneComponentMapper.get(drone).points;
            Screens.gameScreen.updateScore();
        }
    }

    public boolean droneIsMine(Entity drone) {
        return Mappers.droneComponentMapper.get(drone).team == team;
    }

    public int getScore() {
        return score;
    }

    /**
     * Removes the drone only from the squad list. The engine and the arena tile are not touched
     * here.
     */
    public void removeDrone(Entity drone) {
        squad.drones.remove(drone);
    }
}
