/*
 * Each frame, once setPlayer has supplied the AI player, advances that player by the frame time,
 * but only while the turn system says it is not the local player's turn.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.EntitySystem;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.utils.AIPlayer;

public class AISystem extends EntitySystem
{
    public AIPlayer player;

    public void setPlayer(AIPlayer player)
    {
        this.player = player;
    }

    @Override
    public void update(float deltaTime)
    {
        super.update(deltaTime);

        // The AI player is updated only on the opponent's turn, so it never acts during the local
        // player's turn.
        if(Screens.gameScreen.world.turnSystem.isMyTurn() == false)
        {
            player.update(deltaTime);
        }
    }
}
