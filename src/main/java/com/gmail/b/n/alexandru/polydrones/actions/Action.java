/*
 * Base for queued drone commands. An ActionManager runs them one at a time. Each action records
 * itself on its drone, and when it is done it hands control back so the next queued action starts.
 */
package com.gmail.b.n.alexandru.polydrones.actions;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;

import java.util.HashMap;

public class Action
{
	public HashMap<String, Object> parameters;
	public ActionManager actionManager;
	protected Entity drone;
	
	public Action(ActionManager actionManager)
	{
		this.actionManager = actionManager;
	}
	
	public Action(ActionManager actionManager, Entity drone)
	{
		this(actionManager);
		// parameters is created only by this constructor; the one-argument form leaves it null.
		parameters = new HashMap<>();
		this.drone = drone;
	}

	public void addParam(String key, Entity value)
	{
		parameters.put(key, value);
	}

	public void execute()
	{
		Mappers.droneComponentMapper.get(drone).action = this;
	}
	
	public void endAction()
	{
		// Removal comes first because playNext peeks at the queue head, so this action must be
		// gone for the following one to run.
		actionManager.remove(this);
		actionManager.playNext();
	}
}
