/*
 * Queued move: if the "drone" parameter may move, confirms its path to the "tile" parameter and
 * plays the walk sound.
 */
package com.gmail.b.n.alexandru.polydrones.actions.types;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.actions.Action;
import com.gmail.b.n.alexandru.polydrones.actions.ActionManager;
import com.gmail.b.n.alexandru.polydrones.systems.AudioSystem;
import com.gmail.b.n.alexandru.polydrones.systems.DroneSystem;

public class MoveAction extends Action
{
	public MoveAction(ActionManager actionManager, Entity drone)
	{
		super(actionManager, drone);
	}
	
	@Override
	public void execute() 
	{
		super.execute();
		
		// This local shadows the drone field; super.execute recorded the action on the field's
		// drone, while the move uses this parameter's entity.
		Entity drone = (Entity)parameters.get("drone");
		Entity tile = (Entity)parameters.get("tile");
				
		if(DroneSystem.canMove(drone))
		{
			DroneSystem.confirmDronePath(drone, tile);
			AudioSystem.play(AudioSystem.walkSound);
		}
	}
}
