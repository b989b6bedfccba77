/*
 * Turns a list row into a drone row with two icon buttons, Skills and Stats, placed in the left
 * table the parent class builds. Clicking either icon makes the parent screen's animated list tree
 * show the matching list, stores this row's specs in SpecsTree and plays the button sound.
 * showControls fades both icons along with the parent's own reveal, and remove detaches them after
 * the parent's teardown.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.specs.SpecsTree;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

public class DroneItem extends ListItem {

    private IconButton skillsIcon, statsIcon;

    public DroneItem(String id, MenuScreen.Animated parent, Specs specs) {
        super(id, parent, specs);
        // Both icons go into leftTable, which exists only once the super constructor has laid out
        // the row, so they are built here and their listeners are attached afterwards.
        skillsIcon = getInitializedIcon(Assets.SKILLS, "Skills", leftTable);
        statsIcon = getInitializedIcon(Assets.STATS, "Stats", leftTable);

        addSkillIconListener();
        addStatsIconListener();
    }

    public void addSkillIconListener(){
        skillsIcon.addListener(new ClickListener(){
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                // switch to the skills list
                parent.animatedListTree.setAnimated(parent.animatedListTree.animatedLists.get(MenuScreen.Animated.SKILLS_LIST));
                SpecsTree.setSpecs(specs);
                AudioSystem.play(AudioSystem.buttonSound);
            }
        });
    }

    public void addStatsIconListener(){
        statsIcon.addListener(new ClickListener(){
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                // switch to the stats list
                parent.animatedListTree.setAnimated(parent.animatedListTree.animatedLists.get(MenuScreen.Animated.STATS_LIST));
                SpecsTree.setSpecs(specs);
                AudioSystem.play(AudioSystem.buttonSound);
            }
        });
    }

    @Override
    public void showControls(){
        super.showControls();

        fadeIcon(statsIcon);
        fadeIcon(skillsIcon);

    }

    @Override
    public void remove() {
        super.remove();
        statsIcon.remove();
        skillsIcon.remove();
    }
}
