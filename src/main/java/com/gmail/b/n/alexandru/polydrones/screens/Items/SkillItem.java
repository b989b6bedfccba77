/*
 * Row for one skill of a drone whose specs must be a DroneSpecs. A private stack in the left table
 * holds the Activate icon above a table with Deactivate and Edit; setUIActive shows one group and
 * hides the other, while setActive also adds a SkillSpecs for the type to the drone or removes the
 * held one. Edit stores the held SkillSpecs in SpecsTree and switches to the skill parameters
 * list.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.specs.SpecsTree;
import com.gmail.b.n.alexandru.polydrones.specs.models.DroneSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.SkillSpecs;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

public class SkillItem extends Item {

    private Table activateTable, deactivateTable;
    /**
     * This field hides Item's stack of the same name; getActor and enable still use the row's
     * stack, while this one only layers the two icon tables.
     */
    private Stack stack;
    private IconButton activateIcon, deactivateIcon, editIcon;

    private Button useButton, editButton;
    private Label activeLabel;

    private boolean active = false;

    /**
     * Used twice: as the image id of the Deactivate icon and as the key passed to
     * SkillSpecs.getSkillSpecs.
     */
    private int type;

    private SkillSpecs skillSpecs;

    public SkillItem(String id, MenuScreen.Animated parent, Specs specs, int type) {
        super(id, parent, specs);

        this.type = type;

        activateTable = new Table();
        deactivateTable = new Table();
        stack = new Stack();

        activateIcon = new IconButton(Assets.EMPTY, "Activate");
        activateIcon.addTo(activateTable).left().expand();
        activateIcon.addListener(new ClickListener(){
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                setActive(true);
                AudioSystem.play(AudioSystem.buttonSound);
            }
        });

        deactivateIcon = new IconButton(type, "Deactivate");
        deactivateIcon.addTo(deactivateTable).left().expand();
        deactivateIcon.addListener(new ClickListener(){
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                setActive(false);
                AudioSystem.play(AudioSystem.buttonSound);
            }
        });

        editIcon = new IconButton(Assets.EDIT, "Edit");
        editIcon.addTo(deactivateTable);
        editIcon.addListener(new ClickListener(){
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                edit();
                AudioSystem.play(AudioSystem.buttonSound);
            }
        });

        // Starts inactive: Activate fades to full alpha and is touchable, Deactivate and Edit fade
        // to zero and are not.
        setUIActive(false);

        stack.add(deactivateTable);
        stack.add(activateTable);
        leftTable.add(stack);
    }

    @Override
    public void remove() {
        super.remove();
        activateIcon.remove();
        deactivateIcon.remove();
        editIcon.remove();
        activateTable.remove();
        deactivateTable.remove();
        stack.remove();
    }

    private void edit(){
        SpecsTree.setSpecs(skillSpecs);
        // switch to the skill editor list
        parent.animatedListTree.setAnimated(parent.animatedListTree.animatedLists.get(MenuScreen.Animated.SKILL_PARAMETERS_LIST));
    }

    /**
     * Unlike Item's fades, touchability changes at once while alpha moves over 0.5 s.
     */
    private void activateIcon(final IconButton icon, boolean active){

        float a = active ? 1.0f : 0.0f;
        Touchable p = active ? Touchable.enabled : Touchable.disabled;

        icon.addAction(Actions.alpha(a, 0.5f));
        icon.setTouchable(p);

    }

    public void setSkillSpecs(SkillSpecs specs){
        skillSpecs = specs;
    }

    /**
     * Changes only the flag and icons, not the specs, so together with setSkillSpecs it can show a
     * skill the drone already holds.
     */
    public void setUIActive(boolean active){

        this.active = active;

        activateIcon(activateIcon, !active);
        activateIcon(deactivateIcon, active);
        activateIcon(editIcon, active);
    }

    public void setActive(boolean active){


        setUIActive(active);


        // Activation takes a SkillSpecs from getSkillSpecs for the type; deactivation removes that
        // same object from the drone and drops the reference.
        if(active){
            skillSpecs = SkillSpecs.getSkillSpecs(type);
            ((DroneSpecs)specs).add(skillSpecs);
        } else {
            ((DroneSpecs)specs).remove(skillSpecs);
            skillSpecs = null;
        }
    }

    @Override
    public void showControls(){

        // Item.showControls is not called, so the id field stays as it was; when active, only the
        // Deactivate label fades while its image stays visible.
        if(active){
            fadeIcon(editIcon);
            fadeIcon(deactivateIcon, IconButton.RIGHT);
        }
        else
            fadeIcon(activateIcon);
    }

}
