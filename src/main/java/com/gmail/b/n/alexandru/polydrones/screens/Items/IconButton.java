/*
 * Pairs an image button and a text label side by side in a small table that acts as one clickable
 * icon. Listeners, whole-icon actions and touchability go on that table, so a click on either part
 * counts, while the two-argument addAction can animate just the image or just the label.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;

public class IconButton {

    /**
     * Selectors for addAction(action, which): LEFT picks the image and RIGHT the label; any other
     * value adds nothing.
     */
    public static final int LEFT = 8975;
    public static final int RIGHT = 8976;

    /**
     * getWidth returns an int, so the division truncates before widening, e.g. a 1920 px screen
     * gives 22, not 22.33.
     */
    public static final float PAD = Gdx.graphics.getWidth() / 86;

    public ImageButton imageButton;
    public Label label;

    public Table table;

    public IconButton(int imageButtonPID, String labelText){
        this.imageButton = new ImageButton(Assets.getDrawable(imageButtonPID));
        this.label = new Label(labelText, new Label.LabelStyle(Assets.iconFont, Color.BLACK));

        table = new Table();

        table.add(this.imageButton).width(Item.BUTTON_WIDTH).height(Item.BUTTON_HEIGHT).pad(PAD);
        table.add(label);
    }

    public void addListener(ClickListener listener){
        table.addListener(listener);
    }

    public Cell<Table> addTo(Table table){
        return table.add(this.table);
    }

    public void addAction(Action action){
        table.addAction(action);
    }

    public void setTouchable(Touchable touchable){
        table.setTouchable(touchable);
    }

    public void addAction(Action action, int which){
        if(which == LEFT)
            imageButton.addAction(action);
        else if(which == RIGHT)
            label.addAction(action);
    }

    public void remove() {
        label.remove();
        imageButton.remove();
        table.remove();
    }

}
