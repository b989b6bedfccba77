/*
 * Opens a 1280 by 720 desktop window titled PolyDrones and runs the game in it through the LWJGL3
 * backend.
 */
package com.gmail.b.n.alexandru.polydrones.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.gmail.b.n.alexandru.polydrones.PolyDrones;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("PolyDrones");
        config.setWindowedMode(1280, 720);
        // The constructor runs the application loop and calls the game's create first.
        new Lwjgl3Application(new PolyDrones(), config);
    }
}
