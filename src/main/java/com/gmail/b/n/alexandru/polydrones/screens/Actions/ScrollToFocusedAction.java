/*
 * An action that, on every frame of its duration, scrolls the list's pane to the position reported
 * for its focused item.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.gmail.b.n.alexandru.polydrones.screens.MenuScreen;

public class ScrollToFocusedAction extends TemporalAction{

    private MenuScreen.AnimatedList animatedList;

    public ScrollToFocusedAction(MenuScreen.AnimatedList animatedList, float duration, Interpolation interpolation) {
        super(duration, interpolation);
        this.animatedList = animatedList;
    }

    @Override
    protected void update(float percent) {
        ScrollPane scrollPane = (ScrollPane) animatedList.getActorContainer();
        scrollPane.setScrollY(animatedList.getFocusedItemScrollY());
    }
}
