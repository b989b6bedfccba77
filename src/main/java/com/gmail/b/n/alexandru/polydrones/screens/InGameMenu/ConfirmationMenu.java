/*
 * A two-choice circular menu: confirm and cancel buttons come first, then ContextMenu pads the
 * list with empty buttons to six slots. Each click runs the caller's listener and then closes the
 * menu. reuse lets one instance reopen at a new location with an extra confirm handler.
 */
package com.gmail.b.n.alexandru.polydrones.screens.InGameMenu;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;

public class ConfirmationMenu extends ContextMenu {

    private Button confirmButton;
    private Button cancelButton;
    private ClickListener reuseListener;
    private static int NR_OF_ADDITIONAL_BUTTONS = 4;


    public ConfirmationMenu() {
        // These listeners are empty, so either button only closes the menu until reuse adds a
        // confirm handler.
        this(new Vector3(), new ClickListener(), new ClickListener());
    }

    public ConfirmationMenu(Vector3 location, ClickListener confirmListener, ClickListener cancelListener) {
        super(location);
        confirmButton = new ImageButton(Assets.getDrawable(Assets.CONFIRM));
        cancelButton = new ImageButton(Assets.getDrawable(Assets.CANCEL));
        // buttonFade is still 0 here, so both buttons start fully transparent and fade in as
        // updateAnimation raises the value.
        confirmButton.addAction(Actions.alpha(buttonFade));
        cancelButton.addAction(Actions.alpha(buttonFade));
        addButtons(location, confirmListener, cancelListener);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * The new listener is added next to those attached in the constructor and replaces the one of
     * the last reuse. super.reuse resets radius, angle and direction so the menu can open again.
     */
    public void reuse(Vector3 location, ClickListener clickListener) {
        // Only the previous reuse listener is swapped out. The wrapper from addButtons stays, so a
        // confirm click runs the constructor's listener, then close, then this listener.
        if (reuseListener != null) {
            confirmButton.removeListener(reuseListener);
        }
        reuseListener = clickListener;
        confirmButton.addListener(clickListener);
        super.reuse(location);
    }

    private void addButtons(Vector3 location, final ClickListener confirmListener, final ClickListener cancelListener) {
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The caller's handler runs before close, so it still sees the arena tiles in
                // their active state; close clears them afterwards.
                super.clicked(event, x, y);
                confirmListener.clicked(event, x, y);
                close();
            }
        });

        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                cancelListener.clicked(event, x, y);
                close();
            }
        });

        // Confirm and cancel take slots 0 and 1 on the ring, and super.addButtons pads the list to
        // six and spaces the buttons evenly.
        buttons.add(confirmButton);
        buttons.add(cancelButton);
        super.addButtons(location);
    }

}
