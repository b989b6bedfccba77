/*
 * Holds an entity's linear and angular velocity and acceleration, plus a locked flag.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector3;

public class MovementComponent implements Component
{
	public Vector3 linearVelocity;
	public Vector3 linearAcceleration;
	
	public float angularVelocity;
	public float angularAcceleration;
	
	public boolean locked;
}
