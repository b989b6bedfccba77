/*
 * Factory methods that build the custom cell and scroll actions and set the cell action's mode.
 * They pass a null interpolation, which TemporalAction treats as linear progress. Because the
 * class extends Actions, callers reach these next to the stock scene2d factories through one
 * class.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Actions;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;

public class CustomActions extends Actions {

    /**
     * x and y are growth factors relative to the cell's current actor size, and that size is
     * captured here rather than when the action starts.
     */
    public static CellAction scaleCellBy(Cell<Actor> cell, float x, float y, float duration, ScrollPane scrollPane, Table parentTable) {
        CellAction action = new CellAction(cell, duration, null, scrollPane, parentTable);
        action.setScaleBy(x, y);
        return action;
    }

    /**
     * x and y are the absolute target width and height, reached from the actor size captured here.
     */
    public static CellAction scaleCellTo(Cell<Actor> cell, float x, float y, float duration, ScrollPane scrollPane, Table parentTable) {
        CellAction action = new CellAction(cell, duration, null, scrollPane, parentTable);
        action.setScaleTo(x, y);
        return action;
    }

    public static ScrollAction scrollTo(MenuScreen.AnimatedList animatedList, float y, float duration) {
        ScrollAction action = new ScrollAction(animatedList, y, duration, null);
        return action;
    }

    public static ScrollToFocusedAction scrollToFocused(MenuScreen.AnimatedList animatedList, float duration) {
        ScrollToFocusedAction action = new ScrollToFocusedAction(animatedList, duration, null);
        return action;
    }

}
