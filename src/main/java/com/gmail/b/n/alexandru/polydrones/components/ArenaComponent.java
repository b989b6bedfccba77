/*
 * Stores the arena's tiles both as a two-dimensional grid and as a flat list.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

import java.util.ArrayList;

public class ArenaComponent implements Component
{
	public Entity[][] tilesGrid;
	public ArrayList<Entity> tiles;
}
