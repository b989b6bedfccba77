/*
 * Handles a board touch while the player is choosing a target for a skill, following the same flow
 * as the attack phase. An inactive or empty tile returns the world to gamePhase, and a stealthed
 * drone is ignored, keeping this phase open. A valid target opens a ConfirmationMenu at the tile's
 * projected position and switches to idlePhase. Confirm asks the current player to cast the
 * selected entity's skill on the drone, and either button puts gamePhase back.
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

public class CastPhase implements Phase {

    @Override
    public void handleAction(Vector3 touch) {
        Entity tile = ArenaSystem.getTile(touch);
        // The target tile must be both active and occupied; anything else cancels the cast and
        // leaves this phase.
        if ((!Mappers.tileComponentMapper.get(tile).active) || (!ArenaSystem.tileIsOccupied(tile))) {
            Screens.gameScreen.world.setPhase(Phases.gamePhase);
            return;
        }
        final Entity drone = DroneSystem.getDrone(tile);
        // No phase change here, so another touch is still handled as a cast target.
        if (DroneSystem.isStealth(drone))
            return;
        Camera camera = Mappers.cameraComponentMapper.get(CameraSystem.camera).camera;
        Vector3 actionPoint = Mappers.transformComponentMapper.get(tile).location;
        ClickListener confirmListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The caster is looked up at confirm time through SelectionSystem, not captured
                // when the menu is built.
                Screens.gameScreen.world.getCurrentPlayer().castSkill(SelectionSystem.getSelectedEntity(), drone);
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
        // project writes screen coordinates into its argument, so a copy is passed to protect the
        // tile's transform.
        ConfirmationMenu confirmationMenu = new ConfirmationMenu(camera.project(actionPoint.cpy()), confirmListener, cancelListener);
        Screens.gameScreen.addContextMenu(confirmationMenu);
        // Swallows further board touches until the confirmation is answered.
        Screens.gameScreen.world.phase = Phases.idlePhase;
    }


}
