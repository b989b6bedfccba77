/*
 * Ends the turn: clears the outgoing player's effects, switches player, resets the timer, then
 * ticks the incoming player's effects and starts their turn.
 */
package com.gmail.b.n.alexandru.polydrones.actions.types;

import com.gmail.b.n.alexandru.polydrones.actions.Action;
import com.gmail.b.n.alexandru.polydrones.actions.ActionManager;
import com.gmail.b.n.alexandru.polydrones.screens.Screens;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.SkillSystem;

public class EndTurnAction extends Action
{
	public EndTurnAction(ActionManager actionManager)
	{
		super(actionManager);
	}
	
	@Override
	public void execute() {
		
		// getCurrentPlayer means the outgoing player here and the incoming one after switchPlayer,
		// so this order decides whose effects are removed and whose are ticked.
		SkillSystem.removeEffects(Screens.gameScreen.world.getCurrentPlayer());
		
		// Switch player
		Screens.gameScreen.world.turnSystem.switchPlayer();
		Screens.gameScreen.world.turnSystem.resetTimer();
		
		SkillSystem.tickEffects(Screens.gameScreen.world.getCurrentPlayer());
		Screens.gameScreen.world.getCurrentPlayer().startTurn();
		// It has no drone and skips super.execute, so it ends itself at once to let the next
		// queued action run.
		endAction();
	}
	
}
