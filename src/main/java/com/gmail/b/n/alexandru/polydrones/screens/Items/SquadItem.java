/*
 * Represents one squad row in the army list and lets the player put that squad on the green or red
 * team. The two team buttons start invisible and untouchable until showControls fades them in
 * along with the drones icon. A team click stores this squad's position in the army collection in
 * Assets, makes any other row on that team neutral through the parent list, and writes the choice
 * into the current ArmySpecs. The drones icon opens the drone list with this squad as the current
 * squad.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.specs.SpecsTree;
import com.gmail.b.n.alexandru.polydrones.specs.models.ArmySpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SquadSpecs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

public class SquadItem extends ListItem {

    // 1 = green team, 2 = red team, 3 = no team
    public int team = Assets.NEUTRAL;

    private IconButton dronesIcon;
    private Button greenTeamButton;
    private Button redTeamButton;

    /**
     * Holds both team buttons; a libGDX ButtonGroup allows only one checked button by default, so
     * checking one team unchecks the other.
     */
    public ButtonGroup<Button> buttonGroup;

    public SquadItem(String id, MenuScreen.Animated parent, Specs specs) {
        super(id, parent, specs);

        dronesIcon = getInitializedIcon(Assets.DRONES, "Drones", leftTable);

        SpriteDrawable greenUpSpriteDrawable = new SpriteDrawable(new Sprite(Assets.greenOffTexture));

        SpriteDrawable greenDownSpriteDrawable = new SpriteDrawable(new Sprite(Assets.greenOnTexture));

        SpriteDrawable redUpSpriteDrawable = new SpriteDrawable(new Sprite(Assets.redOffTexture));

        SpriteDrawable redDownSpriteDrawable = new SpriteDrawable(new Sprite(Assets.redOnTexture));

        // Green team Button
        greenTeamButton = new Button(greenUpSpriteDrawable, null, greenDownSpriteDrawable);
        // Hidden and untouchable until showControls fades it in; the red button below starts the
        // same way.
        greenTeamButton.addAction(Actions.alpha(0f));
        greenTeamButton.setTouchable(Touchable.disabled);
        greenTeamButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The old red index is cleared only when this same row was red, so switching a row
                // from red to green leaves it recorded only as the green squad.
                Assets.greenSquadIndex = getIndex();
                if (team == Assets.RED) {
                    Assets.redSquadIndex = -1;
                }
                // Makes the row that held green neutral, e.g. if row 0 was green and row 2 is
                // clicked, row 0 goes neutral and row 2 becomes green.
                clearOtherItems(Assets.GREEN);
                team = Assets.GREEN;
                ((ArmySpecs) SpecsTree.getSpecs(SpecsTree.ARMY)).setTeam(team, Assets.greenSquadIndex);
            }
        });

        // Red team Button
        redTeamButton = new Button(redUpSpriteDrawable, null, redDownSpriteDrawable);
        redTeamButton.addAction(Actions.alpha(0f));
        redTeamButton.setTouchable(Touchable.disabled);
        redTeamButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Assets.redSquadIndex = getIndex();
                if (team == Assets.GREEN) {
                    Assets.greenSquadIndex = -1;
                }
                clearOtherItems(Assets.RED);
                team = Assets.RED;
                ((ArmySpecs) SpecsTree.getSpecs(SpecsTree.ARMY)).setTeam(team, Assets.redSquadIndex);
            }
        });

        buttonGroup = new ButtonGroup<Button>();
        buttonGroup.add(greenTeamButton);
        buttonGroup.add(redTeamButton);
        // Starts a new row with no team; uncheckAll ignores the group's minimum check count.
        buttonGroup.uncheckAll();

        Table table = new Table();
        table.add(greenTeamButton).width(BUTTON_WIDTH_2).height(BUTTON_HEIGHT);
        table.add(redTeamButton).width(BUTTON_WIDTH_2).height(BUTTON_HEIGHT);
        leftTable.add(table).padLeft(PAD * 4);

        // Restores a saved squad; setChecked fires only a change event, not the click listeners,
        // so restoring does not touch the Assets indices or run clearOtherItems.
        if (specs != null) {
            setId(specs.id);
            team = ((SquadSpecs) specs).team;
            checkButton(team);
        }

        addDronesIconListener();
    }

    /**
     * Any other team value, such as NEUTRAL, leaves both buttons as they are.
     */
    public void checkButton(int team) {
        if (team == Assets.GREEN) {
            greenTeamButton.setChecked(true);
        } else if (team == Assets.RED) {
            redTeamButton.setChecked(true);
        }
    }

    /**
     * Assumes the parent list's item at position i belongs to the army squad at i, since every
     * other item is cast to SquadItem and cleared if it holds the given team.
     */
    public void clearOtherItems(int team) {
        // Clear the other squads that are assigned to the same team
        int nrItems = SpecsTree.getSpecs(SpecsTree.ARMY).collection().size();
        int thisIndex = getIndex();
        for (int i = 0; i < nrItems; i++) {
            if (i != thisIndex) {
                SquadItem item = (SquadItem) ((MenuScreen.AnimatedList) parent).getItem(i);
                if (item.team == team) {
                    item.clearItem();
                }
            }
        }
    }

    /**
     * Makes this row neutral in the buttons and in the ArmySpecs entry at its index; the Assets
     * indices are left to the click handlers, which overwrite them.
     */
    public void clearItem() {
        team = Assets.NEUTRAL;
        buttonGroup.uncheckAll();
        ((ArmySpecs) SpecsTree.getSpecs(SpecsTree.ARMY)).setTeam(team, this.getIndex());
    }

    @Override
    public void delete() {
        // Frees the global team slot this squad held, so no team keeps pointing at a deleted row.
        if (team == Assets.GREEN) {
            Assets.greenSquadIndex = -1;
        } else if (team == Assets.RED) {
            Assets.redSquadIndex = -1;
        }
    }

    /**
     * Position of this row's specs in the current army collection; the same number is stored in
     * Assets and used to match sibling rows.
     */
    public int getIndex() {
        return ((ArmySpecs) SpecsTree.getSpecs(SpecsTree.ARMY)).indexOf(specs);
    }

    @Override
    public void remove() {
        super.remove();
        dronesIcon.remove();
    }

    public void addDronesIconListener() {
        // Makes this squad the current SQUAD in SpecsTree, so drones added on the drone list go
        // into this squad's collection.
        dronesIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                parent.animatedListTree.setAnimated(parent.animatedListTree.animatedLists.get(MenuScreen.Animated.DRONE_LIST));
                SpecsTree.setSpecs(specs);
                AudioSystem.play(AudioSystem.buttonSound);
            }
        });
    }

    @Override
    public void showControls() {
        // Besides the base controls, fades in the drones icon and both team buttons hidden at
        // construction.
        super.showControls();
        fadeIcon(dronesIcon);
        fadeActor(greenTeamButton);
        fadeActor(redTeamButton);
    }
}
