/*
 * Holds the game's screens in static fields and switches between them. initialize creates only the
 * loading and menu screens, and setScreen hands a screen to the running Game and makes that
 * screen's input processor the active one.
 */
package com.gmail.b.n.alexandru.polydrones.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public class Screens {
    public static BaseScreen currentScreen;
    public static GameScreen gameScreen;
    public static LoadingScreen loadingScreen;
    public static MenuScreen menuScreen;

    public static void initialize() {
        loadingScreen = new LoadingScreen();
        menuScreen = new MenuScreen();
    }

    /**
     * @param screen The new currentScreen
     */
    public static void setScreen(BaseScreen screen) {
        currentScreen = screen;
        ((Game) Gdx.app.getApplicationListener()).setScreen(screen);
        Gdx.input.setInputProcessor(screen.getInputProcessor());
    }

    /**
     * Disposes all the screens in the game
     */
    public static void dispose() {
        gameScreen.dispose();
        loadingScreen.dispose();
        menuScreen.dispose();
    }
}
