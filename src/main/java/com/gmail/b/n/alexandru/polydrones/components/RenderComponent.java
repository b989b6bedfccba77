/*
 * Holds the 3D model instance drawn for an entity and a flag to hide it.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

public class RenderComponent implements Component 
{
	public ModelInstance modelInstance;
	public boolean hide;
}
