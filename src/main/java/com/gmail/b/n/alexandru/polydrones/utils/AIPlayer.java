/*
 * Extends Player with a per-frame update that calls createAction, executeAction and clearAction in
 * that order. All three of those methods have empty bodies.
 */
package com.gmail.b.n.alexandru.polydrones.utils;

import com.gmail.b.n.alexandru.polydrones.phases.PlacingPhase;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;

public class AIPlayer extends Player {

    public AIPlayer(Squad squad, int team) {
        super(squad, team);
    }

    public void update(float delta) {
        createAction();
        executeAction();
        clearAction();
        if(Screens.gameScreen.world.phase.getClass().equals(PlacingPhase.class));
    }

    public void createAction() {
    }

    public void executeAction() {
    }

    public void clearAction() {
    }
}
