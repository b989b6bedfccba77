/*
 * Handles a board touch while the player is picking an attack target. The touch is mapped to a
 * tile; an inactive or empty tile sends the world back to gamePhase, and a stealthed drone is
 * ignored. Otherwise a ConfirmationMenu opens at the tile's screen position and the world drops to
 * idlePhase until the player answers. Confirm makes the current player attack the target with the
 * selected entity, and both buttons restore gamePhase by assigning world.phase directly.
 */
package com.gmail.b.n.alexandru.polydrones.phases;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.InGameMenu.ConfirmationMenu;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.CameraSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.SelectionSystem;
import com.gmail.b.n.alexandru.polydrones.utils.Phase;

public class AttackPhase implements Phase {

    @Override
    public void handleAction(Vector3 touch) {
        Entity tile = ArenaSystem.getTile(touch);
        // Only tiles flagged active count as reachable targets, and the tile must hold a drone to
        // be attacked.
        if ((!Mappers.tileComponentMapper.get(tile).active) || (!ArenaSystem.tileIsOccupied(tile))) {
            Screens.gameScreen.world.setPhase(Phases.gamePhase);
            return;
        }
        final Entity drone = DroneSystem.getDrone(tile);
        // Returning here leaves the attack phase active, so the player can touch another tile.
        if (DroneSystem.isStealth(drone))
            return;
        Camera camera = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera;
        Vector3 actionPoint = Mappers.transformComponentMapper.get(tile).location;
        ClickListener confirmListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The selected entity is read when confirm is clicked, not when the menu opens.
                Screens.gameScreen.world.getCurrentPlayer().attackDrone(SelectionSystem.getSelectedEntity(), drone);
                Screens.gameScreen.world.phase = Phases.gamePhase;
            }
        };
        ClickListener cancelListener = new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Screens.gameScreen.world.phase = Phases.gamePhase;
            }
        };
        // Camera.project overwrites the vector it is given, so the copy keeps the tile's stored
        // location intact.
        ConfirmationMenu confirmationMenu = new ConfirmationMenu(camera.project(actionPoint.cpy()), confirmListener, cancelListener);
        Screens.gameScreen.addContextMenu(confirmationMenu);
        // IdlePhase ignores touches, so the board stays inert until one of the listeners restores
        // gamePhase.
        Screens.gameScreen.world.phase = Phases.idlePhase;
    }
}
