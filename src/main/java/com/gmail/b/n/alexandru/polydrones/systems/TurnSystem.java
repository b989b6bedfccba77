/*
 * Tracks the active player and the current turn phase, and hands end-of-turn handling to the phase
 * object. The constructor builds two TurnPhase implementations keyed by the placing and game phase
 * ids and starts in the placing phase. Ending a placing turn switches player, resets the timer and
 * asks the world to change phase. Ending a game turn disables the end-turn button and queues an
 * EndTurnAction. update is empty, so turnCurrentTime is only ever reset here, never advanced.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.gmail.b.n.alexandru.polydrones.Assets;
import com.gmail.b.n.alexandru.polydrones.actions.types.EndTurnAction;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;

import java.util.HashMap;

public class TurnSystem extends EntitySystem
{
    public static final  int      TIME_PER_TURN           = 30;
    /**
     * isMyTurn is true only while GREEN is the active player.
     */
    public              int      activePlayer            = Assets.GREEN;
    public              int      turnHalfs               = 1;
    private             float    turnCurrentTime         = 0;
    public              int      PLACING_TURN_PHASE      = 1; //first phase of the turn, place units
    public              int      GAME_TURN_PHASE         = 2; //second phase
    public              TurnPhase   currentTurnPhase     = null;


    public HashMap<Integer, TurnPhase> turnPhases           = new HashMap<>();

    /**
     * createTurnPhases must run before initializePhase, or the lookup returns null and
     * currentTurnPhase stays null.
     */
    public TurnSystem()
    {

        createTurnPhases();
        initializePhase();
    }

    @Override
    public void update(float deltaTime)
    {
    }

    public boolean isMyTurn()
    {
        return activePlayer == Assets.GREEN;
    }
    public void endTurn()
    {
        currentTurnPhase.endTurn();
    }
    public void switchPlayer()
    {
        // Any value other than GREEN becomes GREEN, so the toggle recovers from an unexpected
        // player value.
        activePlayer = activePlayer == Assets.GREEN ? Assets.RED : Assets.GREEN;
    }

    public void resetTimer()
    {
        turnCurrentTime = 0;
    }

    public void initializePhase()
    {
        currentTurnPhase = turnPhases.get(PLACING_TURN_PHASE);
    }

    /**
     * Always selects the game phase, so repeated calls keep it there, then starts the current
     * player's turn and checks for dead drones and the end of the game.
     */
    public void changePhase()
    {
        currentTurnPhase = turnPhases.get(GAME_TURN_PHASE);
        Screens.gameScreen.world.getCurrentPlayer().startTurn();

        DroneSystem.checkDeadDrones();
        Screens.gameScreen.world.checkEndGame();
    }

    public void createTurnPhases()
    {
        TurnPhase placingTurnPhase = new TurnPhase()
        {

            @Override
            public void endTurn()
            {
                // The player is switched and the timer reset before the world changes phase.
                TurnSystem.this.switchPlayer();
                TurnSystem.this.resetTimer();
                Screens.gameScreen.world.changePhase();
            }
        };

        TurnPhase gameTurnPhase = new TurnPhase()
        {


            @Override
            public void endTurn()
            {
                // The button is disabled here; nothing in this class enables it again.
                Screens.gameScreen.setDisabledEndTurnButton(true);
                EndTurnAction action = new EndTurnAction(Screens.gameScreen.world.actionManager);
                Screens.gameScreen.world.actionManager.add(action);
            }
        };

        turnPhases.put(PLACING_TURN_PHASE, placingTurnPhase);
        turnPhases.put(GAME_TURN_PHASE, gameTurnPhase);
    }

    /**
     * Compares against the player whose turn it is, so unlike isMyTurn the answer changes with
     * every switchPlayer.
     */
    public boolean isMyDrone(Entity drone)
    {
        return Mappers.droneComponentMapper.get(drone).team == activePlayer;
    }

    public interface TurnPhase
    {
        void endTurn();
    }
}
