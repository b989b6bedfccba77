/*
 * Holds the entity an entity targets and the projectile tied to it.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

public class TargetComponent implements Component
{
	public Entity target;
	public Entity projectile;
}
