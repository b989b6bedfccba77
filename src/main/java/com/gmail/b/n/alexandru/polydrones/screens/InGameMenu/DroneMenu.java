/*
 * Builds the action menu for one drone entity: move, attack and cancel buttons, then one button
 * per active skill, after which ContextMenu pads and lays them out. Each action button closes the
 * menu, highlights the tiles within the matching range of the drone, records the drone as selected
 * and switches the game world into the matching phase. Cancel only closes the menu and resets the
 * game screen's labels.
 */
package com.gmail.b.n.alexandru.polydrones.screens.InGameMenu;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.phases.Phases;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SelectionSystem.SelectionSystem;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

/**
 * The class represents a Menu for a Drone. The Menu contains
 * the standard buttons of Drone, which are Move, Attack, Cancel
 * and one button for each active skill.
 */
public class DroneMenu extends ContextMenu {

    private static int DEFAULT_BUTTON_NUMBER = 3;
    private static int NR_OF_ADDITIONAL_BUTTONS = 4;
    private Entity owner;

    public DroneMenu(Vector3 location, Entity owner) {
        super(location);
        // owner must be set before addButtons, which reads the drone's skill component straight
        // away.
        this.owner = owner;
        addButtons(location);
    }

    protected void addButtons(Vector3 location) {
        Button moveButton = new ImageButton(Assets.getDrawable(Assets.MOVE));
        Button attackButton = new ImageButton(Assets.getDrawable(Assets.ATTACK));
        Button cancelButton = new ImageButton(Assets.getDrawable(Assets.CANCEL));

        moveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // close must come first because it deactivates every arena tile; calling it after
                // activateArea would clear the range just shown.
                close();
                ArenaSystem.activateArea(owner, DroneSpecs.WALK_RANGE, true);
                // The drone's own tile is switched off so its current location is not offered as a
                // move target.
                ArenaSystem.activateTile(ArenaSystem.getTile(Mappers.transformComponentMapper.get(owner).location), false);
                SelectionSystem.setSelectedEntity(owner);
                Screens.gameScreen.world.phase = Phases.movePhase;
            }
        });

        attackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
                ArenaSystem.activateArea(owner, DroneSpecs.ATTACK_RANGE, true);
                SelectionSystem.setSelectedEntity(owner);
                Screens.gameScreen.world.phase = Phases.attackPhase;
            }
        });

        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
                Screens.gameScreen.resetLabels();
            }
        });

        buttons.add(moveButton);
        buttons.add(attackButton);
        buttons.add(cancelButton);

        // Skills are read once, when the menu is built. The three fixed buttons plus up to three
        // active skills fill the six slots; more active skills push the count past six and narrow
        // the spacing.
        for (final Entity skillEntity : Mappers.skillComponentMapper.get(owner).skills.values()) {
            if (SkillSystem.isSkillActive(skillEntity)) {
                int id = Mappers.parametersComponentMapper.get(skillEntity).id;
                // The skill's parameters id also serves as the asset key for its icon.
                ImageButton button = new ImageButton(Assets.getDrawable(id));
                // skillEntity is final, so each listener keeps the skill from its own pass of the
                // loop.
                ClickListener clickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        close();
                        ArenaSystem.activateArea(owner, DroneSpecs.CAST_RANGE, true);
                        SelectionSystem.setSelectedEntity(owner);
                        SelectionSystem.setSelectedSkill(owner, skillEntity);
                        Screens.gameScreen.world.phase = Phases.castPhase;
                    }
                };
                button.addListener(clickListener);
                buttons.add(button);
            }
        }

        // Called last so the spacing is computed from the full list, including the skill buttons.
        super.addButtons(location);
    }

}
