/*
 * A circular pop-up menu whose buttons are spread evenly around a center point and animated open
 * and shut by calling update once per frame. A subclass adds its own buttons to the list and then
 * calls addButtons, which pads the list to six, sets the angular spacing and stacks every button
 * on the center at zero size. While sign is 1, each update raises radius, rotation, size and
 * alpha. After close sets sign to -1, each update lowers them, and once the rotation drops below
 * zero the buttons leave the stage and closeAnimationFinished is set. A child menu, if one is set,
 * is updated along with its parent.
 */
package com.gmail.b.n.alexandru.polydrones.screens.InGameMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.systems.ArenaSystem;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

import java.util.ArrayList;

/**
 * This class represents a circular menu, containing buttons
 * placed around the center of the menu. The class has methods
 * that animate the buttons when the menu is opened and closed.
 */
public class ContextMenu {

    /**
     * These are per-second rates, multiplied by dt and sign in updateAnimation.
     */
    protected static float SCALE_FACTOR = 400;
    protected static float ROTATION_FACTOR = 8;
    protected static float SIZE_FACTOR = 250;
    protected static float FADE_FACTOR = 2.5f;

    protected float buttonWidth = 0;
    protected float buttonHeight = 0;
    protected float buttonFade = 0;
    protected float radius = 0;
    /**
     * Spacing between neighbouring buttons in radians; updateAngle replaces it once the list is
     * filled.
     */
    protected double angle = Math.PI * 2;
    /**
     * The ring's current rotation, which also tracks the animation's progress. It runs from 0 up
     * to MAXIMUM_ANGLE while opening and back below 0 to finish closing.
     */
    protected double animationAngle = 0;
    protected int sign = 1;


    /**
     * These limits are read from Gdx.graphics when the class is initialized, so the class must be
     * first used after the graphics backend exists. They do not follow later window resizes.
     */
    public static final float MAXIMUM_RADIUS = Gdx.graphics.getWidth() / 10;
    public static final float MAXIMUM_BUTTON_WIDTH = Gdx.graphics.getWidth() / 17;
    public static final float MAXIMUM_BUTTON_HEIGHT = Gdx.graphics.getHeight() / 9.6f;
    public static final float MAXIMUM_ANGLE = (float) Math.PI / 2f;
    public static final int NR_OF_MAXIMUM_BUTTONS = 6;

    /**
     * Buttons start at zero size and grow from here in updateAnimation.
     */
    public static final float BUTTON_WIDTH = 0;
    public static final float BUTTON_HEIGHT = 0;

    public boolean closeAnimationFinished = false;

    public Vector3 location;
    protected ArrayList<Button> buttons;

    public ContextMenu parent;

    public ContextMenu child;

    public ContextMenu(Vector3 location, ContextMenu parent) {
        this.parent = parent;
        // The vector is copied, so later changes to the caller's vector do not move the menu;
        // reuse, by contrast, keeps the vector it is given.
        this.location = location.cpy();
        buttons = new ArrayList<Button>();
    }

    public ContextMenu(Vector3 location) {
        this(location, null);
    }

    /**
     * Subclasses must call this after adding their own buttons, because the spacing is derived
     * from the final button count.
     */
    protected void addButtons(Vector3 location) {
        fillWithButtons(location);
        updateAngle();
        updateButtonsSize();
        updateButtonsPosition(location);
    }


    public void updateButtonsPosition(Vector3 location) {
        for (Button button : buttons) {
            button.setPosition(location.x - buttonWidth / 2, location.y - buttonHeight / 2);
        }
    }

    public void fillWithButtons(Vector3 location) {
        // The list is padded with EMPTY buttons up to six. A list that already holds six or more
        // gets none, so a larger menu gets tighter spacing.
        for (int i = buttons.size(); i < NR_OF_MAXIMUM_BUTTONS; i++) {
            Button button = new ImageButton(Assets.getDrawable(Assets.EMPTY));
            button.setPosition(location.x, location.y);
            button.addAction(Actions.alpha(buttonFade));
            buttons.add(button);
        }
    }

