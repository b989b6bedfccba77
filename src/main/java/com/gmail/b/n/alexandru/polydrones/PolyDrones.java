package com.gmail.b.n.alexandru.polydrones;

import com.badlogic.gdx.Game;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;

/**
 * The game: starts on the loading screen, which fades to the menu once the assets are loaded.
 */
public class PolyDrones extends Game {

    @Override
    public void create() {
        Screens.initialize();
        Screens.setScreen(Screens.loadingScreen);
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.dispose();
        // Screens.dispose needs the game screen, which exists only once a match was played.
        if (Screens.gameScreen != null) {
            Screens.dispose();
        } else {
            Screens.loadingScreen.dispose();
            Screens.menuScreen.dispose();
        }
    }
}
