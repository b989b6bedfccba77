/*
 * Shows an animated "Loading" label while the game's assets load, then fades out and moves to the
 * menu screen. The constructor starts loading through Assets.load and fades the stage in over one
 * second, and render cycles the dots and checks for completion on every frame.
 */
package com.gmail.b.n.alexandru.polydrones.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.gmail.b.n.alexandru.polydrones.Assets;

public class LoadingScreen extends BaseScreen {

    // Time elapsed since the last period was added to the label
    private float count;

    /**
     * Makes sure the fade-out and screen switch are queued only once, even though completion is
     * checked every frame.
     */
    private boolean locked = false;

    private Label loadingLabel;

    /****************************************************
     * Loading Screen Constructor
     ****************************************************/
    public LoadingScreen() {
        id = "LoadingScreen";
        Assets.load();

        loadingLabel = new Label("Loading", new Label.LabelStyle(Assets.skinFont, Color.BLACK));
        loadingLabel.setAlignment(Align.center);

        baseScreenTable.add(loadingLabel).center();
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(1)));
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        // Adds one dot every half second. "Loading" has 7 characters, so after three dots the
        // length is 10 and the text resets, cycling Loading, Loading., Loading.., Loading....
        if (count < 0.5f) {
            count += deltaTime;
        } else {
            count = 0.0f;
            if (loadingLabel.getText().length == 10) {
                loadingLabel.setText("Loading");
            } else {
                loadingLabel.setText(loadingLabel.getText() + ".");
            }
        }

        // Switch to the menu screen once the assets are loaded
        if (Assets.finishedLoading && Assets.manager.update()) {
            if (!locked) {
                locked = true;
                // The screen switch runs as the last step of the sequence, only after the
                // one-second fade-out has finished.
                stage.addAction(Actions.sequence(Actions.fadeOut(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Screens.setScreen(Screens.menuScreen);
                    }
                })));
            }
        }
    }
}
