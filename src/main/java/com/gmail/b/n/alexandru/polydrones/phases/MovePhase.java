/*
 * Handles a touch while the player picks a destination for the selected drone. The tile must be
 * active and empty, otherwise the world returns to gamePhase. For a valid tile a ConfirmationMenu
 * opens at its screen position, DroneSystem.setDronePath is called for the selected entity and
 * tile, and the phase drops to idle. Confirm makes the current player move the selected entity to
 * the tile, and both buttons restore gamePhase.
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

public class MovePhase implements Phase {

    @Override
    public void handleAction(Vector3 touch) {
        Entity tile = ArenaSystem.getTile(touch);
        // Unlike attack and cast, an occupied tile is rejected here, since the destination must be
        // free.
        if ((!Mappers.tileComponentMapper.get(tile).active) || (ArenaSystem.tileIsOccupied(tile))) {
            Screens.gameScreen.world.setPhase(Phases.gamePhase);
            return;
        }
        Camera camera = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera;
        Vector3 actionPoint = Mappers.transformComponentMapper.get(tile).location;
        ClickListener confirmListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // tile is captured by the anonymous listener, so it must stay effectively final.
                Screens.gameScreen.world.getCurrentPlayer().moveDrone(SelectionSystem.getSelectedEntity(), tile);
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
        ConfirmationMenu confirmationMenu = new ConfirmationMenu(camera.project(actionPoint.cpy()), confirmListener, cancelListener);
        Screens.gameScreen.addContextMenu(confirmationMenu);
        // This runs before the player answers, so it has already been called whichever button is
        // pressed; the cancel path only resets the phase.
        DroneSystem.setDronePath(SelectionSystem.getSelectedEntity(), tile);
        Screens.gameScreen.world.phase = Phases.idlePhase;
    }
}
