/*
 * Holds a projectile's t and theta values, whether it has hit, its damage, its owning entity and
 * effects keyed by integer.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

import java.util.HashMap;

public class ProjectileComponent implements Component 
{
	public float t, theta;
	public boolean hasHit;
	public int damage;
	public Entity owner;
	public HashMap<Integer, Entity> effects;
}
