/*
 * Moves and rotates an entity by keeping its TransformComponent matrix and its RenderComponent
 * model matrix in step, then refreshing values derived from them. Those values are the tile
 * coordinates from ArenaSystem.getTile and location and oldLocation, read from the translations of
 * transform and oldTransform. Each move copies transform into oldTransform before translating, so
 * oldLocation is the position before the latest move. The scratch vectors are static and shared by
 * every call, so these helpers are not reentrant.
 */
package com.gmail.b.n.alexandru.polydrones.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.gmail.b.n.alexandru.polydrones.components.RenderComponent;
import com.gmail.b.n.alexandru.polydrones.components.TransformComponent;
import com.gmail.b.n.alexandru.polydrones.mappers.Mappers;

public class TransformSystem extends EntitySystem
{

	//Temporary results
	private static Matrix4 tempT;
	private static Vector3 tempV = new Vector3();
	private static Vector3 tempV2 = new Vector3();
	private static Quaternion tempQ = new Quaternion();

	private static Vector3 printV1 = new Vector3();
	private static Vector3 printV2 = new Vector3();

	/**
	 * Converts the absolute location into a delta from the current translation, for example
	 * current (1,0,2) to (4,0,0) gives (3,0,-2). The delta is applied with trn, so rotation is
	 * kept, and the model gets the same delta, so any offset between the two matrices is
	 * preserved. The render component is optional here.
	 */
	public static void setLocation(Entity entity, Vector3 location)
	{

		TransformComponent tc = Mappers.transformComponentMapper.get(entity);
		RenderComponent rc = Mappers.renderComponentMapper.get(entity);

		tempV.set(location);
		tempV.sub(tc.transform.getTranslation(tempV2));

		if(rc != null)
			tempT = rc.modelInstance.transform.trn(tempV);

		tc.oldTransform.set(tc.transform);
		tc.transform.trn(tempV);

		//Set coords
		setCoords(entity, ArenaSystem.getTile(location));

		//Update locations
		tc.oldLocation = getOldLocation(entity, tc.oldLocation);
		tc.location = getLocation(entity, tc.location);
	}

	public static void setCoords(Entity entity, Entity tile)
	{
		TransformComponent epc = Mappers.transformComponentMapper.get(entity);
		TransformComponent tpc = Mappers.transformComponentMapper.get(tile);
		epc.iCoord = tpc.iCoord;
		epc.jCoord = tpc.jCoord;
	}
	
	/**
	 * Unlike setLocation, this needs a render component and translates by a relative offset.
	 */
	public static void translate(Entity entity, Vector3 translation)
	{

		TransformComponent tc = Mappers.transformComponentMapper.get(entity);
		RenderComponent rc = Mappers.renderComponentMapper.get(entity);

		tc.oldTransform.set(tc.transform);
		tc.transform.trn(translation);

		//TODO: Add set location functionality here
		rc.modelInstance.transform.trn(translation);
		setCoords(entity, ArenaSystem.getTile(tc.transform.getTranslation(tempV)));

		//Update locations
		tc.oldLocation = getOldLocation(entity, tc.oldLocation);
		tc.location = getLocation(entity, tc.location);
	}

	/**
	 * Rotation leaves oldTransform, the stored locations and the tile coordinates untouched.
	 */
	public static void rotate(Entity entity, Vector3 axis, float rad)
	{
		Mappers.transformComponentMapper.get(entity).transform.rotateRad(axis, rad);

		tempT = Mappers.renderComponentMapper.get(entity)
				.modelInstance
				.transform
				.rotateRad(axis, rad);
	}

	public static Vector3 getLocation(Entity entity, Vector3 transition)
	{
		return Mappers.transformComponentMapper.get(entity).transform.getTranslation(transition);
	}

	public static Vector3 getOldLocation(Entity entity, Vector3 transition)
	{
		return Mappers.transformComponentMapper.get(entity).oldTransform.getTranslation(transition);
	}

	public static Quaternion getRotation(Entity entity, Quaternion rotation)
	{
		return Mappers.transformComponentMapper.get(entity).transform.getRotation(rotation);
	}

}
