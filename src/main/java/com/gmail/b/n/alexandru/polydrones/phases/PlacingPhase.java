/*
 * Handles a touch while a drone is being placed: a free tile gets a ConfirmationMenu at its screen
 * position and is activated. Occupied tiles are ignored. The handler never changes the phase, so
 * each further touch on a free tile opens another menu. Confirm asks the current player to place a
 * drone at the tile's location; cancel does nothing of its own.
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
import com.gmail.b.n.alexandru.polydrones.utils.Phase;

public class PlacingPhase implements Phase {

    @Override
    public void handleAction(Vector3 touch) {
        Entity tile = ArenaSystem.getTile(touch);
        // Placing needs a free tile; unlike the other phases, the active flag is not checked.
        if (ArenaSystem.tileIsOccupied(tile))
            return;
        Camera camera = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera;
        // This is the tile's own location vector, passed uncopied to placeDrone, while only
        // projection gets a copy.
        final Vector3 location = Mappers.transformComponentMapper.get(tile).location;
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Screens.gameScreen.world.getCurrentPlayer().placeDrone(location);
            }
        };
        // A bare ClickListener adds no action, so cancelling neither resets the phase nor
        // deactivates the tile.
        ClickListener cancelListener = new ClickListener();
        Screens.gameScreen.addContextMenu(new ConfirmationMenu(camera.project(location.cpy()), clickListener, cancelListener));
        // The tile is activated as soon as the menu opens, before the player confirms.
        ArenaSystem.activateTile(tile, true);
    }


}
