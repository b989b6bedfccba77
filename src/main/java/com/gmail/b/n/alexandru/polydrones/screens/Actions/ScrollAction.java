/*
 * An action that holds the list's scroll pane at a fixed vertical scroll position for its
 * duration.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;

public class ScrollAction extends TemporalAction {

    private MenuScreen.AnimatedList animatedList;
    private float y;

    public ScrollAction(MenuScreen.AnimatedList animatedList, float y, float duration, Interpolation interpolation) {
        super(duration, interpolation);
        this.animatedList = animatedList;
        this.y = y;
    }

    @Override
    protected void update(float percent) {
        ScrollPane scrollPane = (ScrollPane) animatedList.getActorContainer();
        scrollPane.setScrollY(y);
    }
}