    public void updateButtonsSize() {
        for (Button button : buttons) {
            button.setWidth(BUTTON_WIDTH);
            button.setHeight(BUTTON_HEIGHT);
        }
    }

    /**
     * Resets location, direction, radius and rotation so the following updates replay the opening.
     * The size and fade fields are not reset here.
     */
    public void reuse(Vector3 newLocation) {
        location = newLocation;
        sign = 1;
        radius = 0;
        animationAngle = 0;
        closeAnimationFinished = false;
    }

    public void createChildContextMenu(ContextMenu child) {
        this.child = child;
    }


    public void updateAnimation(float dt, int sign) {
        // The range check turns this into a no-op once closing has pushed the angle below 0. While
        // the menu is fully open, the block still runs each frame with values held at their caps.
        // Example at dt 0.016: rotation rises 0.128 per frame and hits the cap of about 1.571 on
        // the 13th frame, while radius grows 6.4 per frame.
        if (animationAngle <= MAXIMUM_ANGLE && animationAngle >= 0) {
            radius += (sign * dt * SCALE_FACTOR);
            animationAngle += (sign * dt * ROTATION_FACTOR);
            buttonWidth += (sign * dt * SIZE_FACTOR);
            buttonHeight += (sign * dt * SIZE_FACTOR);
            buttonFade += (sign * dt * FADE_FACTOR);

            if (animationAngle > MAXIMUM_ANGLE) {
                animationAngle = MAXIMUM_ANGLE;
            }
            if (radius > MAXIMUM_RADIUS) {
                radius = MAXIMUM_RADIUS;
            }
            if (buttonWidth > MAXIMUM_BUTTON_WIDTH) {
                buttonWidth = MAXIMUM_BUTTON_WIDTH;
            }
            if (buttonHeight > MAXIMUM_BUTTON_HEIGHT) {
                buttonHeight = MAXIMUM_BUTTON_HEIGHT;
            }
            if (buttonFade > 1) {
                buttonFade = 1;
            }

            for (int i = 0; i < buttons.size(); i++) {
                // Button i sits at angle i times the spacing plus the ring's rotation, on a circle
                // of the current radius. Its position is offset by half its size so its center
                // lies on that circle.
                buttons.get(i).setPosition((float) Math.cos(i * angle + animationAngle) * radius + (location.x - buttonWidth / 2),
                        (float) Math.sin(i * angle + animationAngle) * radius + (location.y - buttonHeight / 2));
                buttons.get(i).setSize(buttonWidth, buttonHeight);
                // Actions.alpha with no duration applies the fade value on the button's next act.
                buttons.get(i).addAction(Actions.alpha(buttonFade));
            }
        }
        // This is checked after the block, so the frame that crosses zero still positions the
        // buttons before they are removed.
        if (animationAngle < 0) {
            removeFromStage();
            closeAnimationFinished = true;
        }
    }

    /**
     * Must keep being called every frame after close as well, or the close animation never
     * finishes and the buttons stay on the stage.
     */
    public void update(float dt) {
        updateAnimation(dt, sign);
        if (child != null) {
            child.update(dt);
        }
    }


    public void updateAngle() {
        // Six buttons give pi/3, placing them 60 degrees apart.
        angle = 2 * Math.PI / buttons.size();
    }

    /**
     * Restarting the reverse animation from the full angle makes closing take as many steps as a
     * full opening. The buttons are removed later, by updateAnimation.
     */
    public void close() {
        ArenaSystem.activateAllTiles(false);
        sign = -1;
        animationAngle = Math.PI / 2;
        AudioSystem.play(AudioSystem.contextMenuSound);
        // Detaching from the parent stops the parent's update from driving this menu.
        if (parent != null) {
            parent.child = null;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Button> collection() {
        return buttons;
    }

    public void removeFromStage() {
        for (Button button : buttons) {
            button.remove();
        }
    }

}
