/*
 * Holds an entity's integer stats with their maximums, boolean flags, and two boolean grids, one
 * for actions and one for casting.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;

import java.util.HashMap;

public class StatsComponent implements Component 
{
	public HashMap<Integer, Integer> parameters;
	public HashMap<Integer, Integer> maxParameters;
	public HashMap<Integer, Boolean> booleanParameters;
	
	public boolean[][] actionGrid;
	public boolean[][] castGrid;
}
