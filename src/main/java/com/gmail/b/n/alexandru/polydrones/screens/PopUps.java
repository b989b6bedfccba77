/*
 * Builds centred message dialogs that remove themselves when clicked; the caller must add the
 * returned dialog to a stage, as GameScreen.show does. Both factories size the dialog to half the
 * screen height and two-thirds of its width, centre it, and put one black label in its content
 * table. A click on the dialog plays the button sound and removes it.
 */
package com.gmail.b.n.alexandru.polydrones.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;

public class PopUps {

    public static Dialog getMessageDialog(final String message) {

        final Dialog dialog = new Dialog("", Assets.manager.get(Assets.SKIN_PATH, Skin.class));

        // Set dimensions
        dialog.setHeight(Gdx.graphics.getHeight() / 2);
        // The integer division happens first: on a 1000-pixel-wide screen the width is 1000 / 3 =
        // 333, times 2 = 666, not 667.
        dialog.setWidth(Gdx.graphics.getWidth() / 3 * 2);

        // Set position
        dialog.setPosition(Gdx.graphics.getWidth() / 2 - dialog.getWidth() / 2, Gdx.graphics.getHeight() / 2 - dialog.getHeight() / 2);

        // Set label
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.skinFont, Color.BLACK);
        Label label = new Label(message, labelStyle);

        // Create listener
        dialog.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioSystem.play(AudioSystem.buttonSound);
                dialog.remove();
            }
        });

        // Add label
        dialog.getContentTable().add(label);

        return dialog;

    }

    public static Dialog getEndGameDialog(String message) {
        final Dialog dialog = new Dialog("", Assets.manager.get(Assets.SKIN_PATH, Skin.class));

        // Set dimensions
        dialog.setHeight(Gdx.graphics.getHeight() / 2);
        dialog.setWidth(Gdx.graphics.getWidth() / 3 * 2);

        // Set position
        dialog.setPosition(Gdx.graphics.getWidth() / 2 - dialog.getWidth() / 2, Gdx.graphics.getHeight() / 2 - dialog.getHeight() / 2);

        // Set label
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.skinFont, Color.BLACK);
        Label label = new Label(message, labelStyle);

        // Create listener
        dialog.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioSystem.play(AudioSystem.buttonSound);
                // Unlike the message dialog, this one also switches to the menu screen before
                // removing itself.
                Screens.setScreen(Screens.menuScreen);
                dialog.remove();
            }
        });

        // Add label
        dialog.getContentTable().add(label);

        return dialog;

    }
}
