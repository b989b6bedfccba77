/*
 * Attaches a Bullet kinematic character controller to an entity.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.physics.bullet.dynamics.btKinematicCharacterController;

public class KinematicControllerComponent implements Component
{
	public btKinematicCharacterController controller;
}
