/*
 * Adds a Grid icon to the row's left table that starts invisible and untouchable; showControls
 * fades only that icon, skipping the base text field toggle, and addClickListener attaches to the
 * icon rather than the row.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;
import com.gmail.b.n.alexandru.polydrones.specs.models.Specs;

public class RangeItem extends Item {

    protected IconButton gridIcon;

    public RangeItem(String id, MenuScreen.Animated parent, Specs specs) {
        super(id, parent, specs);
        gridIcon = new IconButton(Assets.GRID, "Grid");
        // Hidden from the start so the first showControls with sign 1 can fade it in from zero.
        gridIcon.addAction(Actions.alpha(0.0f));
        gridIcon.setTouchable(Touchable.disabled);

        gridIcon.addTo(leftTable);
    }

    public void addClickListener(ClickListener listener){
        gridIcon.addListener(listener);
    }

    @Override
    public void showControls(){

        fadeIcon(gridIcon);

    }


    @Override
    public void remove() {
        super.remove();
        gridIcon.remove();
    }
}
