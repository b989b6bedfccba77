/*
 * Holds a tile's id, occupied, active and state-changed flags, and an ownership value.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;

public class TileComponent implements Component 
{
	public int id;
	public boolean occupied, active;
	public boolean stateChanged;
	
	public int ownership;
}
