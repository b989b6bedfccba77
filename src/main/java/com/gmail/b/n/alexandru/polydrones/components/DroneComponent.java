/*
 * Per-drone state: name, team, points, mode, and whether it is dead and its killer.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.gmail.b.n.alexandru.polydrones.actions.Action;

public class DroneComponent implements Component 
{
	public String name;
	public int team;
	public int points;
	public int mode;
	
	/**
	 * Set by Action.execute to the action this drone is running.
	 */
	public Action action;
	
	public boolean dead;
	public int killer;
}
