/*
 * Holds an entity's current and previous transform matrix and location, plus its two integer
 * coordinates, iCoord and jCoord.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class TransformComponent implements Component 
{
	public Matrix4 transform, oldTransform;
	public Vector3 location, oldLocation;
	
	public int iCoord, jCoord;
}
