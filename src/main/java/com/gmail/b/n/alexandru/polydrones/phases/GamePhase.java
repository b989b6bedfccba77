/*
 * Handles touches in the default phase by opening a DroneMenu for a drone the current player owns.
 * The touched tile's world position is projected to the screen to place the menu. Touches on empty
 * tiles or on other players' drones do nothing, and the phase is left unchanged.
 */
package com.gmail.b.n.alexandru.polydrones.phases;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.InGameMenu.DroneMenu;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.utils.Phase;

public class GamePhase implements Phase {

    @Override
    public void handleAction(Vector3 touch) {
        Camera camera = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera;
        Entity tile = ArenaSystem.getTile(touch);
        Vector3 actionPoint = Mappers.transformComponentMapper.get(tile).location;
        // Only an occupied tile can hold a drone to look up; empty tiles are ignored.
        if (ArenaSystem.tileIsOccupied(tile)) {
            Entity drone = DroneSystem.getDrone(tile);
            // Ownership is checked through the turn system, so an opponent's drone opens no menu.
            if (Screens.gameScreen.world.turnSystem.isMyDrone(drone)) {
                // The labels are updated before the menu opens, showing the touched drone's data.
                Screens.gameScreen.updateLabels(drone);
                // The location is copied because project overwrites the vector passed to it.
                DroneMenu droneMenu = new DroneMenu(camera.project(actionPoint.cpy()), drone);
                Screens.gameScreen.addContextMenu(droneMenu);
                ArenaSystem.activateTile(tile, true);
            }
        }

    }
}
