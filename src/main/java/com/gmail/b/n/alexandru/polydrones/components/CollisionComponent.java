/*
 * Attaches a Bullet physics collision object to an entity.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;

public class CollisionComponent implements Component
{
	public btCollisionObject body;
}
