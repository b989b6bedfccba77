/*
 * A scene2d action that animates a table cell's size over its duration, sets the cell's actor to
 * the same size and forces the tables and scroll pane around it to lay out again. One of two modes
 * runs, chosen by the last call of setScaleTo or setScaleBy. The start size is the actor's size
 * when the action is built, not when it starts running.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CellAction extends TemporalAction {

    private Cell<Actor> cell;

    private Vector2 scaleBy;

    private Vector2 scaleTo;

    /**
     * The start size is read once in the constructor, and both modes measure from it.
     */
    private float originalWidth;

    private float originalHeight;

    private boolean scaleByBool = false;

    private boolean scaleToBool = false;

    private ScrollPane scrollPane;

    private Table parentTable;


    public CellAction(Cell<Actor> cell, float duration, Interpolation interpolation, ScrollPane scrollPane, Table parentTable) {
        super(duration, interpolation);
        this.cell = cell;
        scaleBy = new Vector2();
        scaleTo = new Vector2();
        originalWidth = cell.getActorWidth();
        originalHeight = cell.getActorHeight();
        this.scrollPane = scrollPane;
        this.parentTable = parentTable;

    }

    public void setScaleTo(float x, float y) {

        scaleToBool = true;
        scaleByBool = false;
        scaleTo.x = x;
        scaleTo.y = y;
    }

    public void setScaleBy(float x, float y) {

        scaleByBool = true;
        scaleToBool = false;
        scaleBy.x = x;
        scaleBy.y = y;
    }


    protected void update(float percent) {
        if (scaleToBool) {
            // Linear blend from start to target: start width 100, target 200 and percent 0.25 give
            // 125.
            cell.width(originalWidth + (scaleTo.x - originalWidth) * percent);
            cell.height(originalHeight + (scaleTo.y - originalHeight) * percent);
            // Cell.width sets the cell's min, pref and max width to one value, so reading the pref
            // width back hands the actor that same size.
            cell.setActorWidth(cell.getPrefWidth());
            cell.setActorHeight(cell.getPrefHeight());
            // Both tables are invalidated so the new cell size is laid out on this frame.
            cell.getTable().invalidate();
            parentTable.invalidate();
        } else if (scaleByBool) {
            // Growth is relative to the start size: width 100 with factor 0.5 gives 125 at percent
            // 0.5 and 150 at the end.
            cell.width(originalWidth + originalWidth * scaleBy.x * percent);
            cell.height(originalHeight + originalHeight * scaleBy.y * percent);
            cell.setActorWidth(cell.getPrefWidth());
            cell.setActorHeight(cell.getPrefHeight());
            cell.getTable().invalidate();
            parentTable.invalidate();
        }
        // This runs in either mode, so the pane re-measures its content even when no mode was set.
        scrollPane.invalidate();

    }
}
