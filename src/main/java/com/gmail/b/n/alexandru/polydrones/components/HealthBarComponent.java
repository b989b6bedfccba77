/*
 * Holds the health, background and damage decals of an entity's health bar, with an offset for
 * each, scratch vectors, and the health, damage and damage-width values.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector3;

public class HealthBarComponent implements Component
{
	public Decal healthDecal;
	public Decal backgroundDecal;
	public Decal damageDecal;
	
	public Vector3 tempV1;
	public Vector3 tempV2;
	public Vector3 tempV3;
	
	public Vector3 healthOffset;
	public Vector3 backgroundOffset;
	public Vector3 damageOffset;
	
	public float value, damage;
	public float newDecalDamageWidth;
}
