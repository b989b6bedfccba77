/*
 * Attaches a libGDX perspective camera to an entity.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class CameraComponent implements Component
{
	public PerspectiveCamera camera;
}
